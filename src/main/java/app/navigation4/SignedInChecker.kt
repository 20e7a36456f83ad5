/*
 * Reports SignedInState as enabled exactly when StateUtils says Adobe logs are sent to the
 * console.
 */
package app.navigation4

import analytics.adobe.SignedInState
import com.ebay.app.common.utils.StateUtils

class SignedInChecker: SignedInState {
    private val stateUtils = StateUtils()
    override fun isEnabled(): Boolean {
        return stateUtils.isSendAdobeLogsToConsole
    }
}
