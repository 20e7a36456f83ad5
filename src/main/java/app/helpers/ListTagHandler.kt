/*
 * Turns HTML lists into plain-text bullets and numbers during Html parsing. escapeListTags must be
 * applied to the source first. handleTag then receives the renamed tags and writes the list
 * markers into the output. isOrdered and itemIndex persist between calls, so one instance carries
 * the current list's state through a parse.
 */
package app.helpers

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader
import java.util.Locale

class ListTagHandler : Html.TagHandler {
    /**
     * Set to true only by an opening ordered-list tag; any unordered-list tag or a closing
     * ordered-list tag clears it.
     */
    private var isOrdered = false
    /**
     * Number printed before the next ordered item; reset to 1 by every ordered-list tag, opening
     * or closing.
     */
    private var itemIndex = 0

    fun escapeListTags(input: String): String {
        return input.replace("<ul>", OPEN_UNORDERED_LIST)
            .replace("</ul>", CLOSE_UNORDERED_LIST)
            .replace("<ol>", OPEN_ORDERED_LIST)
            .replace("</ol>", CLOSE_ORDERED_LIST)
            .replace("<li>", OPEN_LIST_ITEM)
            .replace("</li>", CLOSE_LIST_ITEM)
    }

    override fun handleTag(
        opening: Boolean,
        tag: String,
        output: Editable,
        xmlReader: XMLReader
    ) {
        // Lowercasing lets upper-case tag names match as well.
        when (tag.lowercase(Locale.getDefault())) {
            "ul", UNORDERED_LIST_TAG -> {
                // A closing list tag adds a newline, so text after the list starts on its own
                // line.
                if (!opening) output.append(NEW_LINE)
                isOrdered = false
            }

            "ol", ORDERED_LIST_TAG -> {
                if (!opening) output.append(NEW_LINE)
                // Becomes true on an opening tag and false on a closing one.
                isOrdered = opening
                itemIndex = 1
            }

            "li", LIST_ITEM_TAG -> {
                // Only opening item tags write anything. For example, an ordered list with items a
                // and b becomes "\n1. a\n2. b\n".
                if (opening) {
                    if (isOrdered) {
                        output
                            .append(NEW_LINE)
                            .append((itemIndex++).toString())
                            .append(". ")
                    } else {
                        // Unordered items each start on a new line with a bullet.
                        output.append("\n• ")
                    }
                }
            }
        }
    }

    companion object {
        // Dummy tags that replace the list tags before the text is parsed,
        // so that this handler receives them.
        private const val OPEN_UNORDERED_LIST = "<ulecgreplacement>"
        private const val CLOSE_UNORDERED_LIST = "</ulecgreplacement>"
        private const val OPEN_ORDERED_LIST = "<olecgreplacement>"
        private const val CLOSE_ORDERED_LIST = "</olecgreplacement>"
        private const val OPEN_LIST_ITEM = "<liecgreplacement>"
        private const val CLOSE_LIST_ITEM = "</liecgreplacement>"
        private const val UNORDERED_LIST_TAG = "ulecgreplacement"
        private const val ORDERED_LIST_TAG = "olecgreplacement"
        private const val LIST_ITEM_TAG = "liecgreplacement"
        private const val NEW_LINE = "\n"
    }
}
