// Stand-in for the unserved Adyen Checkout SDK: a component whose form ends in its own pay button; submit hands the
// entered payment to the app's ComponentCallback.onSubmit.
package com.adyen.checkout.ui.core.internal.ui

interface ButtonComponent {
    fun submit()
}
