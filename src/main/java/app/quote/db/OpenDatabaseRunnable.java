package app.quote.db;

import android.content.Context;

import app.quote.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Runs on the database thread: on the first start copies the shipped database, which holds the
 * schema, from the assets, then gives the QuoteDatabase its helper.
 */
public class OpenDatabaseRunnable implements Runnable {

    public final QuoteDatabase.Config config;
    public final QuoteDatabase database;

    public OpenDatabaseRunnable(QuoteDatabase.Config config, QuoteDatabase database) {
        this.config = config;
        this.database = database;
    }

    @Override
    public void run() {
        Context context = config.context;
        File file = context.getDatabasePath(config.name);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(config.name);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
        database.helper = new QuoteDbHelper(context, config.name, config.version, null, null);
    }
}
