/*
 * A message record built in one step: the constructor sets all eleven text fields and only getters
 * follow, so changing a message means building a new instance.
 */
package Helper.Array_class;

/**
 * One chat message as the chat screens keep it and as DatabaseHelperChat stores it, one column per
 * field in constructor order. reply_to holds the id of the message answered, or "".
 */
public class SmeChatList {
    /**
     * Every field is text, including the read flag and the creation time, and starts as ""; the
     * constructor overwrites each one, so a null argument is stored as null, not "".
     */
    String id = "";
    String sender_id = "";
    String sender_type = "";
    String sender_name = "";
    String sender_image = "";
    String message = "";
    String type = "";
    String media = "";
    String read_status = "";
    String created = "";
    String reply_to = "";

    /**
     * Eleven String parameters of one type in a row, so a swapped pair such as sender_id and
     * sender_name still compiles; callers must keep exactly this order.
     */
    public SmeChatList(String id, String sender_id, String sender_type, String sender_name, String sender_image,
                       String message, String type, String media, String read_status, String created, String reply_to) {
        this.id = id;
        this.sender_id = sender_id;
        this.sender_type = sender_type;
        this.sender_name = sender_name;
        this.sender_image = sender_image;
        this.message = message;
        this.type = type;
        this.media = media;
        this.read_status = read_status;
        this.created = created;
        this.reply_to = reply_to;
    }

    public String getId() {
        return id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public String getSender_type() {
        return sender_type;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getSender_image() {
        return sender_image;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getMedia() {
        return media;
    }

    public String getRead_status() {
        return read_status;
    }

    public String getCreated() {
        return created;
    }

    public String getReply_to() {
        return reply_to;
    }
}
