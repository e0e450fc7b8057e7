package app.quote.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Set on QuoteDbHelper. When it is null, version upgrades do nothing.
 */
public interface UpgradeListener {

    /**
     * Receives a database upgrade from the old to the new version.
     */
    void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);
}
