/*
 * Base holder for refine list rows. It turns item and extra-icon clicks into EventBus events that
 * carry the holder's adapter position, and gives subclasses no-op hooks for binding a DrawerRow
 * and for attach and detach. Subclasses wire clicks themselves, either through clickListener or by
 * calling the protected helpers.
 */
package app.refine.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import landavex.ItemClickEvent
import landavex.ItemExtraIconClickEvent
import org.greenrobot.eventbus.EventBus
import logging.Logger
import refine2.DrawerRow

abstract class BaseRefineViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        private val TAG = Logger.tagFor(BaseRefineViewHolder::class.java)
    }

    protected val clickListener = View.OnClickListener {
        onItemClick()
    }

    open fun onViewAttached() {
        /* noop */
    }

    open fun onViewDetached() {
        /* noop */
    }

    /**
     * The posted position is read at click time, so it follows the row after the adapter moves
     * items.
     */
    protected fun onItemClick() {
        Logger.d(TAG, "ItemClick")
        EventBus.getDefault().post(ItemClickEvent(adapterPosition))
    }

    protected fun onExtraIconClick() {
        Logger.d(TAG, "ItemExtraIconClick")
        EventBus.getDefault().post(ItemExtraIconClickEvent(adapterPosition))
    }

    /**
     * An empty contentDescription falls back to the title, so the row always gets a spoken label.
     */
    protected open fun applyContentDescription(contentDescription: String, title: String) {
        if (contentDescription != "") {
            itemView.contentDescription = contentDescription
        } else {
            itemView.contentDescription = title
        }
    }

    open fun bind(data: DrawerRow) {
        /* noop */
    }
}
