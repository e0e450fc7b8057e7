/*
 * Runs one DbTask against the helper's readable database; WriteRunnable overrides run to pass the
 * writable one instead.
 */
package app.quote.db;

public class ReadRunnable implements Runnable {

    public final QuoteDatabase database;
    public final DbTask task;

    public ReadRunnable(QuoteDatabase database, DbTask task) {
        this.database = database;
        this.task = task;
    }

    @Override
    public void run() {
        task.execute(database.helper.getReadableDatabase());
    }
}
