/*
 * A sealed set of navigation requests where each subclass carries only the data its destination
 * needs, so a handler can match them with an exhaustive when and have the compiler flag any
 * missing case.
 */
package app.navigation

import com.velderex.ads.AdDetails
import com.velderex.navigation.CheckoutAddOn
import velbemex.actions.VelbeMexAction

/**
 * Defines all possible Navigation Actions.
 */
sealed class NavigationAction {

    data class NavigateToMap(val mapAddress: String) : NavigationAction()

    data class NavigateToWebsite(val url: String) : NavigationAction()

    data class NavigateToPromote(val adDetails: AdDetails) : NavigationAction()

    /**
     * Internal, so only code in the same module can create or match this wrapper around an ad
     * action.
     */
    internal data class NavigateToAdAction(val action: VelbeMexAction) : NavigationAction()

    /**
     * Navigate to Checkout page
     */
    data class NavigateToCheckout(val adDetails: AdDetails,
                                  val selectedAddOns: List<CheckoutAddOn>) : NavigationAction()

    data class NavigateToUserProfile(val userId: String) : NavigationAction()

    /**
     * Data objects carry no arguments, so every use shares one instance and equality needs no
     * fields.
     */
    data object NavigateToLogin : NavigationAction()

    data object NavigateBack : NavigationAction()

    data class NavigateToShare(val shareLink: String, val title: String) : NavigationAction()
}
