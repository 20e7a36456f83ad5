/*
 * Takes the starting search from the launch intent into RefineViewModel, renders RefineScreen, and
 * passes the screen's picker taps and Done back out. A picker row opens PickerActivity through
 * pickerLauncher. onPickerResult writes the chosen id into the view model. onDone then reads the
 * view model's parameters and URL into the result. The launcher is registered in a field
 * initializer, so it exists before the activity starts, which the Activity Result API needs.
 */
package com.drarotor.au.app.refinesearches.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.theme.GumtreeTheme
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import com.drarotor.au.app.refinesearches.ui.views.RefineScreen
import com.velderex.pickercategorylocation.ListType
import com.velderex.pickercategorylocation.ui.activities.PickerActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Host of the refine screen. It is started either with the "search-parameters" of a results list or
 * with the "SearchUrl" of a saved search; Done returns RESULT_OK with both the refined parameters and
 * their URL under the same keys, Back returns RESULT_CANCELED.
 */
class RefineActivity : FragmentActivity() {

    /**
     * Koin scopes this view model to the activity, so it survives configuration changes along with
     * the refined state.
     */
    private val refineViewModel: RefineViewModel by viewModel()

    private val pickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onPickerResult(result) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model outlives a recreation and keeps the refined state: the intent is read once.
        if (savedInstanceState == null) {
            val parameters = intent.getParcelableExtra<SearchParameters>(EXTRA_SEARCH_PARAMETERS)
            val searchUrl = intent.getStringExtra(EXTRA_SEARCH_URL)
            // When both extras are present, the parameters win. When neither is present, an empty
            // SearchParameters is used.
            when {
                parameters != null -> refineViewModel.setSearchParameters(parameters)
                searchUrl != null -> refineViewModel.setSearchUrl(searchUrl)
                else -> refineViewModel.setSearchParameters(SearchParameters())
            }
        }
        setContent {
            GumtreeTheme {
                RefineScreen(
                    viewModel = refineViewModel,
                    openPicker = ::openPicker,
                    onDone = ::onDone,
                    onBackClick = ::finish,
                )
            }
        }
    }

    private fun onDone() {
        // The URL is built from the same view-model state that is put just below, so the two
        // extras always describe one search.
        val searchUrl = refineViewModel.buildSearchUrl()
        setResult(RESULT_OK, Intent().apply {
            putExtra(EXTRA_SEARCH_PARAMETERS, refineViewModel.searchParameters)
            putExtra(EXTRA_SEARCH_URL, searchUrl)
        })
        finish()
    }

    /** The picker rows pass their label: the category row opens the category list, the other the locations. */
    private fun openPicker(label: String) {
        // Any label other than the category text, a blank one included, opens the location list.
        val type = if (label == getString(R.string.category)) ListType.CATEGORY else ListType.LOCATION
        val parameters = refineViewModel.searchParameters
        val selectedId = when (type) {
            // With no location chosen yet, "0" is sent as the selected id.
            ListType.LOCATION -> parameters.locationValues.firstOrNull() ?: "0"
            ListType.CATEGORY -> parameters.categoryId
        }
        pickerLauncher.launch(Intent(this, PickerActivity::class.java).apply {
            putExtra("listType", type.getString())
            putExtra("id", selectedId)
            putExtra("selectLeafOnly", false)
            putExtra("hideGpsButton", false)
            putExtra("hideRecentLocations", false)
            if (type == ListType.CATEGORY) {
                // Item counts are asked for only in the category list.
                putExtra("showItemsCount", true)
            }
        })
    }

    private fun onPickerResult(activityResult: ActivityResult) {
        // A cancelled picker or one with no data leaves the refined state as it was.
        if (activityResult.resultCode != RESULT_OK) return
        val data = activityResult.data ?: return
        // A missing id becomes "0", matching the default sent when no location is chosen.
        val selectedId = data.getStringExtra("selectedId") ?: "0"
        // The picker's own listType extra decides which field changes. An unknown or missing type
        // changes nothing.
        when (data.getStringExtra("listType")) {
            ListType.LOCATION.getString() -> refineViewModel.setLocation(selectedId)
            ListType.CATEGORY.getString() -> refineViewModel.setCategory(selectedId)
        }
    }

    companion object {
        /**
         * The same two keys are read from the launch intent and written into the result intent.
         */
        const val EXTRA_SEARCH_PARAMETERS = "search-parameters"
        const val EXTRA_SEARCH_URL = "SearchUrl"
    }
}
