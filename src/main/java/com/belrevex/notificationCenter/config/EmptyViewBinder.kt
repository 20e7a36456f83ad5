package com.belrevex.notificationCenter.config

import android.view.ViewGroup

/**
 * Fills the notifications list's empty-state container (see NotificationCenterViewProviderBuilder).
 */
interface EmptyViewBinder {
    fun bind(container: ViewGroup)
}
