// Stand-in for the Stream UI kit's header view model: the title of the channel shown, none while
// disconnected.
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.getstream.chat.android.models.Channel;

public class ChannelHeaderViewModel extends ViewModel {
    private final MutableLiveData<String> title = new MutableLiveData<>();

    public LiveData<String> getTitle() {
        return title;
    }

    public void setChannel(Channel channel) {
        title.setValue(channel.getName());
    }

    public void clearChannel() {
        title.setValue(null);
    }
}
