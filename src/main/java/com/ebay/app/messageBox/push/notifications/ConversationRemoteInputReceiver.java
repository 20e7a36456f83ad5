/*
 * Handles an inline reply typed into a conversation notification. It reads the conversation id
 * from the intent extras and the typed text from the RemoteInput results, and hands both to
 * ConversationReplySender. It then broadcasts a dismiss intent for that conversation's
 * notification. Nothing is sent or dismissed when the intent has no extras or carries no
 * RemoteInput results.
 */
package com.ebay.app.messageBox.push.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.RemoteInput;

import com.ebay.app.common.push.DismissNotificationsReceiver;

import messaging.ConversationReplySender;

public class ConversationRemoteInputReceiver extends BroadcastReceiver {

    private void sendReply(String conversationId, String text) {
        new ConversationReplySender().sendReply(conversationId, text);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A missing id becomes an empty string rather than null.
            String conversationId = extras.getString("conversation_id", "");

            Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
            if (remoteInput != null) {
                CharSequence chars = remoteInput.getCharSequence("remote_reply");
                String inputString = chars != null ? chars.toString() : null;
                sendReply(conversationId, inputString);

                // Dismiss the Conversation Notification matching the conversationId
                context.sendBroadcast(DismissNotificationsReceiver.createDismissIntent(conversationId));
            }
        }
    }
}
