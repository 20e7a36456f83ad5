/*
 * Hosts the delete-ad flow: it shows a screen listing deletion reasons, hands the chosen reason
 * and buyer-notification flag to the view model, and reacts to the delete result the view model
 * publishes. onCreate sets the content, passes the user and ad ids from the intent extras to the
 * view model, asks it to load reasons and then observes the result LiveData. A Success result ends
 * the activity with RESULT_OK, back press sets RESULT_CANCELED, and the other results keep it
 * open. Each step logs a named event through the analytics builder.
 */
package com.ebay.app.domain.vip.ui.views.velbemex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.livedata.observeAsState
import androidx.core.view.WindowCompat
import androidx.lifecycle.LiveData

import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.api.model.delete.DeleteAdReason
import com.ebay.app.domain.vip.ui.viewmodels.AdOperationResult
import com.ebay.app.domain.vip.ui.viewmodels.velbemex.DeleteAdViewModel
import com.velderex.ads.AdSummary
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.uicomponents.views.DialogUtils

import navigation.Actions

import org.koin.android.ext.android.inject

import services.AdDeletionTracker
import services.ConfirmDialogHelper

import theme.AppTheme

internal class DeleteAdActivity : AppCompatActivity() {

    private val viewModel by inject<DeleteAdViewModel>()

    private val confirmDialog by inject<ConfirmDialogHelper>()

    private val tracker by inject<AdDeletionTracker>()

    private val analytics = AnalyticsBuilder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            AppTheme {
                // The reasons list starts empty and recomposes when the view model's LiveData
                // emits after loadDeleteReasons.
                DeleteAdScreen(
                    deletionReasons = viewModel.getDeleteReasons().observeAsState(emptyList()).value,
                    title = getExtraString("TITLE", R.string.delete_ad_title),
                    buttonText = getExtraString("BUTTON_TEXT", com.velderex.config.R.string.Delete),
                    onDeleteAdClick = ::onDeleteAdClick,
                    handleBackPressed = ::onBackPressed,
                )
            }
        }

        // A missing "userId" extra gives an empty string, since no fallback resource is passed.
        viewModel.setUserId(getExtraString("userId"))
        // Without an AdSummary extra the ad id becomes an empty string.
        viewModel.setAdId(intent.getParcelableExtra<AdSummary>("adSummary")?.adId.orEmpty())

        viewModel.loadDeleteReasons()

        val deleteAdResultLiveData: LiveData<AdOperationResult> = viewModel.getDeleteAdResult()
        // The activity is the lifecycle owner, so results arrive only while it is active.
        deleteAdResultLiveData.observe(
            this@DeleteAdActivity,
            ::handleDeleteAdResult,
        )

        trackEvent("DeleteAdBegin")
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        trackEvent("DeleteAdCancel")
    }

    /**
     * Falls back to the resource only for a positive id: a missing "TITLE" shows the
     * delete_ad_title text, while a missing key with the default 0 gives "".
     */
    private fun getExtraString(key: String, resId: Int = 0): String {
        return intent.getStringExtra(key) ?: if (resId > 0) getString(resId) else ""
    }

    private fun handleDeleteAdResult(deleteAdResult: AdOperationResult) {
        when (deleteAdResult) {
            is AdOperationResult.Success -> {
                tracker.onAdDeleted(deleteAdResult.response.adId)

                val status = deleteAdResult.response.status
                // Only these two statuses start the deleted-ad action; any other status still sets
                // RESULT_OK and finishes.
                if (status == "SUCCESS" || status == "SUCCESS_SHIPPED") {
                    launchResultAction()
                }

                setResult(Activity.RESULT_OK)
                finish()

                trackEvent("DeleteAdSuccess")
            }
            is AdOperationResult.Confirmation -> {
                DialogUtils.showErrorDialog(this) { }
                trackEvent("DeleteAdFail")
            }
            is AdOperationResult.Failure -> {
                Toast.makeText(this, "Fail to delete ad", Toast.LENGTH_LONG).show()
                trackEvent("DeleteAdFail")
            }
            is AdOperationResult.Dialog -> {
                confirmDialog.show(this, false)
                trackEvent("DeleteAdFail")
            }
        }
    }

    private fun onDeleteAdClick(
        reason: DeleteAdReason,
        notifyBuyers: Boolean,
    ) {
        viewModel.deleteAd(reason, notifyBuyers)
        trackEvent("DeleteAdAttempt")
    }

    private fun launchResultAction() {
        val action = getString(Actions.Vip.AD_DELETED.actionResId)
        // Copies every extra of the incoming intent, including adSummary, and limits delivery to
        // this app's package.
        val intent = Intent(action).putExtras(this.intent).setPackage(applicationContext.packageName)
        startActivity(intent)
    }

    private fun trackEvent(virtualEvent: String) {
        analytics.logEvent(virtualEvent)
    }
}
