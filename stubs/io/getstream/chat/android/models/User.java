// Stand-in for Stream Chat's User model: a chat user, its id and the name shown beside its messages.
package io.getstream.chat.android.models;

public class User {
    private final String id;
    private final String name;

    public User(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
