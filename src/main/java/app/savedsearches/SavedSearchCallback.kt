/*
 * Callback for saved search changes that passes the listener one Boolean flag.
 */
package app.savedsearches

interface SavedSearchCallback {
    fun onSavedSearchChanged(newSavedSearch: Boolean)
}
