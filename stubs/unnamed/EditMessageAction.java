// Stand-in for the Stream UI kit's composer action "edit this message".
package unnamed;

import io.getstream.chat.android.models.Message;

public class EditMessageAction {
    private final Message message;

    public EditMessageAction(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
