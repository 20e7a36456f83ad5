/*
 * Text helpers for saved search titles and URLs.
 */
package app.savedsearches

fun unescapeAmpersands(value: String) = value.replace("&amp;", "&")

/**
 * Returns the digits after the first "categoryId=", so "?categoryId=42&x" gives "42"; a null,
 * empty or non-matching URL gives null.
 */
fun extractCategoryId(url: String?): String? =
    url?.takeIf { it.isNotEmpty() }
        ?.let { Regex("categoryId=([0-9]+)").find(it) }
        ?.groups?.get(1)
        ?.value
