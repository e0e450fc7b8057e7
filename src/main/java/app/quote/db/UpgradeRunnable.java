/*
 * Captures the arguments of one schema upgrade so that the listener call can run later, on
 * whichever thread executes this Runnable.
 */
package app.quote.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Hands a version upgrade to the helper's upgradeListener.
 */
public class UpgradeRunnable implements Runnable {

    public final QuoteDbHelper helper;
    public final SQLiteDatabase database;
    public final int oldVersion;
    public final int newVersion;

    public UpgradeRunnable(QuoteDbHelper helper, SQLiteDatabase database, int oldVersion, int newVersion) {
        this.helper = helper;
        this.database = database;
        this.oldVersion = oldVersion;
        this.newVersion = newVersion;
    }

    @Override
    public void run() {
        // The listener is read when run executes, not at construction, so the listener the helper
        // holds at that moment is the one called.
        helper.upgradeListener.onUpgrade(database, oldVersion, newVersion);
    }
}
