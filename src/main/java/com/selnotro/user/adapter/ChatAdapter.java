/*
 * Binds chat messages from a Firebase Realtime Database query to item_chat rows through
 * FirebaseUI's FirebaseRecyclerAdapter, which keeps the list in step with the query. Each row is
 * aligned to the end or the start depending on who sent it, and shows the message text and its
 * time. The time is parsed with the server format and shown with ResponseChecker's time format.
 * Binding an unread message from the other side passes its database key to
 * ChatActivity.markAsRead, so being displayed is what marks a message read.
 */
package com.selnotro.user.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.selnotro.user.ChatActivity;
import com.selnotro.user.DateFormats;
import com.selnotro.user.R;
import com.selnotro.user.models.datamodels.Message;

import java.text.ParseException;

import app.parser.ResponseChecker;
import app.util.Logger;

/**
 * The messages of an order's chat: the user's own on the right, the other party's on the left;
 * an unread message from the other party is marked read once shown.
 */
public class ChatAdapter extends FirebaseRecyclerAdapter<Message, ChatAdapter.MessageHolder> {

    private final ChatActivity chatActivity;

    public ChatAdapter(ChatActivity chatActivity, FirebaseRecyclerOptions<Message> options) {
        super(options);
        this.chatActivity = chatActivity;
    }

    @NonNull
    @Override
    public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull MessageHolder holder, int position, @NonNull Message message) {
        // senderType 2 counts as the user's own message; any other value is the other party's.
        boolean isMine = message.getSenderType() == 2;
        holder.row.setGravity(isMine ? Gravity.END : Gravity.START);
        holder.text.setText(message.getMessage());
        // A time that fails to parse is only logged.
        try {
            holder.time.setText(ResponseChecker.getInstance().timeFormat.format(DateFormats.serverDateFormat.parse(message.getTime())));
        } catch (ParseException e) {
            Logger.logError("ChatAdapter", e);
        }
        if (!isMine && !message.isRead()) {
            // getRef(position).getKey() is the message's node key; a row can be bound again on
            // scroll or change, so this may be called more than once before the message's read
            // flag turns true.
            chatActivity.markAsRead(getRef(position).getKey());
        }
    }

    protected static class MessageHolder extends RecyclerView.ViewHolder {
        private final LinearLayout row;
        private final TextView text;
        private final TextView time;

        public MessageHolder(View view) {
            super(view);
            // The root of item_chat must be a LinearLayout, because its gravity is what moves the
            // message to one side.
            row = (LinearLayout) view;
            text = view.findViewById(R.id.tvMessage);
            time = view.findViewById(R.id.tvMessageTime);
        }
    }
}
