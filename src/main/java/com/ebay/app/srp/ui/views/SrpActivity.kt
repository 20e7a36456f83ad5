/*
 * Hosts the Compose search results screen and keeps the search view model and the refine view
 * model in step. In onCreate, extras and the "args" bundle are applied to the view models before
 * the UI is set. Refine or the category picker can then be opened straight away. Results from
 * refine and the pickers come back through two result launchers. Each writes the chosen values
 * into the search view model and raises its refresh counter. A login flow started with request
 * code 20010 returns through the deprecated onActivityResult, which completes or drops a pending
 * watchlist add.
 */
package com.ebay.app.srp.ui.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ebay.app.domain.savedsearches.ui.SavedSearchesViewModel
import com.ebay.app.srp.ui.ClickOrigin
import com.ebay.app.srp.ui.viewmodels.FiltersViewModel
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.ui.activities.RefineActivity
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import com.drarotor.au.app.search_suggestions.viewmodels.SuggestionsViewModel
import com.velderex.pickercategorylocation.ListType
import com.velderex.pickercategorylocation.ui.activities.LocationPickerActivity
import com.velderex.pickercategorylocation.ui.activities.PickerActivity
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import app.search.navigation.LoginNavigationAction
import app.search.navigation.SearchScreenAction
import app.search.SearchAlertNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.theme.GumtreeTheme

/**
 * Hosts the compose-based SRP.
 *
 * Refine and the category/location pickers are opened as separate Activities for result.
 */
class SrpActivity : FragmentActivity() {

    /**
     * Koin resolves these lazily on first access. The first use is applyIntentArguments in
     * onCreate, after super.onCreate.
     */
    private val searchViewModel by viewModel<SearchViewModel>()
    private val refineViewModel by viewModel<RefineViewModel>()
    private val filtersViewModel by viewModel<FiltersViewModel>()
    private val suggestionsViewModel by viewModel<SuggestionsViewModel>()
    private val savedSearchesViewModel by viewModel<SavedSearchesViewModel>()
    private val dialogNavigator by inject<SearchAlertNavigator>()

    /**
     * registerForActivityResult must run before the activity is STARTED, so both launchers are
     * registered in field initializers rather than on demand.
     */
    private val refineLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onRefineResult(result) }

    private val pickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onPickerResult(result) }

    /**
     * A cancelled result, or one with no data, changes nothing.
     */
    private fun onPickerResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_OK) {
            activityResult.data?.let { data ->
                val selectedId = data.getStringExtra("selectedId") ?: "0"
                val listType = data.getStringExtra("listType")
                // listType carries back the string that openPicker sent. Any other value sets
                // nothing, but the sync and refresh below still run.
                when (listType) {
                    ListType.LOCATION.getString() -> searchViewModel.setLocation(selectedId)
                    ListType.CATEGORY.getString() -> searchViewModel.setCategory(selectedId)
                }
                // The refine view model gets the updated parameters so that a later refine starts
                // from the new location or category. The counter is raised only after both
                // updates.
                refineViewModel.setSearchParameters(searchViewModel.getSearchParameters())
                searchViewModel.incrementRefreshCounter()
            }
        }
    }

    /**
     * Unlike the picker path, only the search view model is updated here. A cancelled result, or a
     * missing "search-parameters" parcelable, leaves all state as it was.
     */
    private fun onRefineResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == RESULT_OK) {
            activityResult.data?.getParcelableExtra<SearchParameters>("search-parameters")
                ?.let { params ->

                    searchViewModel.updateSearchParameters(params)
                    searchViewModel.incrementRefreshCounter()
                }
        }
    }

    private fun handleUiEvents(srpNavigationEvent: SharedFlow<LoginNavigationAction>) {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED. It is cancelled on stop
            // and started again on the next start.
            repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                srpNavigationEvent.collect { event ->
                    when (event) {
                        is LoginNavigationAction.NavigateToLoginPageForResults ->
                            dialogNavigator.launchSearchAlertSetup(
                                this@SrpActivity,
                                20010
                            )
                    }
                }
            }
        }
    }

    private fun onRefineClicked(openMethod: String) {
        val intent = Intent(this, RefineActivity::class.java).apply {
            putExtra("openMethod", openMethod)
            // Sent under the same "search-parameters" key that onRefineResult reads back.
            putExtra("search-parameters", searchViewModel.getSearchParameters())
        }
        refineLauncher.launch(intent)
    }

    private fun onSaveSearchClicked(
        context: Context,
        searchParameter: SearchParameters?
    ) {
        // The context and searchParameter arguments are not read. A null serialization becomes an
        // empty search URL.
        dialogNavigator.showSaveSearchDialog(
            supportFragmentManager = supportFragmentManager,
            defaultName = "",
            searchUrl = searchViewModel.serializeSearchParameters().orEmpty(),
            isViaReminder = false,
            searchThumbnailUrl = "",
            savedSearchId = "",
        )
    }

    private fun openPicker(type: ListType) {
        // For a location, the current choice is the first entry of locationValues. For a category,
        // it is categoryId.
        val selectedId = when (type) {
            ListType.LOCATION -> {
                searchViewModel.getSearchParameters().locationValues[0]
            }
            ListType.CATEGORY -> searchViewModel.getSearchParameters().categoryId
        }

        // LocationPickerActivity is used only when its flag is on and the type is LOCATION.
        // Categories always use PickerActivity.
        val intent = if (searchViewModel.isLocationPickerV2Enabled() && type == ListType.LOCATION) {
            Intent(this, LocationPickerActivity::class.java)
        } else {
            Intent(this, PickerActivity::class.java)
        }.apply {

            // onPickerResult matches on this string to decide whether to set a location or a
            // category.
            putExtra("listType", type.getString())
            putExtra("id", selectedId)
            putExtra("selectLeafOnly", false)
            putExtra("hideGpsButton", false)
            putExtra("hideRecentLocations", false)
            if (type == ListType.CATEGORY) {
                // The item count is requested only for categories.
                putExtra("showItemsCount", true)
            }
        }
        pickerLauncher.launch(intent)
    }

    /**
     * Apply incoming intent extras to ViewModels.
     */
    private fun applyIntentArguments(intent: Intent) {
        // Screen state is set first. With the flag, the tabs screen opens with HOME_SCREEN as the
        // click origin. Without it, the results screen opens.
        val openSearchOptions = intent.getBooleanExtra("openSearchOptions", false)
        if (openSearchOptions) {
            searchViewModel.setScreenState(
                SearchScreenAction.TabsScreenState(clickOrigin = ClickOrigin.HOME_SCREEN)
            )
        } else {
            searchViewModel.setScreenState(SearchScreenAction.SearchResultsState)
        }

        (intent.getStringExtra("categoryId")
            ?: intent.getBundleExtra("args")?.getString("categoryId"))
            ?.let { categoryId ->
                searchViewModel.setCategory(categoryId)
                // A category from the top-level extra wins over one in "args". Setting it clears
                // the location and sets the distance to "10".
                searchViewModel.resetLocation()
                searchViewModel.setDistance("10")
                refineViewModel.setSearchParameters(searchViewModel.getSearchParameters())
            }

        // A later keyword block may reset this location, because those blocks run after this one.
        intent.getStringExtra("locationId")?.let { locationId ->
            searchViewModel.setLocation(locationId)
        }

        // The search URL is applied to the search view model, and the resulting parameters go to
        // refine.
        intent.getBundleExtra("args")?.getString("SearchUrl")
            ?.let { searchUrl ->
                searchViewModel.setSearchUrl(searchUrl)
                refineViewModel.setSearchParameters(searchViewModel.getSearchParameters())
            }

        intent.getBundleExtra("args")
            ?.getString("SavedSearchId")?.let { savedSearchId ->
                searchViewModel.setCurrentAdId(savedSearchId)
            }

        // A keyword from "args" resets the location but keeps the distance. The top-level keyword
        // below also sets the distance to "10". If both are present, the top-level one runs second
        // and wins.
        intent.getBundleExtra("args")?.getString("keyword")
            ?.let { keyword ->
                searchViewModel.setKeyword(keyword)
                searchViewModel.resetLocation()
                intent.getBundleExtra("args")?.let {
                    searchViewModel.setSearchFlag(it.getBoolean("allowSearchRedirect"))
                }
                refineViewModel.setSearchParameters(searchViewModel.getSearchParameters())
            }

        intent.getStringExtra("keyword")?.let { keyword ->
            searchViewModel.setKeyword(keyword)
            searchViewModel.resetLocation()
            searchViewModel.setDistance("10")
            intent.getBundleExtra("args")?.let {
                searchViewModel.setSearchFlag(it.getBoolean("allowSearchRedirect"))
            }
            refineViewModel.setSearchParameters(searchViewModel.getSearchParameters())
        }

        // These blocks run in order, so full parameters given here override anything set above.
        // For example, a categoryId together with "search-parameters" ends with the parcelable's
        // values.
        val searchParams = intent.getParcelableExtra<SearchParameters>("search-parameters")
        searchParams?.let { params ->
            searchViewModel.updateSearchParameters(params)
            refineViewModel.setSearchParameters(params)
        }

        // The "args" parcelable is read only when there is no top-level one.
        if (searchParams == null) {
            intent.getBundleExtra("args")?.let { b ->
                val bundleParams = try {
                    b.getParcelable<SearchParameters>("search-parameters")
                } catch (e: ClassCastException) {
                    Log.e("SrpActivity", e.toString())
                    searchViewModel.resetLocation()
                    null
                }
                bundleParams?.let { params ->
                    searchViewModel.updateSearchParameters(params)
                    refineViewModel.setSearchParameters(params)
                }
            }
        }
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only the request code launched from handleUiEvents is handled. Every other code is
            // ignored.
            20010 -> {
                if (resultCode == RESULT_OK) { // RESULT_OK == User logged in
                    // After a login, the watchlist ids are refreshed before the pending ad is
                    // added, and then the pending id is cleared. Any other result just drops the
                    // pending id.
                    searchViewModel.getPendingAdId()?.let { savedAdId ->
                        searchViewModel.refreshWatchlistIds()
                        searchViewModel.addToWatchlist(adId = savedAdId)
                        searchViewModel.setPendingAdId(null)
                    }
                } else {
                    searchViewModel.setPendingAdId(null)
                }
            }

            else -> {
                // no-op
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are applied before setContent, so the first composition already sees them.
        applyIntentArguments(intent)

        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            GumtreeTheme {
                SrpScreen(
                    viewModel = searchViewModel,
                    refineViewModel = refineViewModel,
                    filtersViewModel = filtersViewModel,
                    savedSearchesViewModel = savedSearchesViewModel,
                    suggestionsViewModel = suggestionsViewModel,
                    onRefineClicked = ::onRefineClicked,
                    openPicker = ::openPicker,
                    onSaveSearchClicked = ::onSaveSearchClicked,
                    onBackClick = ::onBackPressed,
                )
            }
        }

        // Runs after setContent. Refine opens at once with an empty openMethod.
        if (intent.getBooleanExtra("openRefineOnSrp", false)) {
            onRefineClicked(openMethod = "")
        }
        if (intent.getBooleanExtra("openCategoryPickerOnSrp", false)) {
            // Set again because a keyword argument may have reset the location after it was first
            // applied. This way the picker opens with the intended location.
            intent.getStringExtra("locationId")?.let {
                searchViewModel.setLocation(it)
            }
            openPicker(ListType.CATEGORY)
        }

        // The navigation events are collected only after all launches above.
        handleUiEvents(searchViewModel.getAdsEventFlow())
    }

    override fun onResume() {
        super.onResume()
        // Saved ids are reloaded on every resume. The older screen calls loadSavedAdIds, and the
        // V2 screen refreshes the watchlist ids.
        if (!searchViewModel.isNewSrpV2Enabled()) {
            searchViewModel.loadSavedAdIds()
        } else {
            searchViewModel.refreshWatchlistIds()
        }
    }

    companion object
}
