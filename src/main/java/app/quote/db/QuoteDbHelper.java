/*
 * Open-helper that leaves schema creation empty and passes version upgrades to a listener through
 * the database thread.
 */
package app.quote.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QuoteDbHelper extends SQLiteOpenHelper {

    public final Context context;
    public final String databaseName;
    public UpgradeListener upgradeListener;
    public String tableName;
    public Runnable pendingTask;

    public QuoteDbHelper(Context context, String name, int version, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        super(context, name, null, version, null);
        this.context = context;
        this.databaseName = name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The schema is not created here.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // With no listener set, an upgrade does nothing; otherwise it runs inline when already on
        // the database thread, or is queued behind tasks submitted earlier.
        if (upgradeListener != null) {
            DbExecutor.execute(new UpgradeRunnable(this,db,oldVersion,newVersion));
        }
    }


}
