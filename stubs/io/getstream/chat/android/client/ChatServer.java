// Stand-in for Stream's chat servers: the channels with their messages and the deactivated users,
// kept in memory for the life of the process.
package io.getstream.chat.android.client;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.getstream.chat.android.models.Channel;
import io.getstream.chat.android.models.User;

public class ChatServer {
    private static final Map<String, Channel> channels = new HashMap<>();
    private static final Set<String> deactivatedUsers = new HashSet<>();

    /** Server-side admin call: the user can no longer connect. */
    public static void deactivateUser(String userId) {
        deactivatedUsers.add(userId);
    }

    /** Why the server refuses the user's connection, or null when it accepts it. */
    static String refusal(User user) {
        if (deactivatedUsers.contains(user.getId())) {
            return "User '" + user.getId() + "' was deactivated";
        }
        return null;
    }

    static Channel getOrCreateChannel(String type, String id, String name) {
        return channels.computeIfAbsent(type + ":" + id, cid -> new Channel(type, id, name));
    }

    static Channel getChannel(String cid) {
        return channels.get(cid);
    }
}
