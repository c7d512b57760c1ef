/*
 * Declares a callback that receives a Result of T.
 */
package app.callbacks;

public interface Subscribable<T> {
    interface Listener<T> {
        void onResult(Result<T> result);
    }
}
