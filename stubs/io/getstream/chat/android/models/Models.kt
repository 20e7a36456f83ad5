// Stand-in for the unserved Stream Chat SDK (models): the data classes the app's chat code reads and copies.
package io.getstream.chat.android.models

import java.io.File
import java.util.Date

data class User(
    val id: String = "",
    val name: String = "",
    val image: String = "",
    val role: String = "",
    val banned: Boolean = false,
    val online: Boolean = false,
    val extraData: Map<String, Any> = emptyMap(),
)

data class Member(
    val user: User,
    val createdAt: Date? = null,
    val updatedAt: Date? = null,
    val banned: Boolean = false,
    val shadowBanned: Boolean = false,
    val channelRole: String? = null,
)

data class Channel(
    val id: String = "",
    val type: String = "",
    val name: String = "",
    val image: String = "",
    val members: List<Member> = emptyList(),
    val messages: List<Message> = emptyList(),
    val createdAt: Date? = null,
    val updatedAt: Date? = null,
    val lastMessageAt: Date? = null,
    val unreadCount: Int = 0,
    val createdBy: User = User(),
    val ownCapabilities: Set<String> = emptySet(),
    val hidden: Boolean? = null,
    val extraData: Map<String, Any> = emptyMap(),
) {
    /** "type:id", the key channels are addressed by. */
    val cid: String get() = if (type.isEmpty() || id.isEmpty()) "" else "$type:$id"
}

data class Reaction(
    val messageId: String = "",
    val type: String = "",
    val score: Int = 1,
    val userId: String = "",
    val createdAt: Date? = null,
)

data class Attachment(
    val authorName: String? = null,
    val titleLink: String? = null,
    val ogUrl: String? = null,
    val imageUrl: String? = null,
    val assetUrl: String? = null,
    val thumbUrl: String? = null,
    val title: String? = null,
    val text: String? = null,
    val type: String? = null,
    val mimeType: String? = null,
    val fileSize: Int = 0,
    val name: String? = null,
    val upload: File? = null,
    val extraData: Map<String, Any> = emptyMap(),
)

data class Message(
    val id: String = "",
    val cid: String = "",
    val text: String = "",
    val user: User = User(),
    val attachments: List<Attachment> = emptyList(),
    val type: String = "regular",
    val createdAt: Date? = null,
    val updatedAt: Date? = null,
    val deletedAt: Date? = null,
    val parentId: String? = null,
    val replyTo: Message? = null,
    val reactionCounts: Map<String, Int> = emptyMap(),
    val ownReactions: List<Reaction> = emptyList(),
    val extraData: Map<String, Any> = emptyMap(),
)

data class UploadedFile(
    val file: String,
    val thumbUrl: String? = null,
    val extraData: Map<String, Any> = emptyMap(),
)

/** Order of the reaction groups under a message. */
interface ReactionSorting : Comparator<Map.Entry<String, Int>>

/** Most used reaction first. */
object ReactionSortingByCount : ReactionSorting {
    override fun compare(a: Map.Entry<String, Int>, b: Map.Entry<String, Int>): Int = b.value.compareTo(a.value)
}
