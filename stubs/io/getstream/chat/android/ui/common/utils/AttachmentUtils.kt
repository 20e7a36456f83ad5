// Stand-in for the unserved Stream Chat SDK (ui-common): attachment checks.
package io.getstream.chat.android.ui.common.utils

import io.getstream.chat.android.models.Attachment

object AttachmentUtils {
    /** Attachments the chat never offers to copy or open as links (animated giphy cards). */
    fun isExcluded(attachment: Attachment): Boolean = attachment.type == "giphy"
}
