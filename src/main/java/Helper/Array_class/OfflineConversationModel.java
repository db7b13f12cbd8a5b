/*
 * A plain holder with setters and no getters; each field starts as "" and keeps that until its
 * setter runs, so an unset value reads as empty, not null.
 */
package Helper.Array_class;

/**
 * One unsent message kept offline by ConvDBhelper, filled through its setters from a table row.
 */
public class OfflineConversationModel {
    String userr_id = "";
    String content = "";
    String type = "";

    public void setUserr_id(String userr_id) {
        this.userr_id = userr_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }
}
