/*
 * Carries either a result of type T to onSuccess or an error of type E, a String message in every
 * use shown, to onError.
 */
package unnamed;

/** Outcome of an asynchronous account or ranking call: a result or an error. */
public interface ResultCallback<T, E> {
    void onSuccess(T result);

    void onError(E error);
}
