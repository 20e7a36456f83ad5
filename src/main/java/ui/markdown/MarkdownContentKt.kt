package ui.markdown

import org.commonmark.node.Document

/**
 * A null receiver yields null without parsing.
 */
fun String?.parseParagraphs(): Document? {
    // Insert a non-breaking-space paragraph between paragraphs.
    return this?.replace("\n\n", "\n\n&nbsp;\n\n")?.let {
        MarkdownParser.parse(it)
    }
}
