/*
 * Produces a RecyclerConfig with a white color resource and vertical dividers; both are fixed
 * private vals.
 */
package com.belrevex.notificationCenter.config

import android.content.Context

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class NotificationCenterRecyclerViewStyleBuilder {

    private val colorResId: Int = android.R.color.white
    /**
     * A function of Context, as DividerItemDecoration needs one to be created.
     */
    private val itemDecoration: (context: Context) -> RecyclerView.ItemDecoration = {
        DividerItemDecoration(it, DividerItemDecoration.VERTICAL)
    }

    fun build() = RecyclerConfig(colorResId, itemDecoration)
}
