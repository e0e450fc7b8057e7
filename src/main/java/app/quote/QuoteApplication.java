package app.quote;

import android.app.Application;

import app.quote.db.QuoteRepository;

/**
 * The start: the host creates this from the manifest. The app's screens take the repository from
 * here.
 */
public class QuoteApplication extends Application {

    public QuoteRepository repository;

    @Override
    public void onCreate() {
        super.onCreate();
        repository = new QuoteRepository(this);
    }
}
