/*
 * String helpers for phone numbers, URLs and HTML. htmlToAnnotatedString parses HTML into a
 * Spanned with HtmlCompat, and toAnnotatedString then copies the text and walks its spans. URL
 * spans become indexed url_ string annotations with link styling, foreground color spans become
 * colors, and bold style spans become bold weight; all other spans are dropped.
 */
package app.ui

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.text.HtmlCompat
import java.net.URI

public fun String.formatPhoneNumber(): String {
    // Only numbers that start with 04 and are longer than 4 characters get spaced: 0412345678
    // becomes 0412 345 678 and 041234 becomes 0412 34, while anything over 10 characters is
    // returned as is.
    if (!startsWith("04") || length <= 4) return this

    return when {
        length <= 7 -> {
            val part1 = substring(0, 4)
            val part2 = substring(4)
            "$part1 $part2"
        }

        length <= 10 -> {
            val part1 = substring(0, 4)
            val part2 = substring(4, 7)
            val part3 = substring(7)
            "$part1 $part2 $part3"
        }

        else -> this
    }
}

public fun String.htmlToAnnotatedString(
    linkStyle: SpanStyle? = null,
    linkColor: Color = Color.Unspecified,
): AnnotatedString {
    // Convert HTML to Spanned text
    val flag = HtmlCompat.FROM_HTML_MODE_COMPACT
    val spanned = HtmlCompat.fromHtml(this, flag)

    // Use AnnotatedString.Builder to apply styles
    return spanned.toAnnotatedString(
        linkStyle = linkStyle,
        linkColor = linkColor,
    )
}

public fun String.extractFirstUrl(): String? {
    val spanned: Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_COMPACT)
    // Returns the url of the first URLSpan that getSpans reports, or null when the HTML has no
    // link.
    return spanned.getSpans(0, spanned.length, URLSpan::class.java).firstOrNull()?.url
}

public fun String.removePhoneSeparators(): String {
    return this.replace("[\\s-()]".toRegex(), "")
}

/**
 * Null, empty and whitespace-only strings give null; any other string is returned unchanged.
 */
public fun String?.nullIfBlank(): String? = takeIf { it.isNullOrBlank().not() }

public fun String.digitsOnly(): String {
    return this.replace("\\D".toRegex(), "")
}


public fun Spanned.toAnnotatedString(
    linkStyle: SpanStyle?,
    linkColor: Color,
): AnnotatedString {
    val builder = AnnotatedString.Builder()
    // Only the plain text is appended, so offsets in the builder match the Spanned's span offsets
    // used below.
    builder.append(this)

    // Process and apply spans (links, colors and bold)
    getSpans(0, builder.length, Any::class.java).forEachIndexed { index, span ->
        val start = getSpanStart(span)
        val end = getSpanEnd(span)
        // index counts every span, not just links, so link tags can skip numbers, for example
        // url_0 and then url_2.
        when (span) {
            is URLSpan -> applyLinkSpan(builder, index, span, start, end, linkStyle, linkColor)
            is ForegroundColorSpan -> applyColorSpan(builder, span, start, end)
            is StyleSpan -> applyStyleSpan(builder, span, start, end)
        }
    }
    return builder.toAnnotatedString()
}

private fun applyLinkSpan(
    builder: AnnotatedString.Builder,
    index: Int,
    span: URLSpan,
    start: Int,
    end: Int,
    linkStyle: SpanStyle?,
    foregroundColor: Color,
) {
    // Add string annotation and style for URLs (clickable links or emails)
    builder.addStringAnnotation(
        tag = "url_$index",
        annotation = span.url,
        start = start,
        end = end
    )
    // A caller-supplied linkStyle replaces the default completely, so linkColor has no effect when
    // linkStyle is given.
    builder.addStyle(
        style = linkStyle ?: SpanStyle(
            color = foregroundColor,
            textDecoration = TextDecoration.Underline
        ),
        start = start,
        end = end
    )
}

private fun applyColorSpan(
    builder: AnnotatedString.Builder,
    span: ForegroundColorSpan,
    start: Int,
    end: Int,
) {
    // The span's ARGB int converts directly to a Compose Color.
    val color = Color(span.foregroundColor)
    builder.addStyle(
        style = SpanStyle(color = color),
        start = start,
        end = end
    )
}

private fun applyStyleSpan(
    builder: AnnotatedString.Builder,
    span: StyleSpan,
    start: Int,
    end: Int,
) {
    // Only plain BOLD is mapped; ITALIC and BOLD_ITALIC add no style.
    when (span.style) {
        Typeface.BOLD -> {
            builder.addStyle(
                style = SpanStyle(fontWeight = FontWeight.Bold),
                start = start,
                end = end
            )
        }
    }
}

public fun String.extractBaseUrl(): String? {
    return try {
        val uri = URI(this)
        if (uri.scheme != null && uri.host != null) {
            "${uri.scheme}://${uri.host}"
        } else {
            substringBeforeLast('/')
        }
    } catch (_: Throwable) {
        null
    }
}

/**
 * Any string that contains null in any letter case also gives null, for example NULL or annulled.
 */
public fun String?.nullIfBlankOrNullString(): String? =
    takeIf { !isNullOrBlank() && !contains("null", ignoreCase = true) }
