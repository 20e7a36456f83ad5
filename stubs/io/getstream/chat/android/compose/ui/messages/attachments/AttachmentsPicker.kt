// Stand-in for the unserved Stream Chat SDK (compose attachments picker): picks images through the system picker,
// copies them to the app cache and hands them back as attachments to upload.
package io.getstream.chat.android.compose.ui.messages.attachments

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.compose.viewmodel.messages.AttachmentsPickerViewModel
import io.getstream.chat.android.models.Attachment
import io.getstream.chat.android.ui.common.permissions.VisualMediaType
import java.io.File

/** Tabs of the picker. Only images are offered here. */
sealed interface AttachmentsPickerMode
object Images : AttachmentsPickerMode
object Files : AttachmentsPickerMode
object MediaCapture : AttachmentsPickerMode

@Composable
fun AttachmentsPicker(
    attachmentsPickerViewModel: AttachmentsPickerViewModel,
    onAttachmentsSelected: (List<Attachment>) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    onTabClick: (Int, AttachmentsPickerMode) -> Unit = { _, _ -> },
    shape: Shape = ChatTheme.shapes.bottomSheet,
) {
    val context = LocalContext.current
    val config = ChatTheme.systemAttachmentsPickerConfig
    val mime = when (config.visualMediaType) {
        VisualMediaType.IMAGE -> "image/*"
        VisualMediaType.VIDEO -> "video/*"
        VisualMediaType.IMAGE_AND_VIDEO -> "*/*"
    }
    val pickMany = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris ->
        val picked = uris.mapNotNull { toAttachment(context, it) }
        attachmentsPickerViewModel.selectAttachments(picked)
        if (picked.isNotEmpty()) onAttachmentsSelected(picked)
    }
    val pickOne = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val picked = listOfNotNull(uri?.let { toAttachment(context, it) })
        attachmentsPickerViewModel.selectAttachments(picked)
        if (picked.isNotEmpty()) onAttachmentsSelected(picked)
    }
    Column(modifier = modifier.fillMaxWidth().background(ChatTheme.colors.barsBackground, shape).padding(16.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A tap opens the system content picker at once, and whatever can be copied is handed
            // to onAttachmentsSelected straight away. The library's picker instead shows its own
            // tabbed grid, where items are ticked first and then confirmed.
            TextButton(onClick = {
                onTabClick(0, Images)
                if (config.visualMediaAllowMultiple) pickMany.launch(mime) else pickOne.launch(mime)
            }) { Text("Gallery", color = ChatTheme.colors.primaryAccent) }
            TextButton(onClick = onDismiss) { Text("Cancel", color = ChatTheme.colors.textLowEmphasis) }
        }
    }
}

/** Copies the picked content into the cache so it can be uploaded as a file. */
private fun toAttachment(context: Context, uri: Uri): Attachment? {
  return try {
    val resolver = context.contentResolver
    val mimeType = resolver.getType(uri)
    var name: String? = null
    resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { c ->
        if (c.moveToFirst()) name = c.getString(0)
    }
    val dir = File(context.cacheDir, "chat-attachments").apply { mkdirs() }
    val file = File(dir, System.currentTimeMillis().toString() + "-" + (name ?: "attachment").replace('/', '_'))
    resolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return null
    Attachment(type = if (mimeType?.startsWith("image/") == true) "image" else "file", mimeType = mimeType,
        name = name ?: file.name, fileSize = file.length().toInt(), upload = file)
} catch (e: Exception) {
    null
  }
}
