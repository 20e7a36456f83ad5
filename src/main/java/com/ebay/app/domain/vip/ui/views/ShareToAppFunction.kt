/*
 * Forwards its string argument to VipAdFragment.shareToApp, acting as a (String) -> Unit callback.
 */
package com.ebay.app.domain.vip.ui.views

class ShareToAppFunction(
    private val receiver: VipAdFragment,
) : (String) -> Unit {
    override fun invoke(p1: String) {
        receiver.shareToApp(p1)
    }
}
