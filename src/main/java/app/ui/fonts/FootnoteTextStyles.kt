/*
 * Footnote styles as composable extension getters on FootnoteTextScope, all using nunitoSansFamily
 * at a 12dp size and 16dp line height. Each read builds its style through getTextStyle. Bold,
 * Regular and Underline leave the type inferred, while Strikethrough declares TextStyle.
 */
package app.ui.fonts

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.fonts.FontFamilies
import app.fonts.getTextStyle

val FootnoteTextScope.Bold
  @Composable
  get() = getTextStyle(
    fontFamily = FontFamilies.nunitoSansFamily,
    fontSize = 12.dp,
    lineHeight = 16.dp,
    fontWeight = FontWeight.Bold,
  )

val FootnoteTextScope.Regular
  @Composable
  get() = getTextStyle(
    fontFamily = FontFamilies.nunitoSansFamily,
    fontSize = 12.dp,
    lineHeight = 16.dp,
  )

/**
 * Bold and underlined, while Strikethrough keeps the default weight.
 */
val FootnoteTextScope.Underline
  @Composable
  get() = getTextStyle(
    fontFamily = FontFamilies.nunitoSansFamily,
    fontSize = 12.dp,
    lineHeight = 16.dp,
    fontWeight = FontWeight.Bold,
    textDecoration = TextDecoration.Underline
  )

val FootnoteTextScope.Strikethrough: TextStyle
  @Composable
  get() = getTextStyle(
    fontFamily = FontFamilies.nunitoSansFamily,
    fontSize = 12.dp,
    lineHeight = 16.dp,
    textDecoration = TextDecoration.LineThrough
  )
