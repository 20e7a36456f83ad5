/*
 * Collapses alternative parameter names into one source text, one link style and one click
 * handler. It converts the text once per source and link style, and hit-tests taps against URL
 * annotations.
 */
package com.velderex.uicomponents.compose

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import app.ui.htmlToAnnotatedString

/**
 * Shows HTML text (links, colours, bold) through htmlToAnnotatedString. A tap on a link passes its
 * URL to onLinkClick (or onClick). Callers name the text html/htmlText/text and the styles
 * style/textStyle/defaultTextStyle and linkStyle/linkSpanStyle/linkTextStyle.
 */
@Suppress("DEPRECATION")
@Composable
fun HtmlText(
    text: String? = null,
    modifier: Modifier = Modifier,
    style: TextStyle? = null,
    linkStyle: SpanStyle? = null,
    onLinkClick: ((String) -> Unit)? = null,
    html: String? = null,
    htmlText: String? = null,
    textStyle: TextStyle? = null,
    defaultTextStyle: TextStyle? = null,
    linkSpanStyle: SpanStyle? = null,
    linkTextStyle: SpanStyle? = null,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    onClick: ((String) -> Unit)? = null,
) {
    // With none of the three given, an empty string is shown and no tap ever finds a link.
    val source = text ?: html ?: htmlText ?: ""
    val link = linkStyle ?: linkSpanStyle ?: linkTextStyle
    // Keyed on the text and link style only, so a change of text style or colour reuses the parsed
    // result.
    val annotated = remember(source, link) { source.htmlToAnnotatedString(linkStyle = link) }
    var textStyleToUse = style ?: textStyle ?: defaultTextStyle ?: LocalTextStyle.current
    // Color.Unspecified leaves the chosen style's colour as it is.
    if (color != Color.Unspecified) textStyleToUse = textStyleToUse.copy(color = color)
    if (textAlign != null) textStyleToUse = textStyleToUse.copy(textAlign = textAlign)
    val onUrl = onLinkClick ?: onClick
    // A tap reads the annotations at its character offset and passes on the item of the first one
    // whose tag starts with url_. Taps off a link, or with neither callback set, do nothing.
    ClickableText(
        text = annotated,
        modifier = modifier,
        style = textStyleToUse,
        onClick = { offset ->
            annotated.getStringAnnotations(start = offset, end = offset)
                .firstOrNull { it.tag.startsWith("url_") }
                ?.let { onUrl?.invoke(it.item) }
        },
    )
}
