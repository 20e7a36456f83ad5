/*
 * Shows the user's watchlist of ads in a scrolling list with a sponsored banner, and turns each
 * state emitted by the main view model into one UI effect. Taps, long-presses, menu items,
 * swipe-to-refresh and scrolling are passed to the view model, which replies by emitting a new
 * state that observeState handles. The activity keeps the view binding and the last delete
 * snackbar. onCreate must install the binding and the adapter before observation starts, because
 * the state handlers use both.
 */
package com.ebay.app.domain.watchlist.ui.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.domain.watchlist.R
import com.ebay.app.domain.watchlist.api.WatchlistAd
import com.ebay.app.domain.watchlist.ui.viewmodels.WatchlistAdStateViewModel
import com.ebay.app.domain.watchlist.ui.viewmodels.WatchlistMainScreenViewModel
import com.ebay.app.domain.watchlist.ui.views.WatchlistAdapter as WatchlistAdsRecyclerViewAdapter
import com.google.android.material.snackbar.Snackbar
import com.velderex.mad.core.MadAdLoader
import com.velderex.mad.models.PageType
import com.velderex.mad.providers.AdProvidersTypes
import com.velderex.uicomponents.views.BaseActionActivity
import com.velderex.uicomponents.views.PaginationScrollListener
import com.velderex.uicomponents.views.UiState2
import app.notification.dialog.SnackbarHelper
import app.model.settings.AdPlacement
import app.watchlist.databinding.WatchlistActivityBinding
import app.watchlist.ui.WatchlistState
import ads3.AdViewListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import zaltero.ZalteRo
import zaltero.ZalteRoHelper
import watchlist.ui.ZalteRoClickListener

/**
 * WatchlistActivity as a [BaseActionActivity] with list of ads.
 */
class WatchlistActivity :
    BaseActionActivity(), WatchlistAdsRecyclerViewAdapter.ItemClickListener, ZalteRoClickListener, KoinComponent {

    /**
     * Both view models come from Koin's viewModel delegate, so they are created lazily and tied to
     * this activity. Only mainViewModel drives the screen; adsViewModel is only handed to the
     * adapter.
     */
    private val mainViewModel: WatchlistMainScreenViewModel by viewModel()
    private val adsViewModel: WatchlistAdStateViewModel by viewModel()
    /**
     * Injected through KoinComponent and used only once, in onCreate, to build the banner view.
     */
    private val madAdLoader: MadAdLoader by inject()
    /**
     * Assigned in onCreate; calling getRootView before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: WatchlistActivityBinding
    /**
     * Holds the latest delete snackbar so that onDestroy and the Failure state can dismiss it;
     * each showDeleteSnackbar call replaces it.
     */
    private var snackbar: Snackbar? = null

    override fun getRootView(): View = binding.watchlistContainer

    /**
     * The adapter is installed before observeState, so the adapter casts in the Success state and
     * in showAds find it. Observation starts before mainViewModel.onCreate, so the handler is
     * already attached for the view model's first states.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WatchlistActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(getString(R.string.WatchlistTitle))
        configureSupportActionBar()
        setupRecyclerView()
        binding.watchlistSwipeRefresh.setOnRefreshListener {
            mainViewModel.refresh()
        }
        observeState()
        mainViewModel.onCreate()
        // The loader may return no view. In that case the banner container is left untouched and
        // the screen works without a banner.
        val adView = madAdLoader.createViewWithoutDetails(
            PageType.PAGE_ATTR_FAVORITES.toString(),
            AdPlacement.StickyBannerPlacement,
            "0",
            "",
            createAdListener(),
        )
        if (adView != null) {
            // Clears any earlier banner so the container only ever holds the view just created.
            binding.sponsoredAdContainer.removeAllViews()
            // A view can only have one parent, so detach it from the previous one first
            if (adView.parent != null) {
                (adView.parent as ViewGroup).removeView(adView)
            }
            binding.sponsoredAdContainer.addView(adView)
        }
    }

    override fun onResume() {
        super.onResume()
        mainViewModel.onResume()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.watchlist_main_menu, menu)
        return true
    }

    /**
     * Delete-all is forwarded to the view model, but the method still returns whatever super
     * returns, so other items such as Up are also handled by super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.deleteAll) {
            mainViewModel.deleteAllAds()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so a pending undo snackbar does not outlive the
        // activity.
        snackbar?.dismiss()
        super.onDestroy()
    }

    /**
     * Super is not called, so Back never closes the screen directly. The activity only closes when
     * the view model emits Loaded, which calls finish().
     */
    override fun onBackPressed() {
        mainViewModel.onBackPressed()
    }

    override fun onItemLongClick(position: Int, ad: WatchlistAd?) {
        // Starts deletion mode in the view model. The action bar mode itself appears only after
        // the view model emits Idle.
        mainViewModel.activateDeletionMode(position, ad)
    }

    /**
     * The listener logs failures using the activity title as the log tag. A loaded ad triggers
     * trackScreenExit on the view model, and impressions are ignored.
     */
    private fun createAdListener(): AdViewListener = object : AdViewListener {
        override fun onAdFailedToLoad(
            adType: AdProvidersTypes?,
            name: String,
            position: Int,
            errorMessage: String,
            hasBackfill: Boolean,
        ) {
            Log.e(
                title.toString(),
                "madAdFailedToLoad provider = ${adType?.type}, name = $name, position = $position, errorMessage = $errorMessage",
            )
        }

        override fun onAdLoaded(adType: AdProvidersTypes?, name: String, position: Int) {
            mainViewModel.trackScreenExit()
        }

        override fun onAdImpression(adType: AdProvidersTypes?, name: String, position: Int) = Unit
    }

    /**
     * The observer is bound to this activity as lifecycle owner. Each state maps to exactly one UI
     * effect, and PageChanged does nothing.
     */
    private fun observeState() {
        mainViewModel.state.observe(
            this,
        ) { state ->
            when (state) {
                is WatchlistState.PageChanged -> Unit

                is WatchlistState.Stopped -> {
                    // Stopped shows the swipe-refresh spinner and Cancelled hides it.
                    binding.watchlistSwipeRefresh.isRefreshing = true
                }

                is WatchlistState.Cancelled -> {
                    binding.watchlistSwipeRefresh.isRefreshing = false
                }

                is WatchlistState.Closed -> {
                    showNoNetworkSnackBar()
                }

                is WatchlistState.Opened -> {
                    showServerError()
                }

                is WatchlistState.Timeout -> {
                    // Timeout swaps the list for the empty view; Started swaps them back.
                    binding.watchlistRecyclerView.visibility = View.GONE
                    binding.watchlistEmpty.root.visibility = View.VISIBLE
                }

                is WatchlistState.Started -> {
                    binding.watchlistRecyclerView.visibility = View.VISIBLE
                    binding.watchlistEmpty.root.visibility = View.GONE
                }

                is WatchlistState.Idle -> {
                    // Idle starts the action mode with this activity as its callback; Error ends
                    // it with finishActionMode.
                    startSupportActionMode(this)
                }

                is WatchlistState.Pending -> {
                    setState(UiState2.Loading)
                }

                is WatchlistState.Error -> {
                    finishActionMode()
                }

                is WatchlistState.CountUpdated -> {
                    // The count picks the plural form and is also inserted as the number; for
                    // example, a count of 3 uses the plural's "other" form with 3 substituted.
                    val count = state.deletionCount
                    val selectionContentDescription =
                        resources.getQuantityString(
                            R.plurals.WatchlistDeleteSelectionCounter,
                            count,
                            count,
                        )
                    setActionModeTitle(selectionContentDescription)
                }

                is WatchlistState.Loaded -> finish()

                is WatchlistState.Placeholder -> {
                    // An unresolvable action resource leaves the action blank, so nothing is opened
                    val action = try {
                        // state.count is used as a string resource id whose text is the intent
                        // action.
                        getString(state.count)
                    } catch (e: Exception) {
                        ""
                    }
                    val adId = state.title
                    if (action.isNotBlank()) {
                        // setPackage limits intent resolution to this app's own package.
                        val intent = Intent(action).setPackage(packageName)
                        // The adId extra is added only when the id is non-null and non-blank;
                        // otherwise it is omitted entirely.
                        if (!adId.isNullOrBlank()) {
                            intent.putExtra("adId", adId)
                        }
                        startActivity(intent)
                    }
                }

                is WatchlistState.AdAction2 -> {
                    // Works the same way as Placeholder, except that noImagesAd is always added,
                    // even when adId is missing.
                    val action = try {
                        getString(state.actionResource)
                    } catch (e: Exception) {
                        ""
                    }
                    val adId = state.adId
                    if (action.isNotBlank()) {
                        val intent = Intent(action).setPackage(packageName)
                        if (!adId.isNullOrBlank()) {
                            intent.putExtra("adId", adId)
                        }
                        intent.putExtra("noImagesAd", state.noImageAd)
                        startActivity(intent)
                    }
                }

                is WatchlistState.ItemsDeleted -> {
                    // Shows an undo snackbar whose message counts the deleted items.
                    showDeleteSnackbar(state.deletionCount)
                }

                is WatchlistState.Failure -> {
                    // Failure only dismisses a visible delete snackbar.
                    snackbar?.dismiss()
                }

                is WatchlistState.Success -> {
                    (binding.watchlistRecyclerView.adapter as WatchlistAdsRecyclerViewAdapter)
                        .submitNonNullAds()
                }

                is WatchlistState.AdsRefreshed -> showAds(state.ads)
                is WatchlistState.AdsRemoved -> showAds(state.ads)
                is WatchlistState.AdsLoaded -> showAds(state.ads)
                is WatchlistState.AdsUpdated -> showAds(state.ads)
            }
        }
    }

    private fun setupRecyclerView() {
        // Sets up a vertical list that is not reversed, with default item animations and a
        // pagination scroll listener that asks the view model for more pages.
        val listLayoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false,
        )

        binding.watchlistRecyclerView.apply {
            layoutManager = listLayoutManager
            itemAnimator = DefaultItemAnimator()
            // Tells the RecyclerView that changes to its items do not change its own size.
            setHasFixedSize(true)
            // The adapter gets the ad state view model and this activity as item and share click listener
            adapter = WatchlistAdsRecyclerViewAdapter(
                adsViewModel,
                this@WatchlistActivity,
                this@WatchlistActivity,
            )
            addOnScrollListener(
                // 10 is the page size used for pagination
                object : PaginationScrollListener(10, listLayoutManager) {
                    // The scroll listener consults isLoading and isLastPage, which are answered by
                    // hasMoreAds and hasCachedAds, before it calls loadNextPage.
                    override fun loadNextPage() {
                        mainViewModel.fetchNextPage()
                    }

                    public override fun isLoading(): Boolean {
                        return mainViewModel.hasMoreAds()
                    }

                    public override fun isLastPage(): Boolean {
                        return mainViewModel.hasCachedAds()
                    }
                },
            )
        }
    }

    /**
     * For example, a size of 2 picks the plural form for 2 and inserts 2 into the message. The
     * Undo action calls undoDelete and then invalidateOptionsMenu, so the menu is rebuilt through
     * onCreateOptionsMenu.
     */
    private fun showDeleteSnackbar(size: Int) {
        val message =
            resources.getQuantityString(R.plurals.WatchlistDeleteSnackbarMessage, size, size)
        // The helper's result is handled as nullable, so setAction and show are skipped if it
        // returns null.
        snackbar = SnackbarHelper
            .showSnackbar(binding.watchlistContainer, message, Snackbar.LENGTH_LONG)
        snackbar?.setAction(getString(R.string.WatchlistDeleteUndo)) {
            mainViewModel.undoDelete()
            invalidateOptionsMenu()
        }?.show()
    }

    private fun showAds(ads: List<WatchlistAd?>) {
        // The list is forced visible even if a Timeout state had hidden it. The cast throws
        // ClassCastException if the adapter is ever replaced with another type.
        binding.watchlistRecyclerView.visibility = View.VISIBLE
        (binding.watchlistRecyclerView.adapter as WatchlistAdsRecyclerViewAdapter).submitAds(ads)
    }

    private fun configureSupportActionBar() {
        // The toolbar becomes the action bar with Up enabled, and the title is set again on the
        // bar itself.
        setSupportActionBar(binding.watchlistToolbar.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = getString(R.string.WatchlistTitle)
        }
    }

    override fun onItemClick(context: Context, position: Int, ad: WatchlistAd?) {
        // The click context is passed through to the view model unchanged.
        mainViewModel.onAdClick(context, position, ad)
    }

    override fun handleMenuItem(item: MenuItem?): Boolean {
        // Only deleteAd has an action here, but true is returned for every item, so every
        // action-mode item counts as handled.
        when (item?.itemId) {
            R.id.deleteAd -> mainViewModel.deleteAds()
        }
        return true
    }

    override fun inflateActionMenu(menuInflater: MenuInflater?, menu: Menu?) {
        // Fills the action mode with the context menu. A null inflater skips inflation.
        menuInflater?.inflate(R.menu.watchlist_context_menu, menu)
    }

    override fun onShareClick(ad: ZalteRo, source: String) {
        // A new helper is created for every share tap.
        ZalteRoHelper().showShareDialog(this, ad, source)
    }
}
