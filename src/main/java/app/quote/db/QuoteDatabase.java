/*
 * Holds the open-helper and sends read and write tasks to the single database thread through
 * DbExecutor, each wrapped in its read or write runnable.
 */
package app.quote.db;

import android.content.Context;

public class QuoteDatabase {

    public static class Config {

        public Config(Context context, String name) {
            this.context = context;
            this.name = name;
        }

        public final Context context;
        public final String name;
        /**
         * Schema version carried in the config; stays 1 unless the caller sets it.
         */
        public int version = 1;

    }

    public QuoteDbHelper helper;

    public void read(DbTask task) {

        DbExecutor.execute(new ReadRunnable(this,task));
    }

    public void write(DbTask task) {
        DbExecutor.execute( new WriteRunnable(this,task));
    }




}
