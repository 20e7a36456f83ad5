/*
 * Converts HTML description text into an Android Spanned, then into a Compose AnnotatedString.
 * toSpanned strips a CDATA wrapper, turns newlines into break tags, collapses long runs of breaks
 * and lets ListTagHandler rewrite list tags. It then parses the result with Html.fromHtml in
 * compact mode, passing that same handler. toAnnotatedString copies the plain text and carries
 * over only bold/italic, underline and foreground colour spans as SpanStyles.
 */
package app.html

import android.graphics.Typeface
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

import app.helpers.ListTagHandler

fun toSpanned(description: String): Spanned {
    // Empty input returns an empty SpannableString without reaching the parser.
    if (description.isEmpty()) {
        return SpannableString("")
    }

    // remove XML formatting
    var listingDescriptionContent = description
    // Markers are stripped only when the text opens with the CDATA start and contains the end
    // marker; replace then removes every occurrence, not just the outer pair.
    if (listingDescriptionContent.startsWith("<![CDATA[")
            && listingDescriptionContent.contains("]]>")) {
        listingDescriptionContent = listingDescriptionContent.replace("<![CDATA[", "")
        listingDescriptionContent = listingDescriptionContent.replace("]]>", "")
    }

    val htmlTagHandler = ListTagHandler()

    // remove carriage returns and replace new lines with <br/>
    listingDescriptionContent = listingDescriptionContent.replace("\r", "")
    listingDescriptionContent = listingDescriptionContent.replace("\n", "<br/>")
    // Three or more consecutive breaks, written as <br>, <br/> or <br />, collapse to exactly two,
    // e.g. "a\n\n\n\nb" becomes "a<br/><br/>b".
    listingDescriptionContent = listingDescriptionContent.replace(
        Regex("(<br[ ]*[/]?>){3,}"), "<br/><br/>"
    )
    // The same handler instance both escapes the list tags here and handles them during fromHtml.
    listingDescriptionContent = htmlTagHandler.escapeListTags(listingDescriptionContent)

    val htmlFlags = Html.FROM_HTML_MODE_COMPACT

    return Html.fromHtml(listingDescriptionContent, htmlFlags, null, htmlTagHandler)
}

fun Spanned.toAnnotatedString(): AnnotatedString {
    return buildAnnotatedString {
        append(this@toAnnotatedString.toString())
        // Spans of every type are fetched, and their offsets apply directly because the appended
        // text equals this Spanned's text.
        val spans = getSpans(0, length, Any::class.java)
        spans.forEach { span ->
            val start = getSpanStart(span)
            val end = getSpanEnd(span)
            when (span) {
                is StyleSpan -> {
                    // A StyleSpan with any other style, such as NORMAL, adds no style.
                    when (span.style) {
                        Typeface.BOLD ->
                            addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                        Typeface.ITALIC ->
                            addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                        Typeface.BOLD_ITALIC ->
                            addStyle(
                                SpanStyle(
                                    fontWeight = FontWeight.Bold,
                                    fontStyle = FontStyle.Italic
                                ),
                                start,
                                end
                            )
                    }
                }
                is UnderlineSpan ->
                    addStyle(
                        SpanStyle(textDecoration = TextDecoration.Underline),
                        start,
                        end
                    )
                is ForegroundColorSpan ->
                    addStyle(SpanStyle(color = Color(span.foregroundColor)), start, end)
            }
        }
    }
}
