/*
 * Holds error, success and warning colors, plus a foreground and background pair for each of three
 * text-length levels. Defaults come from the light palette. applyTheme switches only error and
 * success; warning and the six text-length colors keep their constructor values for the life of
 * the instance. Every color except success is publicly readable.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

class FeedbackColors(
    error: Color = LightPalette.error,
    success: Color = LightPalette.success,
    warning: Color = LightPalette.warning,
    colorTextLengthTooShort: Color = LightPalette.colorTextLengthTooShort,
    colorTextLengthBgTooShort: Color = LightPalette.colorTextLengthBgTooShort,
    colorTextLengthMedium: Color = LightPalette.colorTextLengthMedium,
    colorTextLengthBgMedium: Color = LightPalette.colorTextLengthBgMedium,
    colorTextLengthLong: Color = LightPalette.colorTextLengthLong,
    colorTextLengthBgLong: Color = LightPalette.colorTextLengthBgLong,
) {
    var error: Color = error
        private set

    private var success: Color = success

    var warning: Color = warning
        private set

    /**
     * Each length level has a foreground and a background color, such as this one and
     * colorTextLengthBgTooShort; applyTheme changes none of the six.
     */
    var colorTextLengthTooShort: Color = colorTextLengthTooShort
        private set

    var colorTextLengthBgTooShort: Color = colorTextLengthBgTooShort
        private set

    var colorTextLengthMedium: Color = colorTextLengthMedium
        private set

    var colorTextLengthBgMedium: Color = colorTextLengthBgMedium
        private set

    var colorTextLengthLong: Color = colorTextLengthLong
        private set

    var colorTextLengthBgLong: Color = colorTextLengthBgLong
        private set

    /**
     * The dark palette holds the same values as the light one, so with default colors this call
     * changes nothing visible; it does replace custom error or success colors.
     */
    fun applyTheme(isDark: Boolean) {
        if (isDark) {
            error = DarkPalette.error
            success = DarkPalette.success
        } else {
            error = LightPalette.error
            success = LightPalette.success
        }
    }

    private object LightPalette {
        val error = Color(0xFFE60000)
        val success = Color(0xFF87BC1D)
        val warning = Color(0xFFEE4055)
        val colorTextLengthTooShort = Color(0xFFEE4055)
        val colorTextLengthBgTooShort = Color(0xFFED939C)
        val colorTextLengthMedium = Color(0xFFF18E0D)
        val colorTextLengthBgMedium = Color(0xFFFCE9D2)
        val colorTextLengthLong = Color(0xFF3BAA33)
        val colorTextLengthBgLong = Color(0xFFAEE2AA)
    }

    private object DarkPalette {
        val error = Color(0xFFE60000)
        val success = Color(0xFF87BC1D)
        val warning = Color(0xFFEE4055)
        val colorTextLengthTooShort = Color(0xFFEE4055)
        val colorTextLengthBgTooShort = Color(0xFFED939C)
        val colorTextLengthMedium = Color(0xFFF18E0D)
        val colorTextLengthBgMedium = Color(0xFFFCE9D2)
        val colorTextLengthLong = Color(0xFF3BAA33)
        val colorTextLengthBgLong = Color(0xFFAEE2AA)
    }
}
