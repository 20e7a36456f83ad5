package ui.markdown

import hg0.e_2

/**
 * A null receiver yields null without parsing.
 */
fun String?.parseParagraphs(): e_2? {
    // Insert a non-breaking-space paragraph between paragraphs.
    return this?.replace("\n\n", "\n\n&nbsp;\n\n")?.let {
        MarkdownParser.parse(it)
    }
}
