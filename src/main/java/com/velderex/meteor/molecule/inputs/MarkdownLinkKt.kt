/*
 * Turns text containing markdown-style [label](target) links into an AnnotatedString. Each link
 * keeps only its label, underlined and carrying a link annotation, while the text between links is
 * copied unchanged. It returns null when nothing matches, so callers can fall back to the plain
 * string.
 */
package com.velderex.meteor.molecule.inputs

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/**
 * Group 1 is the label, which cannot contain ']', and group 2 is the target, which cannot contain
 * ')'. Both must be non-empty, so "[]()" is left as plain text.
 */
private val linkRegex = Regex("""\[([^]]+)]\(([^)]+)\)""")

internal fun String.buildLinkedText(onLinkClick: ((String) -> Unit)?): AnnotatedString? {
    val matches = linkRegex.findAll(this).toList()
    if (matches.isEmpty()) return null

    val linkStyles = TextLinkStyles(
        style = SpanStyle(
            fontWeight = FontWeight.Normal,
            textDecoration = TextDecoration.Underline
        )
    )

    return buildAnnotatedString {
        var lastIndex = 0
        for (m in matches) {
            val range = m.range
            val start = range.first
            // range.last is inclusive, hence lastIndex = end + 1 below. For "See [docs](x) now"
            // the match is 4..12, so "See " is copied, "docs" is linked, and copying resumes at 13
            // with " now".
            val end = range.last

            if (lastIndex < start) {
                append(this@buildLinkedText.substring(lastIndex, start))
            }

            val text = m.groupValues[1]
            val url = m.groupValues[2]
            // With a click handler the link is reported back instead of being opened as a URL
            val withStyle =
                onLinkClick?.let { handler ->
                    LinkAnnotation.Clickable(url, linkStyles) {
                        handler(url)
                    }
                } ?: LinkAnnotation.Url(url, linkStyles)

            // pop(index) in finally closes this annotation even if append throws, so the text that
            // follows never lands inside the link.
            val index = pushLink(withStyle)
            try {
                append(text)
            } finally {
                pop(index)
            }

            lastIndex = end + 1
        }
        if (lastIndex < this@buildLinkedText.length) {
            append(this@buildLinkedText.substring(lastIndex))
        }
    }
}
