// Stand-in for the unserved Stream Chat SDK (client events): the base of the events the client emits, named by type.
package io.getstream.chat.android.client.events

abstract class ChatEvent {
    abstract val type: String
}
