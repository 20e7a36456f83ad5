/*
 * Hosts the manage-order screen in Compose and turns its clicks into launches of other activities,
 * feeding their results back into the view model. onCreate hands the launching intent to the view
 * model before the screen is composed. The order-related handlers read the view model's current
 * state, build an intent and start it through one of three result launchers held as fields. Only a
 * RESULT_OK reply acts: it reloads the ribbon, refreshes the order, or hides mark-as-sold,
 * depending on the launcher. Any other result code is ignored.
 */
package com.drarotor.au.app.payment.payments.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.date.DateUtils
import app.helpers.ThemeHelper
import app.helpers.lockPortrait
import app.theme.GumtreeTheme
import app.ui.nullIfBlank
import com.drarotor.au.app.payment.offer.model.PaymentsOrderRibbonAction
import com.drarotor.au.app.payment.payments.ui.view.compose.PaymentsManageOrderScreen
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsManageOrderViewModel
import com.velderex.ads.AdDetails
import com.velderex.ads.AdLink
import com.velderex.ads.AdPicture
import com.velderex.ads.AdPrice
import com.velderex.config.R
import com.velderex.meteor.organisms.dialogs.DialogPageActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentsManageOrderActivity : ComponentActivity() {

    private val viewModel: PaymentsManageOrderViewModel by viewModel()

    /**
     * Launchers are created as field initialisers so they are registered before the activity
     * starts, which the activity result API requires.
     */
    private val markAsSoldLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onMarkAsSoldResult(it)
    }

    private val deliveryInspectionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onInspectDeliveryResult(it)
    }

    private val kycLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onKycResult(it)
    }

    /**
     * Cancelling the KYC flow leaves the ribbon untouched; only success reloads it.
     */
    private fun onKycResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_OK) {
            viewModel.loadRibbon()
        }
    }

    /**
     * A successful inspection triggers a full refresh of the order, not just the ribbon.
     */
    private fun onInspectDeliveryResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_OK) {
            viewModel.refresh()
        }
    }

    /**
     * Once the mark-as-sold flow reports success, the option is hidden so it is not offered again.
     */
    private fun onMarkAsSoldResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_OK) {
            viewModel.setShowMarkAsSold(false)
        }
    }

    private fun onDeliveryInspectionClick() {
        val state = viewModel.state.value
        val orderDetails = state.order
        // Falls back to an empty string when the order, its shipping details or the date is
        // missing. Otherwise the timestamp is reformatted from the yyyy-MM-dd'T'HH:mm:ss.SSSz
        // pattern into dd/MM/yyyy.
        val inspectionDate = orderDetails?.shippingDetails?.inspectionDate
            ?.let { date ->
                DateUtils.reformatDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSSz", "dd/MM/yyyy") }
            ?: ""
        Intent(this, PaymentsInspectDeliveryActivity::class.java).also { intent ->
            intent.putExtra("INSPECTION_DATE", inspectionDate)
            intent.putExtra("LISTING_IMAGE_URL", state.listingImageUrl)
            intent.putExtra("LISTING_TITLE", state.listingTitle)
            // Null when no order is loaded yet.
            intent.putExtra("ORDER_REF", orderDetails?.orderRef)
        }.also {
            deliveryInspectionLauncher.launch(it)
        }
    }

    private fun onLinkClick(url: String) {
        Intent(Intent.ACTION_VIEW).also {
            it.data = Uri.parse(url)
        }.also {
            startActivity(it)
        }
    }

    private fun onMarkAsSoldClick() {
        val state = viewModel.state.value
        val orderDetails = state.order
        // Only the ad fields the mark-as-sold flow needs are filled in
        val adDetails = orderDetails?.adId?.let {
            // adDetails stays null when there is no order or the order has no ad id, and the null
            // is still put in the extras.
            AdDetails(
                id = it,
                price = AdPrice(viewModel.getAdPrice(), viewModel.getPriceType()),
                title = state.listingTitle,
                pictures = listOf(
                    AdPicture(links = listOf(AdLink(href = state.listingImageUrl)))
                ),
                status = viewModel.getAdStatus(),
                userId = orderDetails.sellerId
            )
        }
        // The action comes from a string resource, and setting the package limits resolution to
        // components inside this app.
        Intent(getString(R.string.velbemex_delete_action)).also {
            it.`package` = packageName
            it.putExtra("userId", orderDetails?.sellerId)
            it.putExtra("adDetails", adDetails)
            it.putExtra("markAsSoldOrClosed", true)
        }.also {
            markAsSoldLauncher.launch(it)
        }
    }

    private fun onRibbonActionClick() {
        val ribbonState = viewModel.ribbonState.value
        val action = ribbonState.ribbon?.action
        // Only the KYC action is handled. A missing ribbon, missing action or any other action
        // does nothing.
        when (action) {
            PaymentsOrderRibbonAction.KYC -> openKyc()
            else -> Unit
        }
    }

    private fun onTrackingNumberTooltipClick() {
        DialogPageActivity.start(
            this,
            getString(com.drarotor.au.app.payment.R.string.payments_order_tracking_number_tooltip)
        )
    }

    private fun openKyc() {
        // If nullIfBlank yields null for the raw user id, no KYC screen is launched.
        viewModel.rawUserId.nullIfBlank()?.let { userId ->
            Intent(getString(R.string.payment_payments_kyc_open_action)).also {
                it.`package` = packageName
                it.putExtra("USER_ID", userId)
            }.also {
                kycLauncher.launch(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lockPortrait()
        // handleIntent runs before isSeller is read and before the content is set.
        viewModel.handleIntent(intent)
        // The chosen resource name is passed to the screen as its page title key.
        val pageTitleResName = if (viewModel.isSeller()) "sellerManageOrder" else "buyerManageOrder"

        setContent {
            GumtreeTheme(ThemeHelper.enableDarkModeInDebug()) {
                PaymentsManageOrderScreen(
                    viewModel, pageTitleResName,
                    onTrackingNumberTooltipClick = ::onTrackingNumberTooltipClick,
                    onMarkAsSoldClick = ::onMarkAsSoldClick,
                    onDeliveryInspectionClick = ::onDeliveryInspectionClick,
                    onRibbonActionClick = ::onRibbonActionClick,
                    onLinkClick = ::onLinkClick,
                    onBackClick = onBackPressedDispatcher::onBackPressed
                )
            }
        }
    }

}
