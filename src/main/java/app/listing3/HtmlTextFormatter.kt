package app.listing3

import android.text.Html

class HtmlTextFormatter {

    fun stripHtml(content: String?): String {
        // Return an empty string if content is null or blank
        return content?.takeIf { it.isNotBlank() }?.let {
            // Null or blank input never reaches here. The result is plain text with tags removed
            // and entities decoded.
            Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString()
        } ?: ""
    }
}
