// Stand-in for the Stream UI kit's connection state of a channel screen: connected to a channel,
// or disconnected.
package unnamed;

import io.getstream.chat.android.models.Channel;

public abstract class ConnectionState {

    public static final class Connected extends ConnectionState {
        private final Channel channel;

        public Connected(Channel channel) {
            this.channel = channel;
        }

        public Channel getChannel() {
            return channel;
        }
    }

    public static final class Disconnected extends ConnectionState {
    }
}
