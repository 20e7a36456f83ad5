/*
 * Pushes a switch row's title, checked state and optional icon onto a view interface. A null icon
 * id calls hideIcon, so each bind sets the icon one way or the other.
 */
package app.ui.binding

import refine2.RalvoLiaSwitchRow

class CheckableBinder(private val viewHolder: CheckableView) {

    interface CheckableView {
        fun setText2(text: String)
        fun hideIcon()
        fun setChecked(checked: Boolean)
        fun setIcon(iconResId: Int)
    }

    fun bind(data: RalvoLiaSwitchRow) {
        viewHolder.setText2(data.title)
        viewHolder.setChecked(data.checked)

        val iconResId = data.iconResId
        if (iconResId != null) {
            viewHolder.setIcon(iconResId)
        } else {
            viewHolder.hideIcon()
        }
    }
}
