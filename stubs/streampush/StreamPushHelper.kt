// Stand-in for the unserved Stream push (Firebase) SDK's messaging delegate: hands chat pushes to the chat client and
// registers the device's push token with it.
package streampush

import com.google.firebase.messaging.RemoteMessage
import io.getstream.android.push.PushProvider
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.client.models.Device
import io.getstream.chat.android.client.models.PushMessage

object StreamPushHelper {
    /** True when [message] is a chat push; the client then shows (or suppresses) its notification. */
    fun handlePushMessage(message: RemoteMessage): Boolean {
        val data = message.data
        if (!ChatClient.isValidRemoteMessage(data)) return false
        val channelType = data["channel_type"] ?: return false
        val channelId = data["channel_id"] ?: return false
        ChatClient.handlePushMessage(
            PushMessage(channelId = channelId, messageId = data.getValue("id"), channelType = channelType,
                type = data["type"], body = data["body"], title = data["title"])
        )
        return true
    }

    fun registerToken(token: String, providerName: String?) {
        ChatClient.setDevice(Device(token, PushProvider.FIREBASE, providerName))
    }
}
