package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.ui.graphics.vector.ImageVector
import molecule.actionribbon.Sentiment

/**
 * Styles for a label.
 *
 * - [Primary]
 * - [Secondary]
 * - [Ribbon]
 */
sealed class LabelStyle {
    /* Primary text label.*/
    data class Primary(
        val labelId: Int,
    ) : LabelStyle() {
    }

    /* Secondary text label.*/
    data class Secondary(
        val labelId: Int,
    ) : LabelStyle() {
    }

    // Ribbon styled label
    data class Ribbon(
        val labelId: Int,
        val type: Sentiment,
        val text: String? = null,
        val supportingText: String? = null,
        val logo: ImageVector? = null,
        val icon: ImageVector? = null,
        val clickable: Boolean = true,
        val dismissable: Boolean = false,
    ) : LabelStyle()
}
