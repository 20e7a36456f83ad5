/*
 * Runs the home page: it renders Compose content through HomePageContentRenderer and turns that
 * content's taps into launches of SrpActivity or a picker activity. Picker results return through
 * pickerLauncher to onPickerResult, which either changes the location or opens a category.
 * Watchlist navigation events from HomePageViewModel are collected while the activity is started
 * and go out with locationResultLauncher, whose non-OK result clears the pending watchlist state.
 * Each onResume re-reads permissions and refreshes the home page and login state. Back presses
 * need a second press within backPressIntervalMs to exit when the view model asks for
 * confirmation.
 */
package com.drarotor.au.app.homepage.ui.views

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.ModalBottomSheetValue
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ebay.app.srp.ui.views.SrpActivity
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import com.drarotor.au.app.search_suggestions.viewmodels.SuggestionsViewModel
import com.velderex.drawermenu.viewmodel.DrawerMenuViewModel
import com.velderex.pickercategorylocation.ListType
import com.velderex.pickercategorylocation.ui.activities.LocationPickerActivity
import com.velderex.pickercategorylocation.ui.activities.PickerActivity
import kotlinx.coroutines.launch
import app.navigation3.NavigationAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.push4.PushRationaleViewModel
import theme.AppTheme

class HomePageActivity : ComponentActivity()  {

    private val drawerMenuViewModel: DrawerMenuViewModel by viewModel()
    private val appViewModel: PushRationaleViewModel by viewModel()
    private val suggestionsViewModel: SuggestionsViewModel by viewModel()
    private val homePageViewModel: HomePageViewModel by viewModel()

    /**
     * Assigned in onCreate, so requestNotificationPermission must not run before onCreate or the
     * lateinit access throws.
     */
    private lateinit var notificationPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Starting at 0 means the first back press always fails the interval test in handleBackPress,
     * because 0 + 2000 is far below the current time.
     */
    private var lastBackPressTime: Long = 0
    private val backPressIntervalMs = 2000 // 2 seconds

    /**
     * Registered as a field initializer so it exists before the activity is started, which the
     * Activity Result API requires.
     */
    private val locationResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onLauncherResultFailed(this, result)
        }

    private val pickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onPickerResult(this, result)
        }

    /**
     * Public so the companion's onPickerResult can call it, passing the activity itself as the
     * context.
     */
    fun openCategory(context: Context, catId: String) {
        val intent = Intent(context, SrpActivity::class.java)
        intent.putExtra("categoryId", catId)
        context.startActivity(intent)
    }

    private fun openSrpGallery() {
        val intent = Intent(this, SrpActivity::class.java)
        intent.putExtra("openGalleryOnSrp", true)
        // Sends whatever location id the view model holds now, so the gallery opens on the
        // currently selected location.
        intent.putExtra("locationId", homePageViewModel.locationIdState.value)
        startActivity(intent)
    }

    fun requestNotificationPermission() {
        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    fun checkLocationPermission() {
        if (!homePageViewModel.isLocationPermissionRequested()) {
            // Both fine and coarse location must be granted, otherwise the location sheet is shown
            val isPermissionGranted = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            if (!isPermissionGranted) {
                // The sheet is only expanded here; nothing in this class collapses it again.
                homePageViewModel.bottomSheetState.value = ModalBottomSheetValue.Expanded
            }
        }
    }

    /* ---------- LIFECYCLE ---------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        notificationPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                onPermissionResult(this, granted)
            }

        // Observe navigation actions from viewModel
        lifecycleScope.launch {
            // Collection is cancelled on stop and restarted on start, so launchWatchlistForResult
            // is only handed this activity and its launcher while it is at least STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only NavigateToLoginForWatchlist does anything. A null event is ignored.
                homePageViewModel.navigationEventFlow.collect { navigation ->
                    when (navigation) {
                        is NavigationAction.NavigateToLoginForWatchlist -> {
                            // The launcher handed over is locationResultLauncher, so the result of
                            // this flow ends in onLauncherResultFailed.
                            homePageViewModel.launchWatchlistForResult(this@HomePageActivity, getLocationResultLauncher(this@HomePageActivity))
                        }
                        null -> {}
                    }
                }
            }
        }

        // Lets content draw behind the system bars, so the Compose screens must handle insets
        // themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            AppTheme {
                // The renderer only holds the activity, and every screen callback goes back
                // through the companion helpers.
                HomePageContentRenderer(activity = this).RenderContent()
            }
        }
        // Inside this lambda, this is the OnBackPressedCallback, so the activity is named
        // explicitly.
        onBackPressedDispatcher.addCallback(this){
            handleBackPress(this@HomePageActivity,this)
        }
    }


    /**
     * Runs on every return to the screen. The rationale flag is set before the location check, and
     * super.onResume is called only after all refreshes.
     */
    override fun onResume() {
        homePageViewModel.setShouldShowPushRationale(appViewModel.shouldShowRationale(this))
        checkLocationPermission()
        homePageViewModel.refreshHomePage()
        drawerMenuViewModel.refreshLoginState()
        homePageViewModel.showLocationRationale(this)
        homePageViewModel.trackSearchViewed()

        super.onResume()
    }


    companion object {

        fun openGallery(activity: HomePageActivity) {
            activity.openSrpGallery()
        }

        fun openPicker(
            activity: HomePageActivity,
            listType: ListType,
            locationId: String,
            homePageViewModel: HomePageViewModel
        ) {
            activity.openPickerScreen(listType, locationId, homePageViewModel)
        }

        private fun onLauncherResultFailed(
            activity: HomePageActivity,
            it: ActivityResult
        ) {
            // Any non-OK result, such as cancel or back, clears both the pending watchlist ad and
            // the pending listing type with null. An OK result leaves them unchanged.
            if (it.resultCode != Activity.RESULT_OK) {
                getHomePageViewModelOf(activity).setPendingWatchlistAd(null)
                getHomePageViewModelOf(activity).setPendingListingType(null)
            }
        }

        private fun onPickerResult(
            activity: HomePageActivity,
            it: ActivityResult
        ) {
            if (it.resultCode == Activity.RESULT_OK) {
                val data = it.data
                if(data != null){
                    // A missing id falls back to "0", the same id openCategoryPicker sends for the
                    // category root.
                    val selectedId = data.getStringExtra("selectedId") ?: "0"
                    val listType = data.getStringExtra("listType")
                    if (listType != null) {
                        // Both branches compare against ListType.getString(), the same value
                        // openPickerScreen writes into the "listType" extra. Any other value, or a
                        // missing one, does nothing.
                        if (listType == ListType.LOCATION.getString()) {
                            getHomePageViewModelOf(activity).changeLocation(selectedId)
                        } else if (listType == ListType.CATEGORY.getString()) {
                            activity.openCategory(activity, selectedId)
                        }
                    }
                }


            }
        }

        private fun onPermissionResult(
            activity: HomePageActivity,
            granted: Boolean
        ) {
            // The flag is set to true whatever the granted answer is.
            getHomePageViewModelOf(activity).getShouldShowPushRationale().value = true
        }

        fun getHomePageViewModelOf(activity: HomePageActivity) = (activity as HomePageActivity).homePageViewModel
        fun getLocationResultLauncher(activity: HomePageActivity) = (activity as HomePageActivity).locationResultLauncher
        fun getSuggestionsViewModelOf(activity: HomePageActivity) = (activity as HomePageActivity).suggestionsViewModel

        private fun handleBackPress(activity: HomePageActivity, onBackPressedCallback: OnBackPressedCallback) {
            val currentTime = System.currentTimeMillis()
            // Example: a press at 10,000 ms is stored; a press at 11,500 ms gives 12,000 > 11,500
            // and exits; a press at 12,500 ms instead stores the new time and shows the toast
            // again.
            if (activity.lastBackPressTime + activity.backPressIntervalMs > currentTime) {
                // Closes this activity and the activities below it in the task that share its
                // affinity.
                activity.finishAffinity()
            } else {
                // When shouldConfirmExit returns false, the app exits on the first
                // press without the toast or a stored time.
                if (getHomePageViewModelOf(activity).shouldConfirmExit(activity)) {
                    activity.lastBackPressTime = currentTime
                    Toast.makeText(activity, "Press back again to exit", Toast.LENGTH_SHORT).show()
                } else {
                    activity.finishAffinity()
                }
            }
        }
    }

    /**
     * Only the companion's openPicker calls this, and the result comes back through pickerLauncher
     * to onPickerResult.
     */
    private fun openPickerScreen(listType: ListType, locationId: String, viewModel: HomePageViewModel) {
        // LocationPickerActivity is used only for LOCATION and only when isLocationPickerV2Enabled
        // is true. Categories always use PickerActivity.
        val intent = if (viewModel.isLocationPickerV2Enabled && listType == ListType.LOCATION) {
            Intent(this, LocationPickerActivity::class.java)
        } else {
            Intent(this, PickerActivity::class.java)
        }
        intent.putExtra("listType", listType.getString())
        // For a category pick the caller passes "0", so "id" holds either the current location id
        // or "0".
        intent.putExtra("id", locationId)
        intent.putExtra("selectLeafOnly", false)
        intent.putExtra("hideGpsButton", false)
        intent.putExtra("hideRecentLocations", false)
        if(listType == ListType.CATEGORY){
            // The item count flag is added only for categories, so location pickers never receive
            // it.
            intent.putExtra("showItemsCount", true)
        }
        pickerLauncher.launch(intent)
    }
}
