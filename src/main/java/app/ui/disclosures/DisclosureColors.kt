/*
 * Groups the colors for a disclosure; collapseAction falls back to the cta color unless it is
 * given.
 */
package app.ui.disclosures

import androidx.compose.ui.graphics.Color

data class DisclosureColors(
    val background: Color,
    val border: Color,
    val text: Color,
    val cta: Color,
    val collapseAction: Color = cta
)
