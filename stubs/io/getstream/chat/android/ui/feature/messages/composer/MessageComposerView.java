// Stand-in for the Stream UI kit's MessageComposerView: an attachments button, a text field and a
// send button.
package io.getstream.chat.android.ui.feature.messages.composer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MessageComposerView extends LinearLayout {
    private final ImageButton attachmentsButton;
    private final EditText inputField;
    private final Button sendButton;

    public interface AttachmentsButtonClickListener {
        void onClick();
    }

    public MessageComposerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        attachmentsButton = new ImageButton(context);
        attachmentsButton.setImageResource(android.R.drawable.ic_input_add);
        inputField = new EditText(context);
        inputField.setHint("Escribe un mensaje");
        sendButton = new Button(context);
        sendButton.setText("Enviar");
        addView(attachmentsButton);
        addView(inputField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(sendButton);
    }

    public EditText getInputField() {
        return inputField;
    }

    public Button getSendButton() {
        return sendButton;
    }

    public void setAttachmentsButtonClickListener(AttachmentsButtonClickListener listener) {
        attachmentsButton.setOnClickListener(v -> listener.onClick());
    }
}
