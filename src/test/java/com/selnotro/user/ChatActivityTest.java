/*
 * Opens the chat of the current order from its detail screen, sends a message and checks that it
 * is listed trimmed. It then writes an answer straight into the Firebase database under the order
 * and waits for the chat to list it as read.
 */
package com.selnotro.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selnotro.user.adapter.ChatAdapter;
import com.selnotro.user.models.datamodels.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends BackendTestBase {

    @Test
    public void sentMessageIsListedAndAnAnswerIsMarkedRead() {
        OrderDetailActivity detail = ProviderTrackSheetTest.openCurrentOrder(this);
        detail.findViewById(R.id.btnChat).performClick();
        Intent chatIntent = nextStarted(detail);
        // The chat is keyed by the order id ord1, and the database path below reuses it.
        assertEquals("ord1", chatIntent.getStringExtra("order_id"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        RecyclerView list = chat.findViewById(R.id.rcvChat);
        ChatAdapter adapter = (ChatAdapter) list.getAdapter();

        ((EditText) chat.findViewById(R.id.messageEditText)).setText("  Please ring twice ");
        chat.findViewById(R.id.btnSend).performClick();
        waitUntil(() -> adapter.getItemCount() == 1);
        assertEquals("Please ring twice", adapter.getItem(0).getMessage());
        assertEquals("", ((EditText) chat.findViewById(R.id.messageEditText)).getText().toString());

        // push makes a fresh key, and the message carries that key as its own id.
        DatabaseReference answer = FirebaseDatabase.getInstance().getReference().child("ord1").child("1").push();
        answer.setValue(new Message(answer.getKey(), 1, "On our way", "2026-12-16T07:00:00.000Z", 1, "5f1a2b3c4d5e6f7a8b9c0d1e", false));
        // The answer reaches the chat only through the database, so the wait covers both its
        // listing and its read flag, which was written false and must turn true.
        waitUntil(() -> adapter.getItemCount() == 2 && adapter.getItem(1).isRead());
        assertTrue(adapter.getItem(1).isRead());
    }
}
