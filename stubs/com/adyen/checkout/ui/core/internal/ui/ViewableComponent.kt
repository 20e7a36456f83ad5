// Stand-in for the unserved Adyen Checkout SDK: a component that is shown on screen; onShown runs once when AdyenComponent first shows it.
package com.adyen.checkout.ui.core.internal.ui

interface ViewableComponent {
    fun onShown()
}
