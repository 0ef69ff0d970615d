/*
 * Holds the text fields of a chat post. ChatViewModel turns it into a Gson JSON tree, so each
 * field's name, such as type_id, becomes the part name, and fields left null are not sent.
 */
package com.telretix.app.request;

/**
 * Fields of a posted chat message; each is sent as a multipart part under its field name.
 */
public class ChatRequest {
    private String type;
    private String type_id;
    private String comment;
    private String replay_id;
    private String user_id;
    private String user_type;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The setters take camelCase names but write the snake_case fields, and the field names are
     * what is sent.
     */
    public void setTypeId(String typeId) {
        this.type_id = typeId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setReplayId(String replayId) {
        this.replay_id = replayId;
    }

    public void setUserId(String userId) {
        this.user_id = userId;
    }

    public void setUserType(String userType) {
        this.user_type = userType;
    }
}
