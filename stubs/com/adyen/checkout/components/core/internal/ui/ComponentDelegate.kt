// Stand-in for the unserved Adyen Checkout SDK: the delegate behind a component, handed to its ComponentView.
package com.adyen.checkout.components.core.internal.ui

interface ComponentDelegate
