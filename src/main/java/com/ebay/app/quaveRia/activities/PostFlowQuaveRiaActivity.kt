/*
 * Changes how the base activity handles back and order completion in the post flow, and reacts to
 * launch extras. Two flags are copied into a view model, and an OrderOperation extra of "Skip" or
 * "Review" skips ahead or opens the review; any other value does nothing extra.
 */
package com.ebay.app.quaveRia.activities

import android.os.Bundle
import androidx.activity.viewModels
import repository.AdRepository2

class PostFlowQuaveRiaActivity : QuaveRiaActivity() {
    val viewModel: QuaveRiaViewModel by viewModels()

    override fun onBackNavigation() {
        if (!order.isInReview) {
            onBackWithPendingOrder(order)
        } else {
            super.onBackNavigation()
        }
    }

    override fun showOrderComplete() {
        // ad is null when the repository has no ad for the id or the ad is not payable, and then
        // only onBackWithPendingOrder runs.
        val ad = AdRepository2.getInstance().getAd(order.singleOrderAdId)?.takeIf { it.isPayable }

        ad?.setActive(true)
        onBackWithPendingOrder(order)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both flags are set before super.onCreate, so they already hold the extras' values while
        // it runs.
        viewModel.editing = intent?.getBooleanExtra("IS_EDITING", false) ?: false
        viewModel.fromFalcon = intent?.getBooleanExtra("FROM_FALCON", false) ?: false
        super.onCreate(savedInstanceState)

        when (intent?.getStringExtra("OrderOperation")) {
            "Skip" -> {
                onBackWithPendingOrder(order)
                finish()
            }

            "Review" -> {
                order.setShouldPlaceOrderAsap(true)
                presenter.showReview(order)
            }
        }
    }
}
