/*
 * Renders a full-width, vertically scrollable page of body text, with a small close button at the
 * top that calls onClose and an optional title above the text. Everything sits in one Column, so
 * the fixed spacers set the vertical rhythm. The title and its trailing spacer appear only when
 * title is non-null.
 */
package app.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.Close
import app.icons.MeteorIcons
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.SurfaceColors
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.TitleStyles
import app.ui.spacing.Spacing
import app.ui.spacing.Space2

@Composable
fun showDialogPage(
    content: String,
    title: String? = null,
    onClose: () -> Unit
) {
    // Remembered so the scroll position survives recomposition instead of resetting to the top.
    val scrollState = rememberScrollState()
    // Modifier order matters here. The background is applied before the insets, so the surface
    // colour also fills behind the system bars. The safe-drawing and 24dp horizontal padding come
    // before verticalScroll, so the scrolling content stays inset.
    Column(
        modifier = Modifier
            .background(SurfaceColors.getDefaultSurfaceColor())
            .fillMaxWidth()
            .safeDrawingPadding()
            .padding(horizontal = 24.dp)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(48.dp))

        IconButton(
            onClick = onClose,
            contentDescription = "Close",
            icon = MeteorIcons.Close,
            size = ComponentSize.Small
        )

        Spacer(modifier = Modifier.height(40.dp))

        // When title is null, this whole block is skipped, and the body text follows the 40dp gap
        // directly.
        title?.let {
            Text(
                text = it,
                style = TitleStyles.title()
            )
            Spacer(modifier = Modifier.height(Spacing.Space2))
        }

        Text(
            text = content,
            softWrap = true,
            style = BodyTextStyles.body()
        )

        Spacer(modifier = Modifier.height(24.dp))
    }
}
