/*
 * Lets the chat screen start its presenter without knowing the rest of the presenter's interface.
 */
package unnamed;

/** The start of the chat screen's work, once its views exist. */
public interface ChatLifecycle {
    void start();
}
