/*
 * Drives the repository under Robolectric against the shipped lqs.db. It checks the first-start
 * copy, each load task's filtering, updates, the ordering of close, and how upgrades are routed.
 * Each check queues work on the database thread, then settle() lets those tasks finish and their
 * results reach the callbacks before anything is asserted. load reuses one shared quotes callback,
 * so each call overwrites the previous list.
 */
package app.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import app.quote.db.CategoryQuoteTask;
import app.quote.db.DbExecutor;
import app.quote.db.DbTask;
import app.quote.db.FavouriteQuoteTask;
import app.quote.db.QuoteDbHelper;
import app.quote.db.QuoteRepository;
import app.quote.db.RandomQuoteTask;
import app.quote.db.ShortAnonymousQuoteTask;
import app.quote.db.callback.ResultCallback;
import app.quote.model.Quote;
import app.quote.model.QuoteType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shipped lqs.db's rows are listed in the README's "Sample data". */
@RunWith(RobolectricTestRunner.class)
public class QuoteRepositoryTest {

    /**
     * Keeps only the latest delivered value; a null delivery also overwrites it.
     */
    static class Result<T> extends ResultCallback<T> {
        T value;

        @Override
        public void onResult(T result) {
            value = result;
        }
    }

    /**
     * Robolectric builds the application and runs onCreate, so a repository already exists, with
     * its open step queued, before each test starts.
     */
    final QuoteApplication app = (QuoteApplication) RuntimeEnvironment.getApplication();
    final QuoteRepository repository = app.repository;
    final Result<ArrayList<Quote>> quotes = new Result<>();

    /** Waits for the database thread's queue, then runs what it posted to the main looper. */
    static void settle() throws Exception {
        // The no-op finishes only after every task queued ahead of it. Only then is the main
        // looper idled, so results posted by those tasks are not missed.
        DbExecutor.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<Quote> load(DbTask task) throws Exception {
        // The task was built with the shared quotes callback, so the value returned is what this
        // read delivered.
        repository.database.read(task);
        settle();
        return quotes.value;
    }

    static Set<Integer> ids(List<Quote> list) {
        return list.stream().map(q -> q.id).collect(Collectors.toSet());
    }

    @Test
    public void firstStartCopiesAndOpensShippedDatabase() throws Exception {
        settle();
        assertTrue(app.getDatabasePath("lqs.db").exists());
        // Counting 15 rows shows that the file came from the asset copy and is not a newly created
        // empty database.
        assertEquals(15, DatabaseUtils.queryNumEntries(repository.database.helper.getReadableDatabase(), "QUOTE_DETAILS"));
    }

    @Test
    public void loadQuotesByIdsDeliversThoseTypes() throws Exception {
        Result<ArrayList<QuoteType>> types = new Result<>();
        // Ids are comma separated and may carry spaces; all three come back either way.
        repository.loadQuotesByIds("220, 616,6000", types);
        settle();
        assertEquals(Set.of(220, 616, 6000), types.value.stream().map(t -> t.id).collect(Collectors.toSet()));
        assertTrue(types.value.stream().anyMatch(t -> t.id == 616 && t.title.equals("Hope")));

        // An empty id string delivers an empty list, not null.
        repository.loadQuotesByIds("", types);
        settle();
        assertTrue(types.value.isEmpty());
    }

    @Test
    public void updateQuoteChangesTheColumn() throws Exception {
        // The load is queued right after the update with no settle() between them; compared with
        // favouriteLoadIncludesShortQuotes, row 1 is the id the update adds.
        repository.updateQuote("1", "FAVOURITE", "1");
        assertEquals(Set.of(1, 2, 4, 11, 14), ids(load(new FavouriteQuoteTask(repository, quotes))));
    }

    @Test
    public void closeRunsAfterQueuedTasks() throws Exception {
        // Holds the database thread, so that even the open step is still queued when close() is called.
        CountDownLatch hold = new CountDownLatch(1);
        // This blocker is queued first, so the new repository's open step, its read and its close
        // all wait behind it in call order.
        DbExecutor.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        // A second repository over the same file; building it queues its open step behind the
        // blocker.
        QuoteRepository queued = new QuoteRepository(app);
        SQLiteDatabase[] used = new SQLiteDatabase[1];
        boolean[] openWhenRun = new boolean[1];
        // Records the database the task receives and whether it was still open when the task ran.
        queued.database.read(db -> {
            used[0] = db;
            openWhenRun[0] = db.isOpen();
        });
        // close() is called before anything has run, so the assertions pass only if it waits its
        // turn in the queue.
        queued.close();
        hold.countDown();
        settle();
        // The read saw an open database, and that same object is closed afterwards, so the close
        // ran after the read.
        assertTrue(openWhenRun[0]);
        assertFalse(used[0].isOpen());
    }

    @Test
    public void upgradeGoesToTheListenerOnly() throws Exception {
        // Makes sure the shipped file is copied and opened at version 1 before a helper asks for
        // version 2.
        repository.database.read(db -> { });
        settle();
        QuoteDbHelper helper = new QuoteDbHelper(app, "lqs.db", 2, null, null);
        Object[] seen = new Object[3];
        // Set before getWritableDatabase, because the upgrade goes to whatever listener the helper
        // holds when the upgrade runs.
        helper.upgradeListener = (db, oldVersion, newVersion) -> {
            seen[0] = db;
            seen[1] = oldVersion;
            seen[2] = newVersion;
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        // Settles first, in case the listener call is delivered on the database thread.
        settle();
        assertEquals(db, seen[0]);
        assertEquals(1, seen[1]);
        assertEquals(2, seen[2]);

        // With no listener set, moving to version 3 still stamps the new version and keeps all 15
        // rows, so the upgrade itself changes no data.
        QuoteDbHelper plain = new QuoteDbHelper(app, "lqs.db", 3, null, null);
        assertEquals(3, plain.getWritableDatabase().getVersion());
        assertEquals(15, DatabaseUtils.queryNumEntries(plain.getReadableDatabase(), "QUOTE_DETAILS"));
    }

    @Test
    public void categoryLoadDecryptsLongerQuotesAndSkipsBadRows() throws Exception {
        // 4 is too short and 5 does not decrypt
        List<Quote> list = load(new CategoryQuoteTask(repository, "220", quotes));
        // Category 220 therefore yields rows 1 to 3, and the text checked is the decrypted plain
        // text, not the stored Base64.
        assertEquals(Set.of(1, 2, 3), ids(list));
        assertTrue(list.stream().anyMatch(q -> q.quote.equals("Every morning brings a fresh page to write on.")));

        // An unknown category gives an empty list rather than null.
        assertTrue(load(new CategoryQuoteTask(repository, "999", quotes)).isEmpty());
    }

    @Test
    public void randomLoadKeepsToItsCategoriesAndLimit() throws Exception {
        // A limit of 100 is above the number of matches, so all seven quotes in the random
        // categories come back.
        assertEquals(Set.of(1, 2, 3, 6, 9, 10, 11), ids(load(new RandomQuoteTask(repository, 100, quotes))));
        // The limit caps the size; fewer rows may come back.
        assertTrue(load(new RandomQuoteTask(repository, 2, quotes)).size() <= 2);

        // A failed query is delivered once, as null, on the main thread.
        List<Object> got = new ArrayList<>();
        RandomQuoteTask failing = new RandomQuoteTask(repository, 2, new ResultCallback<ArrayList<Quote>>() {
            @Override
            public void onResult(ArrayList<Quote> result) {
                // Records a marker instead of the result when delivery is off the main looper, so
                // both a wrong thread and a repeated delivery fail the assertion.
                got.add(Looper.myLooper() == Looper.getMainLooper() ? result : "off the main thread");
            }
        });
        // SQLiteDatabase.create(null) opens an empty in-memory database with no tables, so the
        // task's query fails.
        DbExecutor.execute(() -> failing.execute(SQLiteDatabase.create(null)));
        settle();
        assertEquals(Collections.singletonList(null), got);
    }

    @Test
    public void shortAnonymousLoadTakesEmptyAuthorsOnly() throws Exception {
        // A limit of 10 is above the number of matches, so all four short quotes with empty
        // authors are returned.
        assertEquals(Set.of(2, 9, 11, 13), ids(load(new ShortAnonymousQuoteTask(repository, 10, quotes))));
    }

    @Test
    public void favouriteLoadIncludesShortQuotes() throws Exception {
        assertEquals(Set.of(2, 4, 11, 14), ids(load(new FavouriteQuoteTask(repository, quotes))));
    }

    @Test
    public void authorsAreBlankedForAnonymousAndWhenHidden() throws Exception {
        List<Quote> shown = load(new RandomQuoteTask(repository, 100, quotes));
        assertTrue(shown.stream().anyMatch(q -> q.id == 1 && q.author.equals("Mara Quill")));
        // Rows 3 and 10 come back with blank authors even while author names are shown.
        assertTrue(shown.stream().filter(q -> q.id == 3 || q.id == 10).allMatch(q -> q.author.isEmpty()));

        // commit() writes synchronously, so the setting is stored before the next repository is
        // built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_show_authorname", false).commit();
        // A new repository is built after the change; the same seven rows return, every author
        // blank.
        List<Quote> hidden = load(new RandomQuoteTask(new QuoteRepository(app), 100, quotes));
        assertEquals(7, hidden.size());
        assertTrue(hidden.stream().allMatch(q -> q.author.isEmpty()));
    }
}
