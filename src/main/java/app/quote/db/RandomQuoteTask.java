/*
 * Samples short quotes from a fixed set of seven category ids, decrypts each and posts the list to
 * the callback's handler, with the sample size set by limit. Rows are dropped when decryption
 * fails or the text is 12 characters or fewer, so fewer than limit quotes can arrive. On a query
 * error the callback receives null instead of a list.
 */
package app.quote.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.quote.db.callback.ResultCallback;
import app.quote.model.Quote;
import app.quote.util.Logger;
import app.quote.util.TextCipher;

import java.util.ArrayList;

public class RandomQuoteTask implements DbTask {
    @Override
    public void execute(SQLiteDatabase database) {
        ArrayList<Quote> list = new ArrayList<>();
        try {
            // LENGTH(QUOTE) <= 150 measures the stored column passed to decrypt, not the decrypted
            // text. limit is an int joined into the SQL as a number literal; in SQLite a negative
            // LIMIT means no upper bound.
            Cursor c = database.rawQuery("select * from QUOTE_DETAILS where LENGTH(QUOTE) <= 150 AND (category_id=6000 OR category_id=220 OR category_id=616 OR category_id=619 OR category_id=291 OR category_id=614 OR category_id=609) " +
                    "order by RANDOM() LIMIT " + limit, null);
            if (c != null) {

                if (c.moveToFirst() && c.getCount() > 0) {
                    do {
                        int posId = c.getColumnIndex("ID");

                        int posCatId = c.getColumnIndex("CATEGORY_ID");
                        int posCat = c.getColumnIndex("CATEGORY");
                        int posQuote = c.getColumnIndex("QUOTE");
                        int posAuthor = c.getColumnIndex("AUTHOR");
                        int posRead = c.getColumnIndex("READ");
                        int posFav = c.getColumnIndex("FAVOURITE");
                        int posNotes = c.getColumnIndex("NOTES");
                        Quote quote = new Quote();
                        quote.id = c.getInt(posId);
                        quote.categoryId = c.getInt(posCatId);
                        quote.category = c.getString(posCat);
                        quote.author = c.getString(posAuthor) == null || c.getString(posAuthor).equals("Anonymous") ? "" : c.getString(posAuthor);
                        quote.read = c.getString(posRead);
                        quote.favourite = c.getString(posFav);
                        quote.notes = c.getString(posNotes);
                        String encrypted = c.getString(posQuote);
                        String decrypted = null;
                        try {
                            decrypted = TextCipher.decrypt(Logger.key, encrypted);
                        } catch (Exception e) {
                        }

                        quote.quote = decrypted;
                        if (!repository.showAuthorName)
                            quote.author = "";
                        // Example: with limit 10, if three sampled rows decrypt to 12 characters
                        // or fewer, the callback gets 7 quotes.
                        if (decrypted != null && decrypted.length() > 12)
                            list.add(quote);

                    } while (c.moveToNext());
                }
            }
            c.close();
        } catch (Exception e) {
            Logger.logError(e);
            // An error yields null here, and the return skips the normal post, so the callback
            // runs once.
            callback.handler.post(() -> callback.onResult(null));
            return;
        }
        callback.handler.post(() -> callback.onResult(list));
    }

    public final QuoteRepository repository;
    public final int limit;
    public final ResultCallback<ArrayList<Quote>> callback;

    public RandomQuoteTask(QuoteRepository repository, int limit, ResultCallback<ArrayList<Quote>> callback) {
        this.repository = repository;
        this.limit = limit;
        this.callback = callback;
    }

}
