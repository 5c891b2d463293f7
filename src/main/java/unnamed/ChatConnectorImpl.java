/*
 * start only queues the connection with ChatInitializer, which runs it once the screen initialises
 * the chat, while retry connects directly. connect checks the signed-in user and the network
 * again, connects the user, then watches the single shared channel and hands it to the view. Every
 * path turns the loading state off.
 */
package unnamed;

import com.google.firebase.auth.FirebaseUser;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.chat.android.models.User;

/**
 * Presenter of the chat screen. Signed out, it shows the sign-in invitation; signed in, it connects
 * the user to the chat server and opens the app's channel, with the loading dialog meanwhile and
 * the error layout when that fails.
 */
public class ChatConnectorImpl implements ChatConnector {
    private static final String CHANNEL_TYPE = "messaging";
    private static final String CHANNEL_ID = "general";
    private static final String CHANNEL_NAME = "Chat general";

    private final ChatView view;
    private final boolean isLogin;

    public ChatConnectorImpl(ChatView view, boolean isLogin) {
        this.view = view;
        // Sign-in state is fixed at construction. start relies on it, while connect reads the
        // current Firebase user again.
        this.isLogin = isLogin;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        if (!isLogin) {
            view.showNotLoggedIn();
            return;
        }
        view.showLoading(true);
        // Called from onViewCreated: the chat is set up only afterwards, in onActivityCreated.
        ChatInitializer.getInstance().runAfterInit(this::connect);
    }

    @Override
    public void retry() {
        view.showLoading(true);
        connect();
    }

    @Override
    public void disconnect() {
        ChatClient client = ChatClient.instance();
        if (client != null) {
            // Does nothing when no chat client instance exists.
            client.disconnect();
        }
    }

    private void connect() {
        FirebaseUser firebaseUser = AuthManager.getInstance().getAuth().getCurrentUser();
        // The session can end between start and the deferred connect, so the user is checked again
        // here.
        if (firebaseUser == null) {
            view.showLoading(false);
            view.showNotLoggedIn();
            return;
        }
        if (!ChatInitializer.getInstance().isNetworkAvailable()) {
            view.showLoading(false);
            view.showConnectionError();
            return;
        }
        // A user without a display name appears under their email address.
        String name = firebaseUser.getDisplayName() != null ? firebaseUser.getDisplayName() : firebaseUser.getEmail();
        ChatClient client = ChatClient.instance();
        client.connectUser(new User(firebaseUser.getUid(), name), (user, error) -> {
            if (error != null) {
                fail(error);
                return;
            }
            // The channel is requested only inside the connect callback, so it is never requested
            // for a user who failed to connect.
            client.watchChannel(CHANNEL_TYPE, CHANNEL_ID, CHANNEL_NAME, (channel, channelError) -> {
                if (channelError != null) {
                    fail(channelError);
                    return;
                }
                view.showLoading(false);
                view.showChannel(channel);
            });
        });
    }

    private void fail(String message) {
        // Connection errors and channel errors both end here, and the view shows their message.
        view.showLoading(false);
        view.showError(message);
    }
}
