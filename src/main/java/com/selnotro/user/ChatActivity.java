/*
 * Shows a live chat thread stored in Firebase Realtime Database under orderId/chatType and lets
 * the user add messages to it. onCreate reads the order, type, receiver and title from the intent,
 * builds the UTC timestamp formatter and the root reference, makes the send button usable only for
 * non-blank input, then builds the list adapter. onResume and onPause start and stop the adapter's
 * listening. Sending pushes a new key at the thread path and writes a Message there, while
 * markAsRead sets is_read on one message.
 */
package com.selnotro.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.firebase.ui.database.SnapshotParser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selnotro.user.adapter.ChatAdapter;
import com.selnotro.user.models.datamodels.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ChatActivity extends BaseActivity {

    /**
     * Overwritten in onCreate by the order_id extra; with chatType it picks the database node of
     * the thread.
     */
    private String orderId = "Demo";
    private String chatType = "";
    private String receiverId = "";
    private Button sendButton;
    private EditText messageInput;
    private RecyclerView recyclerView;

    private DatabaseReference chatRef;
    private ChatAdapter chatAdapter;
    private SimpleDateFormat timeFormat;

    /**
     * Reads chatRef, orderId and chatType, so it must run after setupFirebase and after the intent
     * extras are read, as onCreate does.
     */
    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short thread pinned to the bottom, next to the input.
        layoutManager.setStackFromEnd(true);

        SnapshotParser<Message> messageParser = snapshot -> parseMessage(snapshot);

        DatabaseReference query = chatRef.child(orderId).child(chatType);

        FirebaseRecyclerOptions<Message> options = new FirebaseRecyclerOptions.Builder<Message>().setQuery(query, messageParser).build();

        chatAdapter = new ChatAdapter(this, options);

        chatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int itemPosition, int itemCount) {
                super.onItemRangeInserted(itemPosition, itemCount);

                int chatCount = chatAdapter.getItemCount();
                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

                // True when nothing is laid out yet (-1) or the reader sat at the old end, e.g.
                // with 5 items, an insert at position 4 and position 3 fully visible, the list
                // scrolls to the new item 4.
                boolean scrollToRecyclerEnd = lastVisiblePosition == -1 ||
                        ((itemPosition >= chatCount - 1) && (lastVisiblePosition == itemPosition - 1));

                if (scrollToRecyclerEnd) {
                    recyclerView.scrollToPosition(itemPosition);
                } else {
                    // Otherwise it still jumps to the last item, chatCount - 1.
                    recyclerView.scrollToPosition(chatCount - 1);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(chatAdapter);
    }

    private void setupFirebase() {
        // The pattern writes literal T and Z, so the zone is set to UTC to make the Z true.
        timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        chatRef = FirebaseDatabase.getInstance().getReference();

    }

    // parse the message from Firebase
    private static Message parseMessage(DataSnapshot snapshot) {
        return snapshot.getValue(Message.class);
    }


    private void sendMessage() {
        if (chatRef == null) {
            return;
        }
        // push().getKey() makes a new key on the client, and the message is saved under that key
        // so its stored id matches its node name.
        String messageId = chatRef.child(orderId).child(chatType).push().getKey();
        if (!TextUtils.isEmpty(messageId)) {
            // Integer.parseInt throws NumberFormatException if the type extra is not a whole
            // number.
            Message message = new Message(messageId, Integer.parseInt(chatType), messageInput.getText().toString().trim(), timeFormat.format(new Date()), 2, receiverId, false);
            chatRef.child(orderId).child(chatType).child(messageId).setValue(message);
            // Clearing the field fires the text watcher, which disables the button again.
            messageInput.setText("");
        }
    }

    @Override
    protected void onBackNavigation() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the reverse of the forward slide, so the screen leaves toward the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSend) {
            sendMessage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initToolbar();
        orderId = getIntent().getStringExtra("order_id");
        chatType = getIntent().getStringExtra("type");
        receiverId = getIntent().getStringExtra("receiver_id");
        String title = getIntent().getStringExtra("title");

        setToolbarTitle(title);

        setupFirebase();

        recyclerView = findViewById(R.id.rcvChat);
        sendButton = findViewById(R.id.btnSend);
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(false);
        sendButton.setAlpha(0.5f);

        messageInput = findViewById(R.id.messageEditText);
        messageInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Trimming keeps the button off for whitespace-only text, in line with the trim in
                // sendMessage.
                if (s.toString().trim().length() > 0) {
                    sendButton.setEnabled(true);
                    sendButton.setAlpha(1.0f);
                } else {
                    sendButton.setEnabled(false);
                    sendButton.setAlpha(0.5f);
                }


            }

            public void afterTextChanged(Editable s) {

            }
        });
        setupRecyclerView();
    }


    @Override
    public void onPause() {
        if (chatAdapter != null) {
            // Stops Firebase updates while the screen is hidden; onResume restarts them, and the
            // adapter already exists then because onCreate runs first.
            chatAdapter.stopListening();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (chatAdapter != null) {
            chatAdapter.startListening();
        }
    }

    public void markAsRead(String messageId) {

        // Needs chatRef, so it only works after onCreate has called setupFirebase; only the
        // is_read child is written, and the rest of the message stays as it was.
        chatRef.child(orderId).child(chatType).child(messageId).child("is_read").setValue(true);
    }

}
