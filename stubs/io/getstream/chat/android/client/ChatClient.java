// Stand-in for Stream Chat's ChatClient: connects the app's user to the in-memory chat server
// (ChatServer), watches channels, sends and edits messages. Server answers come back posted on the
// main looper, as the real client's callbacks do; subscribers hear of every change.
package io.getstream.chat.android.client;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Message;
import io.getstream.chat.android.models.User;

public class ChatClient {
    private static ChatClient instance;

    private final List<Runnable> subscribers = new ArrayList<>();
    private User currentUser;
    // Bumped by each connect and disconnect, so that answers of an abandoned connection are dropped.
    private int session;

    /** Gets the answer of the server: the result, or the error's text. */
    public interface Callback<T> {
        void onResult(T result, String error);
    }

    /** Creates the app's client the first time. */
    public static ChatClient initialize() {
        if (instance == null) {
            instance = new ChatClient();
        }
        return instance;
    }

    public static ChatClient instance() {
        // Gives null before initialize has run, where the real ChatClient.instance() throws
        // IllegalStateException.
        return instance;
    }

    public void connectUser(User user, Callback<User> callback) {
        int mySession = ++session;
        answer(mySession, () -> {
            String refusal = ChatServer.refusal(user);
            if (refusal != null) {
                callback.onResult(null, refusal);
                return;
            }
            currentUser = user;
            notifySubscribers();
            callback.onResult(user, null);
        });
    }

    public void disconnect() {
        session++;
        currentUser = null;
        notifySubscribers();
    }

    /** Watches the channel, creating it on the server the first time. */
    public void watchChannel(String type, String id, String name, Callback<Channel> callback) {
        answer(session, () -> {
            if (currentUser == null) {
                callback.onResult(null, "Not connected");
            } else {
                callback.onResult(ChatServer.getOrCreateChannel(type, id, name), null);
            }
        });
    }

    /** The channel as this client sees it: none while disconnected. */
    public Channel getChannel(String cid) {
        return currentUser == null ? null : ChatServer.getChannel(cid);
    }

    public void sendMessage(String cid, Message message) {
        Channel channel = getChannel(cid);
        if (channel != null) {
            message.setUser(currentUser);
            channel.getMessages().add(message);
            notifySubscribers();
        }
    }

    /** Changes the text of a message; the server lets only its author edit it. */
    public void updateMessage(Message message, String text) {
        // An edit by anyone but the author is skipped silently, with no error given back, where
        // the real client's update call ends in an error result.
        if (currentUser != null && currentUser.getId().equals(message.getUser().getId())) {
            message.setText(text);
            notifySubscribers();
        }
    }

    public void subscribe(Runnable subscriber) {
        subscribers.add(subscriber);
    }

    public void unsubscribe(Runnable subscriber) {
        subscribers.remove(subscriber);
    }

    private void answer(int mySession, Runnable reply) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mySession == session) {
                reply.run();
            }
        });
    }

    private void notifySubscribers() {
        for (Runnable subscriber : new ArrayList<>(subscribers)) {
            subscriber.run();
        }
    }
}
