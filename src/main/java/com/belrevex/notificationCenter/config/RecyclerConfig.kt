package com.belrevex.notificationCenter.config

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * How the notifications list is styled: the list's background resource and a factory making its
 * item decoration for a given context (see NotificationCenterRecyclerViewStyleBuilder).
 */
class RecyclerConfig(
    val backgroundResource: Int,
    val decorationFactory: (context: Context) -> RecyclerView.ItemDecoration
)
