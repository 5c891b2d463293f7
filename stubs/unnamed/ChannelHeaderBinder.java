// Stand-in for the Stream UI kit's header binder: shows the header view model's title in the view.
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import io.getstream.chat.android.ui.feature.messages.header.MessageListHeaderView;

public class ChannelHeaderBinder {

    public static void bind(ChannelHeaderViewModel viewModel, MessageListHeaderView view, LifecycleOwner owner) {
        viewModel.getTitle().observe(owner, title -> view.getTitleView().setText(title));
    }
}
