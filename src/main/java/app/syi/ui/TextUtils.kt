/*
 * Groups digit strings with commas, strips spaces, and builds an edit hint whose "imageId" marker
 * is drawn as a pencil icon through the inline content map. createEditHintText and
 * createInlineContentMap must use the same key for the icon to appear.
 */
package app.syi.ui

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import app.theme.TextStyleGroupA

fun Int.formatIntWithCommas(): String {
    return this.toString().formatWithCommas()
}

/**
 * Example: "1234567" reversed is "7654321", chunked "765","432","1", joined "765,432,1", then
 * reversed back to "1,234,567".
 */
fun String.formatWithCommas(): String {
    // Reversed so that the groups of three are counted from the right
    return this
        .reversed()
        .chunked(3)
        .joinToString(",")
        .reversed()
}

/**
 * The placeholder is a square whose sides equal textStyleB's font size, centred on the text line.
 */
fun createInlineContentMap(): Map<String, InlineTextContent> =
    mapOf(
        "imageId" to
            InlineTextContent(
                placeholder =
                    Placeholder(
                        TextStyleGroupA.textStyleB.fontSize,
                        TextStyleGroupA.textStyleB.fontSize,
                        PlaceholderVerticalAlign.TextCenter,
                    ),
                StringUtilitiesComposables.textFieldContent,
            ),
    )

fun String.removeSpaces(): String {
    return this.replace(" ", "")
}

fun createEditHintText(): AnnotatedString {
    return buildAnnotatedString {
        append("Tap ")
        appendInlineContent("imageId")
        append(" to edit/delete photo or hold and drag to reorder.")
    }
}
