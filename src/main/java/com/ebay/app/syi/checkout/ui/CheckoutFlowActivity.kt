/*
 * Runs the checkout flow in one full-screen container and swaps fragments into it. start packs an
 * OrderInfo and a string map into the launch intent. onCreate copies them into
 * OrderPaymentViewModel on first launch, then shows the order summary for a Review operation or
 * the success page otherwise. The view model holds the shared state: completeCheckout reads
 * orderInfo and sets isPaymentMade before switching to the success page. If there is no order
 * info, the activity logs a message and closes.
 */
package com.ebay.app.syi.checkout.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import com.ebay.app.syi.checkout.viewmodel.OrderPaymentViewModel
import com.ebay.app.syi.feature.common.model.OrderInfo
import com.ebay.app.syi.feature.common.model.OrderOperation
import app.helpers.lockPortrait
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.drarotor.au.app.payment.checkout.api.CheckoutService

class CheckoutFlowActivity : AppCompatActivity() {
    companion object Launcher {
        /**
         * The keys "order_info" and "data_map" must match the ones onCreate reads; the map travels
         * as a Serializable HashMap.
         */
        fun start(context: Context, orderInfo: OrderInfo, dataMap: HashMap<String, String>) {
            val intent = Intent(context, CheckoutFlowActivity::class.java)
            intent.putExtra("order_info", orderInfo)
            intent.putExtra("data_map", dataMap)
            context.startActivity(intent)
        }
    }

    private val checkoutService: CheckoutService by inject()
    private val viewModel: OrderPaymentViewModel by viewModel()
    private lateinit var fragmentContainer: FrameLayout

    /**
     * Replaces whatever fragment is in the container, and does not add the change to the back
     * stack.
     */
    private fun showFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .replace(fragmentContainer.id, fragment)
            .commit()
    }

    fun completeCheckout(isPaymentMade: Boolean) {
        // Does nothing while the view model holds no order info.
        if (viewModel.orderInfo != null) {
            viewModel.isPaymentMade = isPaymentMade
            showFragment(CheckoutSuccessFragment())
        }
    }

    /**
     * Back from the order summary leaves the ad unpaid: with the payments opt-in the success page
     * shows what is left to do, otherwise the flow closes.
     */
    fun navigateBack(hasPaymentsOptIn: Boolean) {
        if (hasPaymentsOptIn) completeCheckout(isPaymentMade = false) else finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The container sets fitsSystemWindows below, so its content is padded away from the
        // system bars drawn over it.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        lockPortrait()

        viewModel.trackBundlesTimer()

        // A generated id is needed because the fragment transactions in showFragment find the
        // container by id.
        fragmentContainer = FrameLayout(this@CheckoutFlowActivity).also {
            it.id = View.generateViewId()
            it.fitsSystemWindows = true
        }
        setContentView(fragmentContainer, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))

        // Only read the launch extras once; after recreation the view model already holds them
        if (viewModel.orderInfo == null) {
            viewModel.orderInfo =
                IntentCompat.getParcelableExtra(intent, "order_info", OrderInfo::class.java)
            @Suppress("UNCHECKED_CAST")
            viewModel.dataMap = IntentCompat.getSerializableExtra(intent, "data_map", HashMap::class.java) as? HashMap<String, String>
        }

        val orderInfo = viewModel.orderInfo
        if (orderInfo != null) {
            // Review opens the summary; any other operation goes straight to the success page.
            val fragment = if (orderInfo.operation == OrderOperation.Review)
                OrderSummaryFragment()
            else
                CheckoutSuccessFragment()
            showFragment(fragment)
        } else {
            Logger.instance.log("Ad not found")
            finish()
        }
    }
}
