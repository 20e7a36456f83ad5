// Stand-in for the unserved Stream Chat SDK (compose attachments): factories that draw image, link and file
// attachments inside messages and as previews in the composer.
package io.getstream.chat.android.compose.ui.attachments

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.models.Attachment
import io.getstream.chat.android.models.Message

/** What an attachment factory gets to draw for one message. */
data class AttachmentState(val message: Message, val isMine: Boolean = false)

/**
 * defaultFactories yields only three factories (links, images, and a catch-all for any other
 * attachment), while the SDK also ships factories for video, giphy, audio recordings and uploads.
 */
open class AttachmentFactory(
    val canHandle: (attachments: List<Attachment>) -> Boolean,
    val previewContent: (@Composable (modifier: Modifier, attachments: List<Attachment>, onAttachmentRemoved: (Attachment) -> Unit) -> Unit)? = null,
    val content: @Composable (modifier: Modifier, attachmentState: AttachmentState) -> Unit,
)

/**
 * Any attachment with an imageUrl and neither titleLink nor ogUrl counts as an image here,
 * whatever its type.
 */
internal fun Attachment.isImage(): Boolean =
    type == "image" || mimeType?.startsWith("image/") == true || (imageUrl != null && titleLink == null && ogUrl == null)

internal fun Attachment.isLink(): Boolean = !isImage() && (titleLink != null || ogUrl != null)

internal fun Attachment.imageModel(): Any? = imageUrl ?: thumbUrl ?: upload

object StreamAttachmentFactories {
    /**
     * [onMediaContentItemClick] receives (preview launcher (none here: null), message, attachment position,
     * video thumbnails enabled, download uri generator (null), download interceptor (null), image resizing (null),
     * skip enrich url).
     */
    fun defaultFactories(
        linkDescriptionMaxLines: Int = 5,
        onLinkContentItemClick: (context: Context, previewUrl: String) -> Unit = { context, url ->
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        },
        onMediaContentItemClick: (Any?, Message, Int, Boolean, Any?, Any?, Any?, Boolean) -> Unit = { _, _, _, _, _, _, _, _ -> },
    ): List<AttachmentFactory> = listOf(
        AttachmentFactory(
            canHandle = { list -> list.isNotEmpty() && list.any { it.isLink() } },
            content = { modifier, state ->
                val context = LocalContext.current
                Column(modifier) {
                    state.message.attachments.filter { it.isLink() }.forEach { link ->
                        val url = link.titleLink ?: link.ogUrl ?: return@forEach
                        Column(Modifier.clickable { onLinkContentItemClick(context, url) }.padding(8.dp)) {
                            link.imageModel()?.let { AsyncImage(model = it, contentDescription = null, modifier = Modifier.sizeIn(maxHeight = 160.dp)) }
                            link.title?.let { Text(it, style = ChatTheme.typography.bodyBold) }
                            link.text?.let { Text(it, style = ChatTheme.typography.footnote, maxLines = linkDescriptionMaxLines) }
                        }
                    }
                }
            },
        ),
        AttachmentFactory(
            canHandle = { list -> list.isNotEmpty() && list.all { it.isImage() } },
            previewContent = { modifier, attachments, onAttachmentRemoved ->
                Row(modifier) {
                    attachments.forEach { attachment ->
                        Box(Modifier.padding(4.dp).size(72.dp)) {
                            AsyncImage(model = attachment.imageModel(), contentDescription = attachment.name,
                                contentScale = ContentScale.Crop, modifier = Modifier.size(72.dp).clip(ChatTheme.shapes.attachment))
                            Text("×", color = Color.White, modifier = Modifier.align(Alignment.TopEnd)
                                .background(Color(0x99000000), CircleShape).clickable { onAttachmentRemoved(attachment) }.padding(horizontal = 6.dp))
                        }
                    }
                }
            },
            content = { modifier, state ->
                Column(modifier) {
                    // The default onMediaContentItemClick does nothing, so tapping an image opens
                    // no gallery, unlike the SDK default, which opens its media gallery preview.
                    state.message.attachments.forEachIndexed { index, attachment ->
                        AsyncImage(model = attachment.imageModel(), contentDescription = attachment.name,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.padding(2.dp).sizeIn(maxWidth = 250.dp, maxHeight = 250.dp).clip(ChatTheme.shapes.attachment)
                                .clickable { onMediaContentItemClick(null, state.message, index, false, null, null, null, false) })
                    }
                }
            },
        ),
        AttachmentFactory(
            canHandle = { list -> list.isNotEmpty() },
            previewContent = { modifier, attachments, onAttachmentRemoved ->
                Column(modifier) {
                    attachments.forEach { a ->
                        Text((a.name ?: a.title ?: "file") + "  ×", modifier = Modifier.clickable { onAttachmentRemoved(a) }.padding(4.dp))
                    }
                }
            },
            content = { modifier, state ->
                val context = LocalContext.current
                Column(modifier) {
                    state.message.attachments.forEach { a ->
                        val url = a.assetUrl ?: a.imageUrl
                        // Files show only a name with no icon, size or download control, and a tap
                        // opens the asset or image URL through onLinkContentItemClick.
                        Text(a.name ?: a.title ?: url ?: "file", style = ChatTheme.typography.bodyBold,
                            modifier = Modifier.padding(8.dp).clickable(enabled = url != null) { url?.let { onLinkContentItemClick(context, it) } })
                    }
                }
            },
        ),
    )
}
