/*
 * Lowercases the string, then title-cases the first character of each space-separated word.
 */
package com.drarotor.au.app.refinesearches.utils

import java.util.Locale

fun String.capitalizeWords(): String =
    lowercase(Locale.ROOT).split(" ").joinToString(" ") {
        it.replaceFirstChar { char -> char.titlecase() }
    }
