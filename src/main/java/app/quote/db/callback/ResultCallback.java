package app.quote.db.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * Implemented by the caller of a load. A task posts its result to handler, the main looper's, on
 * which the app's screens read it in onResult.
 */
public abstract class ResultCallback<T> {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void onResult(T result);
}
