/*
 * Chat message mapped to and from the Firebase Realtime Database: the empty constructor lets the
 * database build instances, PropertyName maps three fields to snake_case keys, and the other
 * fields use their own names. The full constructor builds a message to store.
 */
package com.selnotro.user.models.datamodels;

import com.google.firebase.database.PropertyName;

/**
 * A chat message about an order, as stored in the chat database under its push key.
 */
public class Message {

    private String id;
    private int type;
    private String message;
    private String time;
    @PropertyName("sender_type")
    private int senderType;
    @PropertyName("receiver_id")
    private String receiverId;
    /**
     * Set only through the constructor or by the database; this class has no setter to mark a
     * message as read.
     */
    @PropertyName("is_read")
    private boolean read;

    public Message() {
    }

    public Message(String id, int type, String message, String time, int senderType, String receiverId, boolean read) {
        this.id = id;
        this.type = type;
        this.message = message;
        this.time = time;
        this.senderType = senderType;
        this.receiverId = receiverId;
        this.read = read;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    /**
     * 2 when the user sent it.
     */
    public int getSenderType() {
        return senderType;
    }

    public boolean isRead() {
        return read;
    }
}
