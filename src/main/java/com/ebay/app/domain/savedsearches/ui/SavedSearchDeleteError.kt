/*
 * Reports whether deleting a saved search failed, with a message; defaults to no error.
 */
package com.ebay.app.domain.savedsearches.ui

data class SavedSearchDeleteError(
    val isError: Boolean = false,
    val message: String = ""
)
