/*
 * Entry point for quote data: it opens the database on the database thread, keeps the show-author
 * preference, and offers query and update calls that wrap their SQL in DbTask objects handed to
 * QuoteDatabase. Because DbExecutor runs one thread in FIFO order, tasks submitted from other
 * threads run after the open step queued by the constructor.
 */
package app.quote.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.PreferenceManager;

import com.gvapps.lifequotessayings.R;

import app.quote.db.callback.ResultCallback;
import app.quote.model.QuoteType;
import app.quote.util.Logger;

import java.util.ArrayList;

public class QuoteRepository {

    public final QuoteDatabase database;
    /**
     * Read by the quote tasks on the database thread; set from the preferences in the constructor,
     * defaulting to true.
     */
    public boolean showAuthorName = true;

    public QuoteRepository(Context context) {
        QuoteDatabase.Config config = new QuoteDatabase.Config(context, "lqs.db");
        config.version = 1;
        QuoteDatabase db = new QuoteDatabase();
        // Off the database thread this is only queued, so the constructor can return before the
        // database is open.
        DbExecutor.execute(new OpenDatabaseRunnable(config,db));
        database = db;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        showAuthorName = prefs.getBoolean(context.getResources().getString(R.string.key_show_authorname), true);
    }

    public void close() {
        try {
            if (database != null) {
                // Closing is queued, so tasks queued before it finish first.
                DbExecutor.execute(() -> database.helper.close());
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }


    public void loadQuotesByIds(  String ids, ResultCallback<ArrayList<QuoteType>> callback){
        DbTask task = new DbTask() {
            @Override
            public void execute(SQLiteDatabase database) {
                ArrayList<QuoteType> list = new ArrayList<>();
                try {
                    // Example: "3, 7" splits to ["3", " 7"], is trimmed to ["3", "7"] and yields
                    // placeholders "?,?". An empty string still gives one placeholder bound to "".
                    String[] idArgs = ids.split(",");
                    StringBuilder placeholders = new StringBuilder();
                    for (int i = 0; i < idArgs.length; i++) {
                        idArgs[i] = idArgs[i].trim();
                        placeholders.append(i == 0 ? "?" : ",?");
                    }
                    Cursor c = database.rawQuery("select * from QUOTE_TYPE WHERE ID IN (" + placeholders + ")", idArgs);
                    if (c != null) {
                        if (c.moveToFirst()) {
                            do {
                                int posId = c.getColumnIndex("ID");
                                int posName = c.getColumnIndex("TITLE");
                                QuoteType quoteType = new QuoteType();
                                quoteType.id = c.getInt(posId);
                                quoteType.title = c.getString(posName);
                                list.add(quoteType);

                            } while (c.moveToNext());
                        }
                    }
                    c.close();
                } catch (Exception e) {
                    Logger.logError(e);
                }
                // Posted after a caught error too, with whatever rows were read.
                callback.handler.post(() -> callback.onResult(list));
            }
        };
        database.read(task);
    }

    public void updateQuote(String quoteId, String label, String value) {

        DbTask task = new DbTask() {
            @Override
            public void execute(SQLiteDatabase database) {
                // The column name is inserted as a quoted identifier, while the new value and the
                // id are bound as parameters.
                Cursor c = database.rawQuery("update QUOTE_DETAILS  set " + quoteIdentifier(label) + " = ? where ID= ?", new String[]{value, quoteId});
                if (c != null) {
                    // rawQuery does not run the statement until the cursor is stepped, so this
                    // move is what applies the update.
                    c.moveToFirst();
                }
                c.close();
            }
        };
        database.write(task);
    }

    private static String quoteIdentifier(String name) {
        // Wraps the name in double quotes and doubles any inner ones, e.g. a"b becomes "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
