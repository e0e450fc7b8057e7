/*
 * Unit of database work, given the open SQLiteDatabase to run against.
 */
package app.quote.db;

import android.database.sqlite.SQLiteDatabase;

public interface DbTask {
    void execute(SQLiteDatabase db);
}
