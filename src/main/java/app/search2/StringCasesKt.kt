/*
 * Title-cases text: "NEW south" is lowercased, then the first letter of each space-separated word
 * is uppercased, giving "New South".
 */
package app.search2

import java.util.Locale

private fun capitalizeFirstChar(name: String) =
    name.replaceFirstChar { it.uppercaseChar() }

fun String.capitalizeWords(): String =
    lowercase(Locale.ROOT).split(" ").joinToString(" ") { capitalizeFirstChar(it) }
