/*
 * A callback for reporting whether saved searches have new results. DrawerMenuViewModel uses it to
 * update its badge.
 */
package com.velderex.drawermenu.viewmodel

interface SearchResultsListener {
    fun onNewResultsChanged(hasNewResults: Boolean)
}
