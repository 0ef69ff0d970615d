/*
 * One message as Gson reads it from the chat replies, exposed through getters only.
 */
package com.telretix.app.response.chat;

/**
 * One chat message: its text, or "file" with the URL of an attached image.
 */
public class ChatData {
    private Long id;
    private String comment;
    /**
     * When this is non-null, ChatListAdapter shows the image and hides the text; when null, it
     * shows the comment instead.
     */
    private String attachment;
    private String user_name;
    private String user_type;
    private String created_at;

    public Long getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getCreated_at() {
        return created_at;
    }
}
