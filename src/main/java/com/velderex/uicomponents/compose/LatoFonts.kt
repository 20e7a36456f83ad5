/*
 * Defines a font family holding only the bold Lato resource, for text using FontWeight.Bold.
 */
package com.velderex.uicomponents.compose

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.velderex.uicomponents.R

val latoFontFamily = FontFamily(
    Font(R.font.lato_bold, FontWeight.Bold)
)
