/*
 * Shows a chat as a RecyclerView list whose rows are bound from ChatData, one item_chat layout per
 * message, with either the text or the attachment image visible. The add, remove and clear methods
 * change the list and then send the matching notify call, so the list must be changed only through
 * them. Taps and long presses go to the ChatListener given at construction.
 */
package com.telretix.app.mycourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telretix.app.R;
import com.telretix.app.listener.ChatListener;
import com.telretix.app.response.chat.ChatData;
import com.telretix.app.utils.DateFormatUtil;

import java.util.List;

/**
 * Rows of a chat: a message's text or image. A long press asks to delete it; a tap on an image
 * zooms it.
 */
public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {

    private final Context context;
    private final List<ChatData> chatList;
    private final ChatListener chatListener;

    /**
     * The list is kept as given, not copied, so the caller's list and the adapter's rows are the
     * same object.
     */
    public ChatListAdapter(Context context, List<ChatData> chatList, ChatListener chatListener) {
        this.context = context;
        this.chatList = chatList;
        this.chatListener = chatListener;
    }

    /**
     * A batch append redraws the whole list with notifyDataSetChanged, with no per-item animation.
     */
    public void addToChatList(List<ChatData> chats) {
        chatList.addAll(chats);
        notifyDataSetChanged();
    }

    /**
     * The new message goes at the end: with 3 rows it lands at index 3, and only that row is
     * announced as inserted.
     */
    public void addToChatList(ChatData chatData) {
        chatList.add(chatData);
        notifyItemInserted(chatList.size() - 1);
    }

    public void clearAllList() {
        chatList.clear();
        notifyDataSetChanged();
    }

    /**
     * ChatData defines no equals, so indexOf finds only the very instance that was added. A copy
     * from a new server reply matches nothing, and the call then does nothing.
     */
    public void removeFromChatList(ChatData chatData) {
        int position = chatList.indexOf(chatData);
        if (position >= 0) {
            chatList.remove(position);
            notifyItemRemoved(position);
        }
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        // Rows are recycled, so both branches set the visibility of the message and the image.
        // Leaving one out would let a reused row keep the previous message's view.
        ChatData chatData = chatList.get(position);
        holder.name.setText(chatData.getUser_name());
        holder.date.setText(DateFormatUtil.getFormattedDate(chatData.getCreated_at()));
        // An image message carries "file" as its comment, so only its image is shown.
        if (chatData.getAttachment() != null) {
            holder.message.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(context).load(chatData.getAttachment()).placeholder(R.drawable.dummy_mock_test).into(holder.image);
            holder.image.setOnClickListener(v -> chatListener.onTap(holder.image, chatData.getAttachment()));
        } else {
            holder.image.setVisibility(View.GONE);
            holder.message.setVisibility(View.VISIBLE);
            holder.message.setText(chatData.getComment());
        }
        // Returning true consumes the long press, so no ordinary click follows. The listener gets
        // the bound ChatData rather than a position, so later inserts above the row do not change
        // which message is meant.
        holder.itemView.setOnLongClickListener(v -> {
            chatListener.onLongPressed(chatData);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView message;
        final ImageView image;
        final TextView date;

        ChatViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_chat_name);
            message = itemView.findViewById(R.id.txt_chat_message);
            image = itemView.findViewById(R.id.img_chat_attachment);
            date = itemView.findViewById(R.id.txt_chat_date);
        }
    }
}
