// Stand-in for the Stream UI kit's MessageListView: a scrolling list of the channel's messages
// ("author: text"); a long press on a message asks the edit handler to edit it.
package io.getstream.chat.android.ui.feature.messages.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import io.getstream.chat.android.models.Message;

public class MessageListView extends ScrollView {
    private final LinearLayout rows;
    private MessageEditHandler editHandler;

    public interface MessageEditHandler {
        void onMessageEdit(Message message);
    }

    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setMessages(List<Message> messages) {
        rows.removeAllViews();
        for (Message message : messages) {
            TextView row = new TextView(getContext());
            row.setText(message.getUser().getName() + ": " + message.getText());
            row.setPadding(16, 8, 16, 8);
            // A long press calls the edit handler directly, for a message by any author; the real
            // list first opens a message options menu, whose Edit item calls the handler.
            row.setOnLongClickListener(v -> {
                if (editHandler != null) {
                    editHandler.onMessageEdit(message);
                }
                return editHandler != null;
            });
            rows.addView(row);
        }
        post(() -> fullScroll(FOCUS_DOWN));
    }

    public void setMessageEditHandler(MessageEditHandler handler) {
        editHandler = handler;
    }
}
