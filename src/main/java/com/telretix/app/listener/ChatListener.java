/*
 * A tap passes the thumbnail view with its image URL; a long press passes the row's ChatData.
 */
package com.telretix.app.listener;

import android.widget.ImageView;

import com.telretix.app.response.chat.ChatData;

/**
 * What a chat row reports to its screen.
 */
public interface ChatListener {
    void onTap(ImageView thumbView, String imageUrl);

    void onLongPressed(ChatData chatData);
}
