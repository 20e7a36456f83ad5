/*
 * Body text styles as composable extension getters on BodyTextScope. All use nunitoSansFamily at a
 * 16dp size and 24dp line height, and differ only in weight and decoration. Each read calls
 * getTextStyle again, so these getters can only be read from composable code.
 */
package app.ui.fonts

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.fonts.FontFamilies
import app.fonts.getTextStyle

val BodyTextScope.Regular: TextStyle
  @Composable
  get() = getTextStyle(
    fontFamily = FontFamilies.nunitoSansFamily,
    fontSize = 16.dp,
    lineHeight = 24.dp,
  )

val BodyTextScope.Bold: TextStyle
  @Composable
  get() = getTextStyle(
    fontFamily = FontFamilies.nunitoSansFamily,
    fontSize = 16.dp,
    lineHeight = 24.dp,
    fontWeight = FontWeight.Bold,
  )

/**
 * Underline is also bold, while Strikethrough keeps the default weight.
 */
val BodyTextScope.Underline: TextStyle
  @Composable
  get() = getTextStyle(
    fontFamily = FontFamilies.nunitoSansFamily,
    fontSize = 16.dp,
    lineHeight = 24.dp,
    fontWeight = FontWeight.Bold,
    textDecoration = TextDecoration.Underline
  )

val BodyTextScope.Strikethrough: TextStyle
  @Composable
  get() = getTextStyle(
    fontFamily = FontFamilies.nunitoSansFamily,
    fontSize = 16.dp,
    lineHeight = 24.dp,
    textDecoration = TextDecoration.LineThrough
  )
