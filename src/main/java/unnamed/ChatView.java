/*
 * The screen implements these calls, and ChatConnectorImpl decides which one to call for each
 * outcome.
 */
package unnamed;

import io.getstream.chat.android.models.Channel;

/** The chat screen as its presenter (ChatConnector) drives it. */
public interface ChatView {
    void setPresenter(Object presenter);

    void showLoading(boolean isLoading);

    void showError(String message);

    void showConnectionError();

    void showChannel(Channel channel);

    void showNotLoggedIn();
}
