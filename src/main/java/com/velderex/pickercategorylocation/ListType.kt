/*
 * Names two picker list kinds; getString gives the lowercase name, e.g. "location".
 */
package com.velderex.pickercategorylocation

enum class ListType {
    LOCATION, CATEGORY;

    fun getString() = name.lowercase()
}
