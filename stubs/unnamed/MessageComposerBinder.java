// Stand-in for the Stream UI kit's composer binder: the send button sends the field's text through
// the view model, which also fills the field and turns the composer on and off.
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import io.getstream.chat.android.ui.feature.messages.composer.MessageComposerView;

public class MessageComposerBinder {

    public static void bind(MessageComposerViewModel viewModel, MessageComposerView view, LifecycleOwner owner) {
        viewModel.isEnabled().observe(owner, enabled -> {
            view.getInputField().setEnabled(enabled);
            view.getSendButton().setEnabled(enabled);
        });
        viewModel.getInput().observe(owner, text -> view.getInputField().setText(text));
        view.getSendButton().setOnClickListener(
            v -> viewModel.sendMessage(view.getInputField().getText().toString()));
    }
}
