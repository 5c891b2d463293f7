/*
 * A single callback with no arguments that reports only that a task finished.
 */
package unnamed;

/** Called back on the main thread when a background task has finished. */
public interface TaskCompletionListener {
    void onTaskCompleted();
}
