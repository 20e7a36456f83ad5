/*
 * Binds a progress row's entry to its own view model; it attaches no observers, lifecycle
 * registration or click listeners.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import android.view.View
import com.belrevex.notificationCenter.entity.NotificationEntry

class ProgressViewHolder(itemView: View) :
    BaseViewHolder(itemView) {

    private val viewModel by lazy { ProgressViewHolderViewModel() }

    override fun <T : NotificationEntry> bindData(data: T) {
        viewModel.bind(data)
    }

}
