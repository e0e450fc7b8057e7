package app.quote.db;

/**
 * Like ReadRunnable, but runs the task with the writable database.
 */
public class WriteRunnable extends ReadRunnable {

    public WriteRunnable(QuoteDatabase database, DbTask task) {
        super(database, task);
    }

    @Override
    public void run() {
        task.execute(database.helper.getWritableDatabase());
    }
}
