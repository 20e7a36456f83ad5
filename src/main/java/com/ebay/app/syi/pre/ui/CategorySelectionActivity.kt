/*
 * Lets the user pick a category from a tree, optionally starting from a category id or a path
 * passed in the intent, and then either returns the choice as an activity result or opens the sell
 * form. onCreate reads the extras, builds the tree state, renders the Compose page and sends UI
 * events to handleEvent. Search text goes through queryFlow, is debounced, and fetches suggested
 * categories that are pushed into the tree state. The loading flag sits in the companion, so every
 * instance shares it, and tracking of the opening state runs once, on the first resume.
 */
package com.ebay.app.syi.pre.ui

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.coroutineScope
import loginbroadcast.BroadcastHelper
import loginbroadcast.registerReceiver
import category.repository.CategoryRepository
import com.ebay.app.syi.adform.ui.events.ClearEvent
import com.ebay.app.syi.adform.ui.events.ContinueEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.UiEvent
import com.ebay.app.syi.common.repository.FalconPapiRepository
import com.ebay.app.syi.common.ui.SellYourItemActivity
import com.ebay.app.syi.common.ui.applyLightStatusBar
import com.ebay.app.syi.common.viewmodel.AdCreatingStatus
import com.ebay.app.syi.pre.viewmodel.CategoryTrackingViewModel
import com.ebay.app.syi.pre.viewmodel.CategoryTreeViewModel
import com.ebay.app.syi.pre.viewmodel.addSuggestedCategory
import com.ebay.app.syi.pre.viewmodel.findFirst
import com.ebay.app.syi.pre.viewmodel.refreshSuggestions
import com.ebay.app.syi.pre.viewmodel.setSuggestedCategories
import com.ebay.app.syi.pre.viewmodel.toTreeState
import com.ebay.app.syi.adform.ui.events.CategoryChosenEvent
import com.ebay.app.syi.adform.ui.events.CategorySelectedEvent
import app.helpers.lockPortrait
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.findActivity

class CategorySelectionActivity : ComponentActivity() {

    private val viewModel: CategoryTrackingViewModel by viewModel()

    /**
     * Holds the latest search query, with a replay of 1, for the debounced collector started in
     * onCreate.
     */
    private val queryFlow = MutableSharedFlow<String>(replay = 1)

    private val categoryService: CategoryRepository by inject()
    private val repository: FalconPapiRepository by inject()
    /**
     * Assigned in onCreate before the event observer and the search pipeline are wired, since both
     * read it.
     */
    private lateinit var categorySelection: CategoryTreeViewModel
    /**
     * Starts as the intent's title and is overwritten by every CategorySelectedEvent, while
     * initialSuggestionTitle keeps the intent value for the sell form.
     */
    private var suggestionTitle = ""
    private var initialSuggestionTitle = ""
    /**
     * Set in restoreFromIntent when the intent carries a non-empty path, and decides whether
     * Continue tracks as an edit or as a first pick.
     */
    private var hasPreselectedPath = false
    private var restoredFromIntent = false

    /**
     * Finishes this screen when the close broadcast arrives. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private val closeReceiver = BroadcastHelper.createFinishReceiver("BROADCAST_SYI_FORM_CLOSE") {
        finish()
    }

    companion object {
        /**
         * Lives in the companion so the static setLoading can flip it, which means every instance
         * of this screen sees the same value.
         */
        private val loadingState = mutableStateOf(false)

        fun setLoading(value: Boolean) {
            loadingState.value = value
        }

        /**
         * A null id or title and an empty path are left out, so the reading side finds them
         * absent, while both boolean flags are always written.
         */
        fun createIntent(
            activityCtx: Activity,
            preSelectedCategoryId: String? = null,
            suggestionTitle: String? = null,
            pathFromRoot: ArrayList<CategoryInfo> = arrayListOf(),
            @Suppress("SameParameterValue") goToSyiForm: Boolean = false,
            searchEnabled: Boolean = false,
        ): Intent {
            return Intent(activityCtx, CategorySelectionActivity::class.java).apply {
                preSelectedCategoryId?.let { putExtra("categoryId", it) }
                suggestionTitle?.let { putExtra("suggestion_title", it) }
                if (pathFromRoot.isNotEmpty()) {
                    putParcelableArrayListExtra("selected_category_path", pathFromRoot)
                }
                putExtra("go_to_syi_form", goToSyiForm)
                putExtra("show_search_bar", searchEnabled)
            }
        }
    }

    private fun finishSelection() {
        viewModel.trackBackClick()
        finish()
    }

    private fun handleEvent(falconEvent: UiEvent) {
        when (falconEvent) {
            is ClearEvent -> finishSelection()
            // Tracking runs before returnResult because returnResult may finish the activity.
            ContinueEvent -> {
                // The suggestion is only tracked when at least one category is selected.
                categorySelection.selectedPath.lastOrNull()?.let {
                    viewModel.trackSuggestionSelected(it, suggestionTitle)
                }
                if (hasPreselectedPath) {
                    viewModel.trackEditNextClick()
                } else {
                    viewModel.trackNextClick()
                }
                returnResult()
            }

            is CategorySelectedEvent -> updateSuggestedCategory(falconEvent.query)
            is CategoryChosenEvent -> categorySelection.setSuggestedCategories(emptyList())
        }
    }

    /**
     * Called for every pipeline result, including null and error results, so the loading state is
     * always cleared.
     */
    private fun stopLoading() {
        setLoading(false)
        categorySelection.refreshSuggestions()
    }

    /**
     * Passed as the loading callback to getSuggestedCategories, so it runs only for queries that
     * actually reach the repository.
     */
    private fun showLoading() {
        setLoading(true)
        categorySelection.addSuggestedCategory()
    }

    /**
     * With an empty selection the result is RESULT_CANCELED. Otherwise the last id in the path is
     * the chosen one: for example, path ["A","B"] returns "B" as selected_category_id along with
     * the full path.
     */
    private fun returnResult() {
        if (categorySelection.selectedPath.isNotEmpty()) {
            val activity = findActivity()
            val selectedId = categorySelection.selectedPath.last()
            // Category 18320 always continues straight to the sell form
            if (selectedId == "18320" && activity != null) {
                // This branch and the go_to_syi_form branch return before finish(), so this screen
                // stays open behind the sell form until it is closed, for example by the close
                // broadcast.
                startActivity(
                    SellYourItemActivity.createIntentWithCategoryPath(
                        activity,
                        AdCreatingStatus.Post,
                        initialSuggestionTitle,
                        categorySelection.buildCategoryInfos()
                    )
                )
                return
            }

            // The flag comes from createIntent. If no activity is found, the code falls through to
            // the normal result.
            if (intent.getBooleanExtra("go_to_syi_form", false) && activity != null) {
                startActivity(
                    SellYourItemActivity.createIntentWithCategoryPath(
                        activity,
                        AdCreatingStatus.Post,
                        initialSuggestionTitle,
                        categorySelection.buildCategoryInfos()
                    )
                )
                return
            }

            val resultIntent = Intent().apply {
                putExtra("selected_category_id", selectedId)
                putExtra("suggestion_title", suggestionTitle)
                putParcelableArrayListExtra("selected_category_path", categorySelection.buildCategoryInfos())
            }
            setResult(RESULT_OK, resultIntent)
        } else {
            setResult(RESULT_CANCELED)
        }
        finish()
    }

    /**
     * Only records tracking and does not touch the tree state. A non-empty path is tracked as an
     * edit of its last id; otherwise the preselected id, which may be null, is tracked.
     */
    private fun restoreFromIntent() {
        val preselectedId = intent.getStringExtra("categoryId")
        val pathFromRoot: ArrayList<CategoryInfo>? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableArrayListExtra("selected_category_path", CategoryInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableArrayListExtra("selected_category_path")
            }

        if (!pathFromRoot.isNullOrEmpty()) {
            hasPreselectedPath = true
            viewModel.trackEditCategory(pathFromRoot.last().categoryId)
        } else viewModel.trackCategoryChosen(preselectedId)
    }

    /**
     * Emits in the lifecycle scope so the suspending emit does not block the event handler.
     */
    private fun updateSuggestedCategory(query: String) {
        suggestionTitle = query
        lifecycle.coroutineScope.launch {
            Logger.instance.log("Send $query")
            queryFlow.emit(query)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation and edge-to-edge are set before super.onCreate so they apply from the first
        // frame.
        lockPortrait()
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        closeReceiver.registerReceiver(this)
        val preselectedId = intent.getStringExtra("categoryId")
        val pathFromRoot: ArrayList<CategoryInfo>? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableArrayListExtra("selected_category_path", CategoryInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableArrayListExtra("selected_category_path")
            }
        suggestionTitle = intent.getStringExtra("suggestion_title") ?: ""
        initialSuggestionTitle = suggestionTitle

        // If no tree can be built, onCreate stops here with no content, no event observer and no
        // search pipeline.
        categorySelection = categoryService.toTreeState() ?: return

        // A path in the intent wins over an id. An id that is not found in the tree gives an empty
        // selection, and an empty path list also selects nothing.
        if (pathFromRoot != null) {
            categorySelection.selectPath(pathFromRoot.map { it.categoryId })
        } else if (preselectedId != null) {
            val target = categorySelection.root.findFirst { it.id == preselectedId }
            categorySelection.selectPath(target?.idPathFromRoot ?: emptyList())
        }

        val showSearchBar = intent.getBooleanExtra("show_search_bar", false)

        val eventFlow = EventFlow(this)
        eventFlow.registerObserver(::handleEvent)
        applyLightStatusBar()
        setContent {
            CategoryTreePage(
                categorySelection = categorySelection,
                inputForSearch = suggestionTitle,
                buttonText = if (hasPreselectedPath) "Update" else "Next",
                showSearch = showSearchBar,
                eventFlow = eventFlow
            )
        }

        // Debounced search queries; queries shorter than 3 characters yield no suggestions
        lifecycle.coroutineScope.launch {
            // For example, typing "sho" then "shoe" within 1000 ms sends only "shoe".
            // flatMapLatest cancels any request still running when a newer query arrives. "ab"
            // maps to null, which clears loading and leaves suggestions unchanged. The inner catch
            // turns a failed request into null so the outer flow keeps running, while the outer
            // catch ends collection after logging.
            queryFlow
                .debounce(1000)
                .flatMapLatest { query ->
                    if (query.length < 3) {
                        flowOf(null)
                    } else {
                        repository.getSuggestedCategories(query, ::showLoading)
                            .catch<List<String>?> {
                                emit(null)
                            }
                    }
                }
                .onEach { result ->
                    stopLoading()
                    // Null or empty results leave the current suggestions in place.
                    if (result?.isNotEmpty() == true) {
                        categorySelection.setSuggestedCategories(result)
                    }
                }
                .catch { error ->
                    stopLoading()
                    Logger.error(null, error.message, error)
                }
                .collect {
                    Logger.instance.log("$it")
                }
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(closeReceiver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs only on the first resume, so tracking is recorded once per screen instance.
        if (!restoredFromIntent) {
            restoredFromIntent = true
            restoreFromIntent()
        }
    }
}
