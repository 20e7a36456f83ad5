/*
 * Runs the screen where the user enters an item title and picks a category before the
 * sell-your-item form. It hosts a Compose nav graph backed by TitleCategoriserViewModel2. The view
 * model emits NavigationEvent values, and the activity turns each one into a nav-graph move, an
 * activity launch, keyboard hiding, a back step or an update of the view model's shared fields.
 * Events are collected only while the activity is at least STARTED. A broadcast receiver is
 * registered in onCreate and removed in onDestroy, so another screen can close this one.
 */
package com.ebay.app.syi.pre.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.compose.rememberNavController
import app.helpers.lockPortrait
import app.syi.ui.TimerTracker
import app.ui.hideSoftInput
import com.ebay.app.syi.common.ui.SellYourItemActivity
import com.ebay.app.syi.common.viewmodel.AdCreatingStatus
import com.ebay.app.syi.pre.viewmodel.TitleCategoriserState
import com.ebay.app.syi.pre.viewmodel.TitleCategoriserViewModel2
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import loginbroadcast.BroadcastHelper
import loginbroadcast.registerReceiver
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.navigation.NavHostController

class TitleCategoriserActivity : ComponentActivity() {

    private val viewModel: TitleCategoriserViewModel2 by viewModel()

    /**
     * Finishes this activity when the "BROADCAST_SYI_FORM_CLOSE" broadcast arrives. Registration
     * in onCreate and unregistration in onDestroy must stay paired.
     */
    private val closeReceiver = BroadcastHelper.createFinishReceiver("BROADCAST_SYI_FORM_CLOSE") {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        lockPortrait()
        super.onCreate(savedInstanceState)
        // The "PreSyiTimer" timer is started here and is not stopped anywhere in this class.
        TimerTracker.startTimer("PreSyiTimer")
        registerCloseReceiver()

        setContent {
            val navController = rememberNavController()

            // The effect runs once, when the content first composes. The collection itself is
            // launched in lifecycleScope, so it follows the activity lifecycle rather than this
            // effect's scope.
            LaunchedEffect(Unit) {
                handleNavigationEvent(
                    navigationEvent = viewModel.events,
                    navController = navController
                )
            }

            // The bar paddings keep the content clear of the status and navigation bars, because
            // edge-to-edge drawing was enabled in onCreate.
            Surface(
                modifier = Modifier
                    .statusBarsPadding()
                    .navigationBarsPadding(),
                content = {
                    TitleCategoriserNavGraph(
                        navController,
                        viewModel,
                        this@TitleCategoriserActivity
                    )
                }
            )
        }
    }

    /**
     * Handle navigation events from the ViewModel with proper lifecycle management.
     */
    private fun handleNavigationEvent(
        navigationEvent: SharedFlow<NavigationEvent>,
        navController: NavHostController
    ) {
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and restarts when it
            // returns, so no navigation runs while the screen is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                navigationEvent.collect { event ->
                    when (event) {
                        is NavigationEvent.NavigateToSellYourItem -> {
                            // The form opens on top of this activity without finishing it. This
                            // screen stays in the back stack until the close broadcast arrives.
                            startSellYourItem(
                                event.categoryId,
                                event.title,
                                event.adCreatingStatus
                            )
                        }

                        is NavigationEvent.AllCategorySelection -> {
                            startCategorySelection(event.title, event.searchEnabled)
                        }

                        is NavigationEvent.SuggestedCategories -> {
                            // Of all the forward moves, this is the only one that stays inside the
                            // nav graph. The others start separate activities.
                            navController.navigate(Route2.SuggestedCategories.route)
                        }

                        NavigationEvent.HideKeyboard -> {
                            this@TitleCategoriserActivity.hideSoftInput()
                        }

                        NavigationEvent.GoBack -> {
                            // Navigates back inside the nav graph when there is a previous entry. Otherwise
                            // there is nothing to return to, so the whole activity closes.
                            if (navController.previousBackStackEntry != null) {
                                navController.popBackStack()
                            } else {
                                finish()
                            }
                        }
                        is NavigationEvent.UpdateSharedData -> {
                            // Copies the title text and the category selection from the event's
                            // state into the view model. No navigation happens for this event.
                            viewModel.searchQuery = event.titleCategoriserData.titleText
                            viewModel.categorySelection = event.titleCategoriserData.categorySelection
                        }
                    }
                }
            }
        }
    }

    /**
     * The caller's searchEnabled flag arrives as showCategoryWording and is passed on unchanged.
     * goToSyiForm is always true from this screen.
     */
    private fun startCategorySelection(title: String?, showCategoryWording: Boolean) {
        startActivity(
            CategorySelectionActivity.createIntent(
                activityCtx = this,
                suggestionTitle = title,
                goToSyiForm = true,
                searchEnabled = showCategoryWording
            )
        )
    }

    private fun startSellYourItem(categoryId: String, title: String?, adCreatingStatus: AdCreatingStatus) {
        startActivity(
            SellYourItemActivity.createIntentForCategory(
                activity = this,
                categoryId = categoryId,
                adCreatingStatus = adCreatingStatus,
                title = title
            )
        )
    }

    private fun registerCloseReceiver() {
        closeReceiver.registerReceiver(this)
    }

    override fun onDestroy() {
        // Removes the receiver that registerCloseReceiver added in onCreate.
        unregisterReceiver(closeReceiver)
        super.onDestroy()
    }

    /**
     * Every event the view model can send to the activity. The handler's when covers each
     * subclass, so adding a new event requires adding a branch there.
     */
    sealed class NavigationEvent {
        data class NavigateToSellYourItem(
            val categoryId: String,
            val title: String?,
            val adCreatingStatus: AdCreatingStatus
        ) : NavigationEvent()

        data class AllCategorySelection(
            val title: String?,
            val searchEnabled: Boolean
        ) : NavigationEvent()

        data object SuggestedCategories : NavigationEvent()

        data object GoBack : NavigationEvent()

        data object HideKeyboard : NavigationEvent()

        data class UpdateSharedData(val titleCategoriserData: TitleCategoriserState) : NavigationEvent()
    }

    companion object {
        /**
         * Static factory method for launching this activity
         */
        fun start(context: Context) {
            val intent = Intent(context, TitleCategoriserActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the given context is not an
            // Activity, such as an application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
