package com.velderex.uicomponents.compose

import androidx.compose.ui.text.font.FontFamily

/**
 * Font family of button texts: the bold Lato family.
 */
object AppFonts {
    fun fontFamily(): FontFamily = latoFontFamily
}
