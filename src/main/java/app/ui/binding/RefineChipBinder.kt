/*
 * Binds a label row to a refine chip view. The label becomes the title, and the value with its
 * suffix becomes the subtitle and subtitle description. The expanded flag sets the icon, and a
 * layout-type source id shows the checkmark.
 */
package app.ui.binding

import android.text.TextUtils
import com.ebay.app.domain.refine.model.RefineSourceId
import refine2.RalvoLiaLabelRow

class RefineChipBinder(private val viewHolder: RefineChipView) {

    fun bind(data: RalvoLiaLabelRow) {
        viewHolder.setTitle(data.label)

        // The suffix is applied only together with a non-empty value. A null or empty value hides
        // the subtitle and leaves its description as it was.
        if (!TextUtils.isEmpty(data.value)) {
            viewHolder.setSubtitle(data.value)
            viewHolder.setSubtitleDescription(data.valueSuffix)
        } else {
            viewHolder.hideSubtitle()
        }

        if (data.expanded) {
            viewHolder.showIcon()
        } else {
            viewHolder.hideIcon()
        }

        if (data.sourceId.type == RefineSourceId.Type.LAYOUT_TYPE) {
            viewHolder.showCheckmark()
        } else {
            viewHolder.hideCheckmark()
        }
    }

    interface RefineChipView {
        fun setTitle(text: String?)
        fun setSubtitle(text: String?)
        fun hideSubtitle()
        fun showIcon()
        fun hideIcon()
        fun showCheckmark()
        fun hideCheckmark()
        fun setSubtitleDescription(text: String)
    }
}
