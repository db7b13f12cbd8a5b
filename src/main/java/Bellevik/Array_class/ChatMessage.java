/*
 * Holds the fields of one chat message: text content, an ownership marker, an image flag, sender
 * name, message type, time, a selection marker, sender id and the id of the message replied to.
 * The nine-argument constructor fills every field. The accessors read or replace fields one at a
 * time, and no field is checked or derived from another.
 */
package Bellevik.Array_class;

public class ChatMessage {

    private String content;
    /**
     * Ownership is kept as a String rather than a boolean, so callers compare it by its text. The
     * constructor stores whatever it is given, null included.
     */
    private String isMine;
    private boolean isImage;
    private String sender_name1;
    private String mtype1;
    private String timee1;
    private String select;
    private String sender_id;
    private String reply_to;

    public String getTimee1() {
        return timee1;
    }

    public void setTimee1(String timee1) {
        this.timee1 = timee1;
    }

    public String getMtype1() {
        return mtype1;
    }

    public void setMtype1(String mtype1) {
        this.mtype1 = mtype1;
    }

    public String getSender_name1() {
        return sender_name1;
    }

    public void setSender_name1(String sender_name1) {
        this.sender_name1 = sender_name1;
    }


    /**
     * Writes the same isImage field as setIsImage below, so the two setters are interchangeable.
     */
    public void setImage(boolean image) {
        isImage = image;
    }

    public String getIsMine() {
        return isMine;
    }

    public void setIsMine(String isMine) {
        this.isMine = isMine;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getReply_to() {
        return reply_to;
    }

    public void setReply_to(String reply_to) {
        this.reply_to = reply_to;
    }

    /**
     * Callers must pass arguments in exactly this order, because six of the nine are Strings and a
     * swapped pair still compiles. sender_name, mtype and time are stored in sender_name1, mtype1
     * and timee1.
     */
    public ChatMessage(String content, String isMine, boolean isImage,String sender_name, String mtype, String time,String select,String sender_id,String reply_to) {
        this.content = content;
        this.isMine = isMine;
        this.isImage = isImage;
        this.sender_name1 = sender_name;
        this.mtype1 = mtype;
        this.timee1 = time;
        this.select = select;
        this.sender_id = sender_id;
        this.reply_to = reply_to;
    }



    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setIsImage(boolean isImage) {
        this.isImage = isImage;
    }
}
