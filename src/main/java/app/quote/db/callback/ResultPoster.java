package app.quote.db.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * Where a task posts its result: the main looper's handler, on which the app's screens read it.
 */
public abstract class ResultPoster {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void deliver(Object result);
}
