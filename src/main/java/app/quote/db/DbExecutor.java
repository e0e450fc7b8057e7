package app.quote.db;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread runs all database work, so tasks never overlap.
 */
public final class DbExecutor {

    public static final ExecutorService executor;
    public static volatile Thread dbThread;

    static {
        executor = Executors.newSingleThreadExecutor();
        // Records the executor's thread so execute() can recognise it.
        executor.execute(() -> dbThread = Thread.currentThread());
    }

    /**
     * Runs the action directly when called on the database thread,
     * otherwise queues it on the database thread.
     */
    public static void execute(Runnable action) {

        // Spins until the startup task has recorded the worker thread.
        while (dbThread == null) {
            Thread.yield();
        }

        final boolean alreadyOnDbThread = dbThread == Thread.currentThread();

        if (alreadyOnDbThread) {
            // Runs inline instead of queueing, so it runs ahead of work that is already queued.
            action.run();
        } else {
            executor.execute(action);
        }
    }

}
