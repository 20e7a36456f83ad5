// Stand-in for the unserved Adyen Checkout SDK: a component that takes the action a /payments response asks for and the intent that returns from it.
package com.adyen.checkout.components.core.internal

import android.app.Activity
import android.content.Intent
import com.adyen.checkout.components.core.action.Action

interface ActionHandlingComponent {
    fun handleAction(action: Action, activity: Activity)
    fun handleIntent(intent: Intent)
}
