/*
 * Gson reads the reply into nested holders: teacherData leads to the author's name, and
 * chatDataHolder leads to the message list.
 */
package com.telretix.app.response.chat;

import java.util.List;

/**
 * A course chat: the teacher it is with and its messages, oldest first.
 */
public class ChatResponse {
    private TeacherData teacherData;
    private ChatDataHolder chatDataHolder;

    public TeacherData getTeacherData() {
        return teacherData;
    }

    public ChatDataHolder getChatDataHolder() {
        return chatDataHolder;
    }

    public static class TeacherData {
        private Author author;

        public Author getAuthor() {
            return author;
        }
    }

    public static class Author {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * ChatViewModel treats the chat as loaded whenever this holder exists, even if its data list
     * is null or empty.
     */
    public static class ChatDataHolder {
        private List<ChatData> data;

        public List<ChatData> getData() {
            return data;
        }
    }
}
