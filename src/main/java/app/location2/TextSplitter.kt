package app.location2

import android.text.TextUtils

object TextSplitter {

    fun splitCommaList(text: String): List<String> {
        // Splitting empty text would otherwise yield one empty string, not an empty list.
        if (TextUtils.isEmpty(text)) return ArrayList()
        // Splits on commas, dropping the whitespace around them
        return mutableListOf(*text.split("\\s*,\\s*".toRegex()).toTypedArray())
    }
}
