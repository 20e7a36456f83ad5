/*
 * Shows a modal dialog with a title, an optional image loaded from a URL and optional description
 * text, closed either by its Close button or by the dialog's own dismiss request. Both paths call
 * the same onDismiss callback, so the caller owns visibility and must stop composing the dialog to
 * hide it.
 */
package addon.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ui.buttons2.ButtonPrimary
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.OverlineTextScope
import app.ui.fonts.TitleStyles
import coil.compose.AsyncImage
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * Generic info dialog for add-on details.
 *
 * Displays title, optional image and optional description. Supports accessibility testing via testTag.
 */
@Composable
fun AddOnInfoDialog(
    title: String,
    description: String?,
    imageUrl: String?,
    onDismiss: () -> Unit
) {
    // Turning off usePlatformDefaultWidth drops the platform's fixed dialog width, so fillMaxWidth
    // on the Surface spans the window minus 16 dp on each side.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Surface(
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .testTag("addOnInfoDialog"),
            shape = RoundedCornerShape(8.dp)
        ) {
            // The content scrolls vertically, so a long description or a tall image stays
            // reachable on short screens. Padding comes before verticalScroll, so the 24 dp inset
            // stays outside the scrolling area.
            Column(
                modifier =
                Modifier
                    .padding(24.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    style = TitleStyles.getBoldTitleCompact(OverlineTextScope)
                )

                // A null imageUrl leaves the image out entirely, and the 16 dp spacing then
                // separates only the remaining children.
                if (imageUrl != null) {
                    // The image is capped at 200 dp tall and scaled to fit without cropping, and
                    // the title serves as its accessibility description.
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = title,
                        modifier = Modifier.fillMaxWidth().heightIn(max = 200.dp),
                        contentScale = ContentScale.Fit
                    )
                }

                if (description != null) {
                    Text(
                        text = description,
                        style = FootnoteTextStyles.getRegular(FootnoteTextScope)
                    )
                }

                // The Close button calls the same onDismiss as an outside dismiss request, and its
                // test tag lets UI tests find it.
                ButtonPrimary(
                    onClick = onDismiss,
                    modifier =
                    Modifier
                        .wrapContentSize()
                        .testTag("addOnInfoDialogClose"),
                    text = "Close"
                )
            }
        }
    }
}
