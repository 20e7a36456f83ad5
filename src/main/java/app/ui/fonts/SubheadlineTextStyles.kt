/*
 * Subheadline styles as composable extension getters on SubheadlineTextScope, all using
 * nunitoSansFamily at a 14dp size and 20dp line height. Each read builds a style through
 * getTextStyle.
 */
package app.ui.fonts

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.fonts.FontFamilies
import app.fonts.getTextStyle

val SubheadlineTextScope.Bold: TextStyle
  @Composable
  get() = getTextStyle(
    fontFamily = FontFamilies.nunitoSansFamily,
    fontSize = 14.dp,
    lineHeight = 20.dp,
    fontWeight = FontWeight.Bold,
  )

val SubheadlineTextScope.Regular
  @Composable
  get() = getTextStyle(
    fontFamily = FontFamilies.nunitoSansFamily,
    fontSize = 14.dp,
    lineHeight = 20.dp,
  )

/**
 * Underline is bold as well. No strikethrough variant is defined for this scope.
 */
val SubheadlineTextScope.Underline
  @Composable
  get() = getTextStyle(
    fontFamily = FontFamilies.nunitoSansFamily,
    fontSize = 14.dp,
    lineHeight = 20.dp,
    fontWeight = FontWeight.Bold,
    textDecoration = TextDecoration.Underline
  )
