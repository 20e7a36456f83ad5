/*
 * Entry screen that reads ad details and an action type from its launch intent and asks the view
 * model for the matching redirect URL. The Compose screen observes the view model's load state and
 * URL, and its retry callback repeats the same request.
 */
package com.drarotor.au.uworkin.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import com.drarotor.au.uworkin.common.UworkinActionType
import com.velderex.ads.AdDetails
import org.koin.android.ext.android.inject

class BridgeBrowserActivity : ComponentActivity() {

    private val viewModel : BridgeBrowserViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Absent when start was given null ad details; the view model accepts null and sends null
        // id and title.
        val adDetails = intent.getParcelableExtra<AdDetails>(AD_DETAILS_KEY)
        val actionType = intent.getSerializableExtra(ACTION_TYPE_KEY) as UworkinActionType
        setContent {
            // collectAsState turns both StateFlows into Compose state, so the screen recomposes
            // when loading finishes or the URL arrives.
            BridgeBrowserScreen(
                viewModel.backendState.collectAsState(),
                viewModel.redirectUrl.collectAsState()
            ) {
                viewModel.loadRedirectInfo(adDetails, actionType)
            }
        }
        // The first load starts here after the UI is set; it also runs again whenever onCreate
        // runs again, such as after the activity is recreated.
        viewModel.loadRedirectInfo(adDetails, actionType)
    }

    companion object {

        private const val AD_DETAILS_KEY = "adDetailsKey"
        private const val ACTION_TYPE_KEY = "action_type"

        /**
         * Builds the launch intent; the extra keys must match those read in onCreate.
         */
        fun start(context: Context, adDetails: AdDetails?, actionType: UworkinActionType) {
            val intent = Intent(context, BridgeBrowserActivity::class.java)
            if (adDetails != null) {
                intent.putExtra(AD_DETAILS_KEY, adDetails)
            }
            intent.putExtra(ACTION_TYPE_KEY, actionType)
            context.startActivity(intent)
        }
    }

}
