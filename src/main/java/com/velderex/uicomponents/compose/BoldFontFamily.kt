package com.velderex.uicomponents.compose

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.velderex.meteor.R

/** The app's sans face in bold only, so text set in it is bold whatever its font weight. */
val boldFontFamily: FontFamily = FontFamily(Font(R.font.nunito_sans_bold))
