/*
 * Loads every quote marked favourite, in random order, decrypts each text and posts the list to
 * the callback's handler. Unlike the category and random tasks, it has no row limit and no minimum
 * text length: every row that decrypts is kept.
 */
package app.quote.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.quote.db.callback.ResultCallback;
import app.quote.model.Quote;
import app.quote.util.Logger;
import app.quote.util.TextCipher;

import java.util.ArrayList;

public class FavouriteQuoteTask implements DbTask {
    @Override
    public void execute(SQLiteDatabase database) {
        ArrayList<Quote> list = new ArrayList<>();
        try {
            // No arguments are bound, so null is passed for selectionArgs; only rows whose
            // FAVOURITE column equals 1 match.
            Cursor c = database.rawQuery("select * from QUOTE_DETAILS where FAVOURITE = 1 ORDER BY RANDOM()", null);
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
                        // A null author or "Anonymous" becomes empty; the showAuthorName check
                        // below may blank the rest.
                        quote.author = c.getString(posAuthor) == null || c.getString(posAuthor).equals("Anonymous") ? "" : c.getString(posAuthor);
                        quote.read = c.getString(posRead);
                        quote.favourite = c.getString(posFav);
                        quote.notes = c.getString(posNotes);
                        String encrypted = c.getString(posQuote);
                        String decrypted = null;
                        try {
                            // A failed decryption leaves decrypted null, and that row is then
                            // dropped by the null check.
                            decrypted = TextCipher.decrypt(Logger.key, encrypted);
                        } catch (Exception e) {
                        }
                        quote.quote = decrypted;
                        if (!repository.showAuthorName)
                            quote.author = "";
                        if (decrypted != null)
                            list.add(quote);
                    } while (c.moveToNext());
                }
            }
            c.close();
        } catch (Exception e) {
            Logger.logError(e);
        }
        // Runs after a caught error too, delivering the rows gathered before it.
        callback.handler.post(() -> callback.onResult(list));
    }

    public final QuoteRepository repository;
    public final ResultCallback<ArrayList<Quote>> callback;

    /**
     * The repository is kept so its showAuthorName flag is read when execute runs, not when the
     * task is built.
     */
    public FavouriteQuoteTask(QuoteRepository repository, ResultCallback<ArrayList<Quote>> callback) {
        this.repository = repository;
        this.callback = callback;
    }

}
