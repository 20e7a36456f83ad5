package ui.markdown

import hg0.e_2
import ig0.d_2

object MarkdownParser {

    /**
     * Parses Markdown content; returns null if the parsed result is not a document.
     */
    fun parse(content: String): e_2? {
        // as? yields null instead of throwing on any other result type.
        return d_2.a()
            .g()
            .c(content) as? e_2
    }
}
