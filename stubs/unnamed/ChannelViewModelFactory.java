// Stand-in for the Stream UI kit's view-model factory of a channel screen: the header, message-list
// and composer view models of one channel (its cid).
package unnamed;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ChannelViewModelFactory implements ViewModelProvider.Factory {
    private final String cid;

    private ChannelViewModelFactory(String cid) {
        this.cid = cid;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass == ChannelHeaderViewModel.class) {
            return modelClass.cast(new ChannelHeaderViewModel());
        }
        if (modelClass == MessageListViewModel.class) {
            return modelClass.cast(new MessageListViewModel(cid));
        }
        if (modelClass == MessageComposerViewModel.class) {
            return modelClass.cast(new MessageComposerViewModel());
        }
        throw new IllegalArgumentException("Unknown view model " + modelClass);
    }

    public static class Builder {
        private String cid;

        // The real kit reads its resources through the context; the in-memory one needs none.
        public Builder(Context context) {
        }

        public Builder setCid(String cid) {
            this.cid = cid;
            return this;
        }

        public ViewModelProvider.Factory build() {
            return new ChannelViewModelFactory(cid);
        }
    }
}
