// Stand-in for the unserved Stream Chat SDK (client models): connection result, push device and push message.
package io.getstream.chat.android.client.models

import io.getstream.android.push.PushProvider
import io.getstream.chat.android.models.User

data class ConnectionData(val user: User, val connectionId: String)

data class Device(val token: String, val pushProvider: PushProvider, val providerName: String?)

data class PushMessage(
    val channelId: String,
    val messageId: String,
    val channelType: String,
    val getstream: Map<String, Any?> = emptyMap(),
    val extraData: Map<String, Any?> = emptyMap(),
    val metadata: Map<String, Any?> = emptyMap(),
    val type: String? = null,
    val body: String? = null,
    val title: String? = null,
)
