/*
 * Two 10dp caption styles with a 16dp line height: the one scoped to BodyTextScope is bold, the
 * top-level one is medium weight.
 */
package app.ui.fonts

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.fonts.FontFamilies
import app.fonts.getTextStyle

val BodyTextScope.Caption
  @Composable
  get() = getTextStyle(
    fontFamily = FontFamilies.nunitoSansFamily,
    fontSize = 10.dp,
    lineHeight = 16.dp,
    fontWeight = FontWeight.Bold,
  )

/**
 * This top-level Caption is the style captionTextStyle returns. BodyTextScope.Caption is a
 * separate, bold style.
 */
val Caption: TextStyle
  @Composable
  get() = getTextStyle(
    fontFamily = FontFamilies.nunitoSansFamily,
    fontSize = 10.dp,
    lineHeight = 16.dp,
    fontWeight = FontWeight.Medium,
  )

/** The top-level Caption style, read as a call. */
@Composable
fun captionTextStyle(): TextStyle = Caption
