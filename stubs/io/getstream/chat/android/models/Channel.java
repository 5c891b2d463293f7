// Stand-in for Stream Chat's Channel model: a channel of the in-memory chat server and its messages.
package io.getstream.chat.android.models;

import java.util.ArrayList;
import java.util.List;

public class Channel {
    private final String type;
    private final String id;
    private final String name;
    private final List<Message> messages = new ArrayList<>();

    public Channel(String type, String id, String name) {
        this.type = type;
        this.id = id;
        this.name = name;
    }

    /** The channel's full id, "type:id". */
    public String getCid() {
        return type + ":" + id;
    }

    public String getName() {
        return name;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
