/*
 * Shows a section header row: a non-null title is displayed, and a null title hides the header
 * view. The row posts no click events.
 */
package app.refine.ui

import android.view.View
import android.widget.TextView
import app.ext.setVisible
import com.ebay.app.R
import refine2.DrawerRow
import refine2.RalvoLiaHeaderRow as HeaderRow

class HeaderViewHolder(view: View) : BaseRefineViewHolder(view) {

    private val header: TextView by lazy { view.findViewById(R.id.refineHeader) as TextView }

    override fun bind(data: DrawerRow) {
        val headerData = data as HeaderRow
        super.bind(data)
        // Hiding the header matters because a recycled holder may still be showing a previous
        // title.
        if (headerData.title != null) {
            showHeader(headerData.title)
        } else {
            hideHeader()
        }
    }

    private fun hideHeader() {
        header.setVisible(false)
    }

    private fun showHeader(title: String?) {
        header.text = title
        header.setVisible(true)
    }
}
