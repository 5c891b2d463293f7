// Stand-in for Stream Chat's Message model: a text message of a channel and the user who sent it.
package io.getstream.chat.android.models;

public class Message {
    private String text;
    private User user;

    public Message(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
