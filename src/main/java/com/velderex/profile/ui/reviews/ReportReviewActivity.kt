/*
 * Hosts the report form for one rating. launch passes the rating id as an intent extra, and
 * onCreate checks it and hands it to the view model. onCreate then renders the view model's state
 * in Compose: a spinner while reasons load, a toast and close on a load error, or the form wired
 * to view-model callbacks. One-off view-model events are collected separately, and a submitted
 * report moves on to the confirmation activity.
 */
package com.velderex.profile.ui.reviews

import androidx.activity.enableEdgeToEdge
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.velderex.profile.ui.reviews.viewmodel.ReportReviewViewModel
import com.velderex.profile.ui.reviews.viewmodel.ReportedInfo
import app.ui.colors.SurfaceColors
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReportReviewActivity : ComponentActivity() {

    private val viewModel: ReportReviewViewModel by viewModel()

    companion object {
        fun launch(context: Context, ratingId: Long) {
            val intent = Intent(context, ReportReviewActivity::class.java)
            // The key must match the one read in onCreate, and a ratingId of -1 would be read back
            // as missing.
            intent.putExtra("extra_rating_id", ratingId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // -1 is the default for an absent extra, so an intent built without launch finishes the
        // activity here.
        val ratingId = intent.getLongExtra("extra_rating_id", -1L)
        if (ratingId == -1L) {
            Logger.e("Missing required ratingId for ReportReviewActivity")
            finish()
            return
        }
        // The view model gets the rating id before setContent first collects its state.
        viewModel.begin(ratingId)

        observeEvents()
        setContent {
            val uiState by viewModel.uiState.collectAsState()

            if (uiState.isLoadingReasons) {
                Box(modifier = Modifier.fillMaxSize().systemBarsPadding().background(SurfaceColors.getDefaultSurfaceColor()), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
            } else {
                val loadError = uiState.loadError
                val reportReviewInfo = uiState.reportReviewInfo
                if (loadError != null) {
                    // Keyed on the error text, so the toast and finish run once per distinct error
                    // rather than on every recomposition.
                    LaunchedEffect(loadError) {
                        Toast.makeText(this@ReportReviewActivity, loadError, Toast.LENGTH_SHORT).show()
                        finish()
                    }
                } else if (reportReviewInfo != null) {
                    ReportReviewScreen(
                        reportReviewInfo = reportReviewInfo,
                        selectedReason = uiState.selectedReason,
                        reasonError = uiState.selectionError,
                        additionalMessage = uiState.additionalMessage,
                        messageError = uiState.messageError,
                        messageHelper = uiState.messageHelper,
                        isConfirmEnabled = !uiState.isSubmitting,
                        onReasonSelected = viewModel::onReasonSelected,
                        onMessageChanged = viewModel::onMessageChanged,
                        onConfirmClick = viewModel::submitFlag,
                        onBackClick = { finish() }
                    )
                }
            }
        }
    }

    private fun observeEvents() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity falls below STARTED and restarts when it
            // returns, so toasts and navigation only happen while it is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is ReportReviewViewModel.UiEvent.ReportSubmitted -> openConfirmation(event.reportedInfo)
                        is ReportReviewViewModel.UiEvent.ShowError -> Toast.makeText(this@ReportReviewActivity, event.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Finishing after starting the confirmation drops this form from the back stack, so Back from
     * the confirmation does not return to it.
     */
    private fun openConfirmation(reportedInfo: ReportedInfo) {
        ReportReviewConfirmationActivity.launch(this, reportedInfo)
        finish()
    }

}
