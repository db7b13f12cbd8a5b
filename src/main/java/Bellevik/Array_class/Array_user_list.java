/*
 * Holds the thirteen text fields of one conversation, all fixed at construction except
 * read_status; the getters cover the sender side, the last message with its type, the unread flag
 * and the creation time.
 */
package Bellevik.Array_class;

/**
 * One conversation in the chat user list: the other party (sender) and the last message.
 * read_status "1" marks unread messages; the list clears it to "0" when the chat is opened.
 */
public class Array_user_list {
    String id = "";
    String sender_id = "";
    String sender_type = "";
    String sender_name = "";
    String sender_image = "";
    String receiver_id = "";
    String receiver_type = "";
    String receiver_name = "";
    String last_message = "";
    String type = "";
    String media = "";
    String read_status = "";
    String created = "";

    public Array_user_list(String id, String sender_id, String sender_type, String sender_name, String sender_image,
                           String receiver_id, String receiver_type, String receiver_name, String last_message,
                           String type, String media, String read_status, String created) {
        // Thirteen String parameters: sender id, type, name and image, then receiver id, type and
        // name, then message, type, media, read status and creation time; swapping two of them
        // compiles silently.
        this.id = id;
        this.sender_id = sender_id;
        this.sender_type = sender_type;
        this.sender_name = sender_name;
        this.sender_image = sender_image;
        this.receiver_id = receiver_id;
        this.receiver_type = receiver_type;
        this.receiver_name = receiver_name;
        this.last_message = last_message;
        this.type = type;
        this.media = media;
        this.read_status = read_status;
        this.created = created;
    }

    public String getSender_id() {
        return sender_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getSender_image() {
        return sender_image;
    }

    public String getLast_message() {
        return last_message;
    }

    public String getType() {
        return type;
    }

    public String getRead_status() {
        return read_status;
    }

    public void setRead_status(String read_status) {
        // Rewrites the unread flag in place, for example "1" to "0" when the chat opens, so the
        // list can redraw the row without building a new object.
        this.read_status = read_status;
    }

    public String getCreated() {
        return created;
    }
}
