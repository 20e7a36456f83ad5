package com.ebay.app.syi.adform.ui.dynamicviews.landanor

import androidx.compose.ui.graphics.Color
import theme.getBorderScheme
import theme.getElevationScheme
import theme.getFontFamilies

enum class ConfidenceLevel(
    val textColor: Color,
    val backgroundColor: Color,
    val displayText: String
) {
    LOW(
        textColor = getFontFamilies().foreground(),
        backgroundColor = getFontFamilies().background(),
        displayText = "LOW CONFIDENCE"
    ),
    MEDIUM(
        textColor = getBorderScheme().foreground(),
        backgroundColor = getBorderScheme().background(),
        displayText = "MID CONFIDENCE"
    ),
    HIGH(
        textColor = getElevationScheme().accent(),
        backgroundColor = getElevationScheme().background(),
        displayText = "HIGH CONFIDENCE"
    );

    companion object {
        /**
         * Maps the backend codes "HIGH", "MED" and "LOW"; null or any other string, including
         * "MEDIUM", falls back to LOW.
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
