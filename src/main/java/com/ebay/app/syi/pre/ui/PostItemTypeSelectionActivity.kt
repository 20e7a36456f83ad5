/*
 * Hosts a Compose screen where the user picks what to post and routes the screen's events to the
 * next step. Each event emitted on the shared EventFlow goes to handleFalconEvent, which updates
 * or tracks through the view model and then opens category selection, the sell form, a bridge
 * browser, or the in-screen search route. A close broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, and finishes the activity when the broadcast arrives.
 */
package com.ebay.app.syi.pre.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.ebay.app.syi.adform.ui.events.BackPressed
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.FalconEvent
import com.ebay.app.syi.common.ui.ActivitySetup
import com.ebay.app.syi.common.ui.SellYourItemActivity
import com.ebay.app.syi.common.viewmodel.AdCreatingStatus
import com.ebay.app.syi.pre.viewmodel.PopularCategoriesSelectionViewModel
import com.drarotor.au.uworkin.common.UworkinActionType
import com.drarotor.au.uworkin.views.BridgeBrowserActivity
import com.velderex.ads.AdDetails
import falconevents.CategoryClicked
import falconevents.DeleteDraftClicked
import falconevents.DraftClicked
import falconevents.SearchResult
import falconevents.VehicleValuationPresenter
import org.koin.androidx.viewmodel.ext.android.viewModel
import receivers.ActionReceivers
import receivers.ReceiverRegistration
import uworkin.UworkinCategoryChecker

class PostItemTypeSelectionActivity : ComponentActivity() {

    private val viewModel: PopularCategoriesSelectionViewModel by viewModel()
    /**
     * Created with the activity but only listens between the register call in onCreate and the
     * unregister call in onDestroy.
     */
    private val closeReceiver = ActionReceivers.create("BROADCAST_SYI_FORM_CLOSE") { onCloseBroadcast() }

    companion object Launcher {

        /**
         * The new-task flag is set before startActivity, so the launch goes through the flagged
         * intent.
         */
        fun launch(activityCtx: Activity) = with(Intent(activityCtx, PostItemTypeSelectionActivity::class.java)) {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activityCtx.startActivity(this)
        }
    }

    private fun onCloseBroadcast() {
        finish()
    }

    private fun handleFalconEvent(falconEvent: FalconEvent, navController: NavHostController) {
        when (falconEvent) {
            is CategoryClicked -> {
                when {
                    // An empty id takes the manual-selection branch below instead of any category
                    // routing.
                    falconEvent.categoryId.isNotEmpty() -> {
                        // Runs for every non-empty id before any routing branch is chosen.
                        viewModel.selectPopularCategory(falconEvent.categoryId)
                        when {
                            // Checked first, so an id that both passes this check and appears in
                            // the fixed list below opens the bridge browser.
                            UworkinCategoryChecker.isUworkinCategory(this, falconEvent.categoryId) -> BridgeBrowserActivity.start(
                                this,
                                AdDetails(),
                                UworkinActionType.ACTION_TYPE_SYI
                            )

                            // These categories go through category selection first
                            falconEvent.categoryId == "18433" || falconEvent.categoryId == "18397" ||
                                    falconEvent.categoryId == "18374" || falconEvent.categoryId == "9302" -> {
                                openCategorySelection(categoryId = falconEvent.categoryId)
                            }

                            else -> startActivity(
                                SellYourItemActivity.createIntent(
                                    this,
                                    falconEvent.categoryId,
                                    AdCreatingStatus.Post
                                )
                            )
                        }
                    }

                    else -> {
                        viewModel.trackSelectManually()
                        openCategorySelection()
                    }
                }
            }

            is VehicleValuationPresenter -> {
                viewModel.trackStartYourListing()
                // Stays in this activity and only changes the Compose destination on the shared
                // controller.
                navController.navigate("SearchScreen")
            }

            is SearchResult -> {
                viewModel.trackInputListingTitle(falconEvent.title)
                // Passes only the title, so categoryId stays null in the category selection
                // intent.
                openCategorySelection(title = falconEvent.title)
            }

            is DeleteDraftClicked -> viewModel.deleteDraftAd()
            is DraftClicked -> {
                viewModel.trackClickDraftAd()
                // Reopens the form with the draft's adId and Draft status, unlike the new-post
                // path, which passes a category id with Post status.
                startActivity(SellYourItemActivity.createIntent(this, falconEvent.adId, AdCreatingStatus.Draft))
            }

            BackPressed -> {
                when {
                    // When this call returns true, only the title-close tracking runs and the
                    // activity stays open.
                    navController.a0() -> viewModel.trackClickCloseTitle()
                    else -> {
                        viewModel.trackClickClose()
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Both arguments are optional, so callers may pass a category, a title, or neither, while
     * isFromPostItemType is always true.
     */
    private fun openCategorySelection(categoryId: String? = null, title: String? = null) {
        startActivity(
            CategorySelectionActivity.createIntent(
                this,
                categoryId,
                title,
                isFromPostItemType = true
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ReceiverRegistration.register(closeReceiver, this)
        // One flow instance is handed to both the screen and the event handler, which lets screen
        // events reach handleFalconEvent.
        val flow = EventFlow(this)
        ActivitySetup.prepare(this)
        setContent {
            val navController = rememberNavController()
            // The handler captures the controller remembered in this composition, so event-driven
            // navigation uses the same controller that the screen receives.
            flow.subscribe { event ->
                handleFalconEvent(event, navController)
            }
            PostItemTypeSelectionScreen(navController, viewModel, flow)
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, mirroring the registration in onCreate.
        unregisterReceiver(closeReceiver)
        super.onDestroy()
    }
}
