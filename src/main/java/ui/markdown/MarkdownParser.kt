package ui.markdown

import org.commonmark.node.Document
import org.commonmark.parser.Parser

object MarkdownParser {

    /**
     * Parses Markdown content; returns null if the parsed result is not a document.
     */
    fun parse(content: String): Document? {
        // as? yields null instead of throwing on any other result type.
        return Parser.builder()
            .build()
            .parse(content) as? Document
    }
}

/**
 * Parses the rich text of a component; null text or a failed parse gives null.
 */
fun parseParagraphs(richTextInfo: String?): Document? = richTextInfo?.let { MarkdownParser.parse(it) }
