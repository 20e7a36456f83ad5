/*
 * Reads an AdDetails parcelable and a userId string from the launching intent. If either is
 * missing, it shows a message and closes the screen; otherwise it hands both to the shared
 * RateBuyersViewModel. A lifecycle-scoped coroutine starts the view model's session id collection,
 * then shows and clears each error the view model emits. The Compose navigation reports route
 * changes back so that screen views on resume name the current screen. Rating a buyer finishes the
 * activity with RESULT_OK.
 */
package com.ebay.app.domain.myads.ui.buyerlist

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.coroutineScope
import androidx.navigation.compose.rememberNavController
import com.ebay.app.domain.myads.api.ApiErrorMessages
import com.ebay.app.domain.myads.ui.buyerlist.navigation.RateBuyersNavigation
import com.velderex.ads.AdDetails
import kotlinx.coroutines.launch
import messages.MessageHelper
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Entry point activity for the buyer rating flow.
 * Manages Compose navigation and rating state via [RateBuyersViewModel].
 */
class RateBuyersActivity : AppCompatActivity() {

    private val viewModel: RateBuyersViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and later use the typed overload; older versions fall back to the deprecated
        // untyped one.
        val adDetails = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("adDetails", AdDetails::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<AdDetails>("adDetails")
        }
        if (adDetails == null) {
            MessageHelper.show(window.decorView, "Missing required AdDetails parameter")
            finish()
            return
        }

        val userId = intent.getStringExtra("userId")
        if (userId == null) {
            MessageHelper.show(window.decorView, "Missing required userId parameter")
            finish()
            return
        }

        // Either order works, since the view model builds its rating info only once both values
        // are non-empty.
        viewModel.userId = userId
        viewModel.adDetails = adDetails

        lifecycle.coroutineScope.launch {
            viewModel.collectDalsaLioId()
            // Shows each API error to the user, then clears it
            viewModel.errors.collect { value ->
                value?.let {
                    MessageHelper.show(window.decorView, ApiErrorMessages.getMessage(it))
                    // Resetting to null lets a later error equal to this one be emitted again,
                    // because a StateFlow skips equal values.
                    viewModel.clearError()
                }
            }
        }

        setContent {
            val navController = rememberNavController()
            RateBuyersNavigation(
                navController = navController,
                viewModel = viewModel,
                onBuyerRated = {
                    setResult(Activity.RESULT_OK)
                    finish()
                },
                onRouteChanged = { route -> viewModel.setCurrentRoute(route) },
            )
        }
    }

    override fun onResume() {
        // With no route reported yet, the stored route "selectingBuyer" makes this record
        // SelectUserScreen.
        viewModel.trackScreenView()
        super.onResume()
    }
}
