/*
 * Maps a confidence value string to one of three levels. Each level carries a text color, a
 * background color and a label, and the colors are read from the theme schemes when the enum is
 * first loaded.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.landanor

import androidx.compose.ui.graphics.Color
import app.theme.getBorderScheme
import app.theme.getElevationScheme
import app.theme.getFontFamilies

enum class ConfidenceLevel(
    val textColor: Color,
    val backgroundColor: Color,
    val displayText: String
) {
    LOW(
        textColor = getFontFamilies().brand500,
        backgroundColor = getFontFamilies().brand100,
        displayText = "LOW CONFIDENCE"
    ),
    MEDIUM(
        textColor = getBorderScheme().brand600,
        backgroundColor = getBorderScheme().brand100,
        displayText = "MID CONFIDENCE"
    ),
    HIGH(
        textColor = getElevationScheme().brand600,
        backgroundColor = getElevationScheme().brand100,
        displayText = "HIGH CONFIDENCE"
    );

    companion object {
        /**
         * Only "MED" selects MEDIUM; null and any unrecognised string fall back to LOW.
         */
        fun fromValue(value: String?): ConfidenceLevel {
            return when (value) {
                "HIGH" -> HIGH
                "MED" -> MEDIUM
                "LOW" -> LOW
                else -> LOW
            }
        }
    }
}
