// Stand-in for the unserved Adyen Checkout SDK: a view that renders a component from its delegate.
package com.adyen.checkout.ui.core.internal.ui

import android.content.Context
import android.view.View
import com.adyen.checkout.components.core.internal.ui.ComponentDelegate
import kotlinx.coroutines.CoroutineScope

interface ComponentView {
    val view: View
    fun bind(delegate: ComponentDelegate, coroutineScope: CoroutineScope, localizedContext: Context)
    fun reset()
}
