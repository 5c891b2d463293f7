// Stand-in for the Stream UI kit's composer view model: sends the typed text to the connected
// channel or, while a message is being edited, changes that message's text.
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.getstream.chat.android.client.ChatClient;
import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.Message;

public class MessageComposerViewModel extends ViewModel {
    private final MutableLiveData<Boolean> enabled = new MutableLiveData<>(false);
    private final MutableLiveData<String> input = new MutableLiveData<>();
    private Channel channel;
    private Message editedMessage;

    public LiveData<Boolean> isEnabled() {
        return enabled;
    }

    /** The text to put in the field: the edited message's, or empty after a send. */
    public LiveData<String> getInput() {
        return input;
    }

    public void setConnected(ConnectionState.Connected state) {
        channel = state.getChannel();
        enabled.setValue(true);
    }

    public void setDisconnected() {
        channel = null;
        editedMessage = null;
        enabled.setValue(false);
    }

    public void setAction(EditMessageAction action) {
        editedMessage = action.getMessage();
        input.setValue(editedMessage.getText());
    }

    public void sendMessage(String text) {
        if (channel == null || text.trim().isEmpty()) {
            return;
        }
        if (editedMessage != null) {
            ChatClient.instance().updateMessage(editedMessage, text);
            editedMessage = null;
        } else {
            ChatClient.instance().sendMessage(channel.getCid(), new Message(text));
        }
        input.setValue("");
    }
}
