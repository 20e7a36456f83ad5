/*
 * Forwards each AdOperationResult to VipAdFragment.updateAdStatus, so the fragment method can be
 * passed wherever an (AdOperationResult) -> Unit is expected.
 */
package com.ebay.app.domain.vip.ui.views

import com.ebay.app.domain.vip.ui.viewmodels.AdOperationResult

class UpdateAdStatusFunction(
    private val receiver: VipAdFragment,
) : (AdOperationResult) -> Unit {
    override fun invoke(p1: AdOperationResult) {
        receiver.updateAdStatus(p1)
    }
}
