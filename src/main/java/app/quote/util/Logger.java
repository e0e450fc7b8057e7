package app.quote.util;

import android.util.Log;

public final class Logger {

    /** The key under which the QUOTE column of lqs.db is stored encrypted. */
    public static final String key = "QuoteColumnKey16";

    public static void logError(Exception e) {
        Log.e("QuoteDb", String.valueOf(e.getMessage()), e);
    }
}
