/*
 * Rebuilds an annotated string so that the span style paired with one link annotation gets a new
 * style. Each replaceStyle call maps over the initial text again, so replacements don't pile up
 * and currentText shows only the latest one.
 */
package androidx.compose.foundation.text

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle

internal class TextAnnotatorScope internal constructor(private val initialText: AnnotatedString) {
    private var _currentText = initialText
    val currentText: AnnotatedString
        get() = _currentText

    fun replaceStyle(linkRange: AnnotatedString.Range<LinkAnnotation>, newStyle: SpanStyle?) {
        var linkFound = false
        _currentText =
            initialText.mapAnnotations { range ->
                val item = range.item
                // The style span directly following the link, with the same bounds, gets the new style
                val newItem =
                    if (
                        linkFound &&
                            item is SpanStyle &&
                            range.start == linkRange.start &&
                            range.end == linkRange.end
                    ) {
                        // A null style becomes an empty SpanStyle, which keeps the range in place
                        // but drops its styling.
                        AnnotatedString.Range(newStyle ?: SpanStyle(), range.start, range.end)
                    } else {
                        range
                    }

                // The flag is true only when the range just visited equals the link, so only the
                // annotation right after the link can match.
                linkFound = linkRange == range
                newItem
            }
    }
}
