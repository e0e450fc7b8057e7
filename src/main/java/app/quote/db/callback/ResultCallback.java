package app.quote.db.callback;

/**
 * Implemented by the caller of a load: deliver hands the posted result to onResult.
 */
public abstract class ResultCallback<T> extends ResultPoster {

    public abstract void onResult(T result);

    @Override
    @SuppressWarnings("unchecked")
    public void deliver(Object result) {
        onResult((T) result);
    }
}
