// Stand-in for the Stream UI kit's message-list view model: the messages of one channel, the
// connection state and the screen's navigation events, kept up to date from the chat client.
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Message;

public class MessageListViewModel extends ViewModel {
    private final String cid;
    private final ChatClient client = ChatClient.instance();
    private final MutableLiveData<List<Message>> messages = new MutableLiveData<>();
    private final MutableLiveData<ConnectionState> connectionState = new MutableLiveData<>();
    private final MutableLiveData<Event> events = new MutableLiveData<>();
    private final Runnable refresher = this::refresh;

    public abstract static class Event {
        /** The screen is to close. */
        public static final class Finish extends Event {
        }
    }

    public interface Action {
        enum Navigation implements Action { Back }
    }

    public MessageListViewModel(String cid) {
        this.cid = cid;
        client.subscribe(refresher);
        refresh();
    }

    public LiveData<List<Message>> getMessages() {
        return messages;
    }

    public LiveData<ConnectionState> getConnectionState() {
        return connectionState;
    }

    public LiveData<Event> getEvents() {
        return events;
    }

    /** Back leaves the screen: there are no threads to go back from. */
    public void onAction(Action action) {
        if (action == Action.Navigation.Back) {
            events.setValue(new Event.Finish());
        }
    }

    @Override
    protected void onCleared() {
        client.unsubscribe(refresher);
    }

    private void refresh() {
        Channel channel = client.getChannel(cid);
        // The state is given again only when it changes.
        boolean wasConnected = connectionState.getValue() instanceof ConnectionState.Connected;
        if (channel == null) {
            if (wasConnected || connectionState.getValue() == null) {
                connectionState.setValue(new ConnectionState.Disconnected());
            }
            return;
        }
        if (!wasConnected) {
            connectionState.setValue(new ConnectionState.Connected(channel));
        }
        messages.setValue(new ArrayList<>(channel.getMessages()));
    }
}
