/*
 * Wraps VipAdFragment.updateIfCurrentPage as an (Int) -> Unit callback.
 */
package com.ebay.app.domain.vip.ui.views

class UpdateIfCurrentPageFunction(
    private val receiver: VipAdFragment,
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        receiver.updateIfCurrentPage(p1)
    }
}
