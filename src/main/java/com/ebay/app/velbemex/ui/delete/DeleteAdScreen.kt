/*
 * Shows a full-screen confirmation before a listing is deleted, with a close button at the top, a
 * fixed title and warning text, and a Delete button at the bottom. The caller supplies both
 * callbacks, and the isLoading flag disables the Delete button so taps stop reaching
 * onMajorButtonClick.
 */
package com.ebay.app.velbemex.ui.delete

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.topbutton.TopCloseButton
import app.ui.colors.SurfaceColors
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.Regular
import app.ui.fonts.TitleStyles
import ui.bottombutton.BottomButton

/**
 * Adds 24dp of padding on every side to whatever modifier the caller passes. The title and warning
 * text are fixed English strings.
 */
@Composable
private fun DeleteAdContent(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(horizontal = 24.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title
        Text(
            text = "Are You Sure You Want to Delete This Listing?",
            style = TitleStyles.BoldTitleSmall
        )
        // Puts a 16dp gap between the title and the warning text.
        Spacer(modifier = Modifier.height(16.dp))

        // Subtitle
        Text(
            text = "Once deleted, this listing will be permanently removed from your profile, and you will no longer have access to it. This action cannot be undone.",
            style = BodyTextStyles.Regular,
        )
    }
}

/**
 * The close button calls onBackClick. The Delete button calls onMajorButtonClick only while
 * isLoading is false.
 */
@Composable
fun DeleteAdScreen(
    isLoading: Boolean = false,
    onBackClick: () -> Unit,
    onMajorButtonClick: () -> Unit
) {
    // The safe-drawing padding comes before the background, so the surface colour fills only the
    // area inside the system insets. The weighted spacer takes up the spare height, which keeps
    // the button at the bottom.
    Column(
        modifier = Modifier
            .safeDrawingPadding()
            .background(SurfaceColors.getDefaultSurfaceColor()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top Bar
        TopCloseButton(onBackClick, modifier = Modifier.testTag("delete_close_button"))

        // Main content (Title + Subtitle)
        DeleteAdContent(Modifier)

        // Spacer to push button to the bottom
        Spacer(modifier = Modifier.weight(1f))

        // Delete button at the bottom
        BottomButton(
            buttonText = "Delete",
            modifier = Modifier.testTag("delete_confirm_button"),
            enabled = !isLoading,
            onClick = { onMajorButtonClick() }
        )
    }
}
