// Stand-in for the Stream UI kit's message-list binder: shows the view model's messages in the list.
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import io.getstream.chat.android.ui.feature.messages.list.MessageListView;

public class MessageListBinder {

    public static void bind(MessageListViewModel viewModel, MessageListView view, LifecycleOwner owner) {
        viewModel.getMessages().observe(owner, view::setMessages);
    }
}
