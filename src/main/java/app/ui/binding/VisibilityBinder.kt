/*
 * Maps a text-entry row's parent flag to active or inactive, and its last-input-field flag to
 * expanded or collapsed, with one call for each pair on every bind.
 */
package app.ui.binding

import refine2.RalvoLiaTextEntryRow

class VisibilityBinder(private val viewHolder: VisibilityView) {

    interface VisibilityView {
        fun showActive()
        fun showInactive()
        fun showExpanded()
        fun showCollapsed()
    }

    fun bind(data: RalvoLiaTextEntryRow) {
        if (data.isParent) {
            viewHolder.showActive()
        } else {
            viewHolder.showInactive()
        }

        if (data.lastTextInputFieldInSelection) {
            viewHolder.showExpanded()
        } else {
            viewHolder.showCollapsed()
        }
    }
}
