/*
 * Shows a refine-search item as a switch with an optional icon. bind casts the item to SwitchItem,
 * runs the base bind, then gives it to SwitchBinder, which holds this holder as its
 * SwitchListener. User toggles are posted to the default EventBus as a CheckedChangeEvent carrying
 * the row's adapter position, while setChecked raises suppressListener so that changes made from
 * code post nothing.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import android.view.View
import androidx.annotation.DrawableRes
import p4.SwitchRefineBinding
import org.greenrobot.eventbus.EventBus
import s7.SwitchBinder
import t7.CheckedChangeEvent
import v7.ItemData
import v7.SwitchItem
import g4.setVisible

class RefineSwitchViewHolder(itemView: View) : RefineBaseViewHolder(itemView), SwitchBinder.SwitchListener {

    private val binding = SwitchRefineBinding.bind(itemView)
    private val switchBinder = SwitchBinder(this)

    private val switch by lazy { binding.refineSwitch }
    private val icon by lazy { binding.refineSwitchIcon }

    // True while the switch is changed from code, so no event is posted for it
    private var suppressListener: Boolean = false

    init {
        switch.setOnCheckedChangeListener {
            _, isChecked ->
            if (!suppressListener) {
                // Position is read when the toggle happens, so the event names the row's current
                // position.
                EventBus.getDefault().post(CheckedChangeEvent(absoluteAdapterPosition, null, isChecked))
            }
        }
    }

    override fun hideIcon() {
        icon.setVisible(false)
    }

    override fun bind(data: ItemData<*>) {
        // Throws ClassCastException if the adapter passes any other item type.
        val item = data as SwitchItem
        super.bind(item)
        switchBinder.bind(item)
    }

    override fun setChecked(checked: Boolean) {
        // The flag must be raised before the assignment and lowered after it, or the listener
        // would post an event for this change.
        suppressListener = true
        switch.isChecked = checked
        suppressListener = false
    }

    override fun setIcon(@DrawableRes iconResId: Int) {
        icon.setImageResource(iconResId)
        // Shows the icon again, since hideIcon may have hidden it on this view when it held an
        // earlier row.
        icon.setVisible(true)
    }

    override fun setText(text: String) {
        switch.text = text
    }
}
