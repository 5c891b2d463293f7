/*
 * The chat presenter's contract, adding retry and disconnect to the start it inherits.
 */
package unnamed;

/** The chat screen's presenter: starts the connection, tries it again, and ends it. */
public interface ChatConnector extends ChatLifecycle {
    void retry();

    void disconnect();
}
