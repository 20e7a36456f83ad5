/*
 * Single headline style: a composable getter on HeadlineTextScope giving bold nunitoSansFamily
 * text at 18dp with a 32dp line height.
 */
package app.ui.fonts

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.fonts.FontFamilies
import app.fonts.getTextStyle

val HeadlineTextScope.Bold: TextStyle
  @Composable
  get() = getTextStyle(
    fontFamily = FontFamilies.nunitoSansFamily,
    fontSize = 18.dp,
    lineHeight = 32.dp,
    fontWeight = FontWeight.Bold,
  )
