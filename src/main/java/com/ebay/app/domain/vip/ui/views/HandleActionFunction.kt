/*
 * Adapts VipAdFragment.handleAction to an (Int) -> Unit so the fragment method can be passed as a
 * callback.
 */
package com.ebay.app.domain.vip.ui.views

class HandleActionFunction(
    private val receiver: VipAdFragment,
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        receiver.handleAction(p1)
    }
}
