/*
 * Builds the home feed screen: a RecyclerView backed by HomeFeedAdapter whose rows are inserted,
 * replaced or refreshed in response to states and events from HomeFeedViewModel. Each event
 * handler computes its target index from positions the adapter reports (feed start, banner rows,
 * header count, ad start, tail) before touching the list. Banner ad views come from the injected
 * ad manager, and their load callbacks insert or refresh banner rows. Every refresh path resets
 * loadedItemCount, and only appendItems raises it, so paging waits until the first appended batch
 * after a refresh.
 */
package com.ebay.app.domain.homepagefeed.ui.fragments

import feedadapter.HomeFeedAdapter
import databinding.FragmentHomeFeedBinding
import states.HomeFeedStates
import uiutils.DisplayUtils
import viewbinding.viewBinding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.ebay.app.domain.homepagefeed.R
import com.ebay.app.domain.homepagefeed.events.InsertAdsEvent
import com.ebay.app.domain.homepagefeed.events.InsertAdsFlow
import com.ebay.app.domain.homepagefeed.events.SearchAdsResult
import com.ebay.app.domain.homepagefeed.events.SponsoredAdAtOffset
import com.ebay.app.domain.homepagefeed.events.SponsoredAdAtTail
import com.ebay.app.domain.homepagefeed.events.SponsoredAdsRefresh
import com.ebay.app.domain.homepagefeed.events.SponsoredAdsReplace
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.ItemInteractionType
import com.ebay.app.domain.homepagefeed.ui.models.BottomBannerAdItem
import com.ebay.app.domain.homepagefeed.ui.models.HomeFeedItem
import com.ebay.app.domain.homepagefeed.ui.models.LoginBannerItem
import com.ebay.app.domain.homepagefeed.ui.models.TopBannerAdItem
import com.ebay.app.domain.homepagefeed.ui.viewmodels.HomeFeedViewModel
import com.ebay.app.domain.homepagefeed.utils.CustomStaggeredGridLayoutManager
import com.ebay.app.domain.homepagefeed.utils.FeedItemAnimator
import com.velderex.mad.core.MadAdManager
import com.velderex.mad.models.PageType
import com.velderex.mad.providers.AdProvidersTypes
import com.velderex.pickercategorylocation.ui.activities.PickerActivity

import adresults.SearchResult
import adcallbacks.AdLoadListener

import java.lang.ref.WeakReference

import kotlinx.coroutines.flow.asStateFlow

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeFeedFragment : Fragment(R.layout.fragment_home_feed), KoinComponent {

    companion object {
        private val TAG = HomeFeedFragment::class.simpleName
    }

    private val binding by viewBinding(FragmentHomeFeedBinding::bind)
    private val viewModel: HomeFeedViewModel by viewModel()
    /**
     * Resolved through Koin, which is why the fragment implements KoinComponent.
     */
    private val madSdk: MadAdManager by inject()
    private lateinit var adapter: HomeFeedAdapter
    private var wasPaused = false
    /**
     * Items appended since the last reset; the load-more callback fetches a next page only while
     * this is above zero.
     */
    private var loadedItemCount = 0
    /**
     * Makes only the first onResume call refresh(true); later resumes call refresh(false).
     */
    private var isFirstResume = true

    /**
     * Starts as "0" and is replaced by the picker result; here it is read only for logging.
     */
    private var selectedLocationId: String = "0"
    /**
     * Written by the banner load methods and wrapped into banner items when rows are built; public
     * reads, private writes.
     */
    var topBannerAdView: View? = null
        private set
    var bottomBannerAdView: View? = null
        private set

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val locationPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only an OK result that carries a "selectedId" extra changes anything; cancelled
            // results or a missing extra leave the feed untouched.
            result.data?.getStringExtra("selectedId")?.let { id ->
                selectedLocationId = id
                // Reset before the forced refresh so paging waits for the new location's first
                // batch.
                loadedItemCount = 0
                viewModel.setLocation(id)
                viewModel.refresh(true)
                Log.d(TAG, "locationId = $selectedLocationId")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before observeViewModel, because every event handler dereferences the lateinit
        // adapter.
        setupRecyclerView()
        // Passed weakly so the view model does not keep the fragment reachable.
        viewModel.attachFragment(WeakReference(this))
        observeViewModel()
        // Swipe-to-refresh and the retry button run the same three steps: reset the count, force a
        // refresh, reload banners.
        binding.swipeRefresh.setOnRefreshListener {
            loadedItemCount = 0
            viewModel.refresh(true)
            loadAdsIfNeeded()
        }
        binding.postAdFab.setOnClickListener { viewModel.onLoginClick(requireActivity()) }
        binding.errorState.retryButton.setOnClickListener {
            loadedItemCount = 0
            viewModel.refresh(true)
            loadAdsIfNeeded()
        }
    }

    /**
     * Every resume, including the first, resets paging, reloads the feed and requests fresh
     * banners before calling super.
     */
    override fun onResume() {
        loadedItemCount = 0
        viewModel.refresh(isFirstResume)
        isFirstResume = false
        loadAdsIfNeeded()
        super.onResume()
    }

    override fun onPause() {
        wasPaused = false
        super.onPause()
    }

    private fun setupRecyclerView() {
        adapter = HomeFeedAdapter().apply {
            // Ignores load-more requests until some items have been appended, so no page is
            // fetched for an empty or just-reset feed.
            setOnLoadMore { if (loadedItemCount > 0) { viewModel.fetchNextPage() } }
            setOnItemInteraction {
                // Only NEW_LOCATION_REQUESTED opens the picker; every interaction is logged.
                if (it == ItemInteractionType.NEW_LOCATION_REQUESTED) openLocationPicker()
                Log.d(TAG, "onItemInteraction")
            }
        }
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.itemAnimator = FeedItemAnimator()
        binding.recyclerView.adapter = adapter
        // Column count comes from an integer resource, so it can differ per configuration.
        binding.recyclerView.layoutManager = CustomStaggeredGridLayoutManager(
            resources.getInteger(R.integer.home_feed_columns), RecyclerView.VERTICAL
        )
    }

    private fun observeViewModel() {
        // View states arrive through LiveData; each flow below is collected in the view lifecycle
        // scope and mapped to one list operation.
        viewModel.viewState.observe(viewLifecycleOwner) { handleStates(it) }
        InsertAdsFlow(viewModel.itemFlow.asStateFlow())
            .registerObserver(viewLifecycleOwner) { insertAdsInPosition(it) }
        viewModel.bannerEvent.observe(viewLifecycleOwner.lifecycleScope) { replaceAllAds(it) }
        viewModel.refreshEvent.observe(viewLifecycleOwner.lifecycleScope) { insertSponsoredAds(it) }
        viewModel.toastEvent.observe(viewLifecycleOwner.lifecycleScope) { insertSponsoredAdsAndRefresh(it) }
        viewModel.navigationEvent.observe(viewLifecycleOwner.lifecycleScope) { insertSponsoredAdAtOffset(it) }
        viewModel.adInsertEvent.observe(viewLifecycleOwner.lifecycleScope) { insertSponsoredAdAtTail(it) }
    }

    /**
     * ShowLoadFailed and ShowFailure share one error UI; a null state matches no branch and does
     * nothing.
     */
    private fun handleStates(homeFeedStates: HomeFeedStates?) {
        when (homeFeedStates) {
            HomeFeedStates.HideLoading -> hideLoading()
            HomeFeedStates.HideErrorState -> hideErrorState()
            HomeFeedStates.ShowLoading -> showLoading()
            HomeFeedStates.ShowLoadFailed -> showLoadFailedState()
            HomeFeedStates.ShowFailure -> showLoadFailedState()
            HomeFeedStates.ShowNoInternet -> showNoInternetState()
            is HomeFeedStates.UpdatePostAdMargin -> updatePostAdMargin(homeFeedStates.bannerVisible)
            is HomeFeedStates.ShowLoginBanner -> insertLoginBanner(homeFeedStates.banner)
        }
    }

    private fun insertAdsInPosition(insertAdsEvent: InsertAdsEvent) {
        when(insertAdsEvent) {
            is InsertAdsEvent.InsertAfterHeader -> {
                // Skips the header rows and then every banner row present; e.g. feed start 2,
                // secondary offset 3 and both banners give index 7.
                val bannerOffset = (if (adapter.hasTopBanner()) 1 else 0) + (if (adapter.hasBottomBanner()) 1 else 0)
                insertAdsAtPosition(adapter.getFeedStart() + adapter.getSecondaryOffset() + bannerOffset, insertAdsEvent.items)
            }
            is InsertAdsEvent.InsertAfterTopAndBottom -> {
                // Same as above without the secondary offset: feed start 2 and both banners give
                // 4.
                val bannerOffset = (if (adapter.hasTopBanner()) 1 else 0) + (if (adapter.hasBottomBanner()) 1 else 0)
                val insertPos = adapter.getFeedStart() + bannerOffset
                insertAdsAtPosition(insertPos, insertAdsEvent.items)
            }
            is InsertAdsEvent.InsertAfterTop -> {
                // Counts only the top banner, so feed start 2 with a top banner gives 3.
                val bannerOffset = if (adapter.hasTopBanner()) 1 else 0
                val insertPos = adapter.getFeedStart() + bannerOffset
                insertAdsAtPosition(insertPos, insertAdsEvent.items)
            }
            is InsertAdsEvent.InsertWithTopBanner -> {
                // Items go in at the trailing position, and the banner lands one past that index,
                // so it follows the first inserted item: three items at 10 occupy 10–12, and the
                // banner at 11 moves the second item to 12.
                val insertPos = adapter.getTrailingPosition()
                insertAdsAtPosition(insertPos, insertAdsEvent.items)
                if (viewModel.isMadForHomePageEnabled) {
                    adapter.insertItem(insertPos + 1, TopBannerAdItem(topBannerAdView))
                    adapter.notifyItemInserted(insertPos + 1)
                }
            }
            is InsertAdsEvent.InsertWithBottomBanner -> {
                insertAdsAtPosition(adapter.getFeedStart(), insertAdsEvent.items)
                if (viewModel.isMadForHomePageEnabled) {
                    // Computed after the items are inserted, so the banner lands one past the last
                    // position the adapter reports at that point.
                    val bannerPos = adapter.getLastPosition() + 1
                    adapter.insertItem(bannerPos, BottomBannerAdItem(bottomBannerAdView))
                    adapter.notifyItemInserted(bannerPos)
                }
            }
            is InsertAdsEvent.Append -> {
                appendItems(insertAdsEvent.items)
            }
            is InsertAdsEvent.Prepend -> {
                insertAdsAtPosition(0, insertAdsEvent.items)
            }
        }
    }

    /**
     * Items fill consecutive indices in list order, each notified separately: insertPos 5 with
     * three items gives 5, 6, 7.
     */
    private fun insertAdsAtPosition(insertPos: Int, ads: List<HomeFeedItem>) {
        ads.forEachIndexed { i, item ->
            val pos = insertPos + i
            adapter.insertItem(pos, item)
            adapter.notifyItemInserted(pos)
            binding.recyclerView.F1(0)
        }
    }

    private fun insertSponsoredAds(insertSponsoredAd: SearchAdsResult) {
        // Replacement starts one past the sponsored start and swaps rows in place rather than
        // inserting.
        val adStartIndex = adapter.getSponsoredStart() + 1
        insertSponsoredAd.items.forEachIndexed { i, item ->
            val pos = adStartIndex + i
            // Null entries are skipped but still use their slot: [a, null, c] from index 5
            // replaces 5 and 7 and leaves 6 unchanged.
            if (item != null) {
                adapter.replaceItem(pos, item)
                adapter.notifyItemChanged(pos)
            }
        }
    }

    private fun insertSponsoredAdAtOffset(insertSponsoredAd: SponsoredAdAtOffset) {
        val adStartIndex = adapter.getAdStartPosition()
        // A value of -1 means the adapter has no ad start, so the item is dropped.
        if (adStartIndex != -1) {
            // When offset minus ad start is odd, the index moves one further. With ad start 3,
            // offset 4 gives 8, and offset 5 also gives 8. Subtracting two header rows then
            // inserts at 6.
            val insertPos = if ((insertSponsoredAd.offset - adStartIndex) % 2 != 0) {
                adStartIndex + insertSponsoredAd.offset + 1
            } else {
                adStartIndex + insertSponsoredAd.offset
            }
            adapter.insertItem(insertPos - adapter.getHeaderCount(), insertSponsoredAd.item)
            adapter.notifyItemInserted(insertPos - adapter.getHeaderCount())
        }
    }

    private fun insertSponsoredAdAtTail(insertSponsoredAd: SponsoredAdAtTail) {
        val insertPos = adapter.getTailPosition()
        // Dropped when the adapter reports no tail (-1); otherwise tail 10 with offset 2 inserts
        // at 11.
        if (insertPos != -1) {
            adapter.insertItem(insertPos - 1 + insertSponsoredAd.offset, insertSponsoredAd.item)
            adapter.notifyItemInserted(insertPos - 1 + insertSponsoredAd.offset)
        }
    }

    private fun insertLoginBanner(loginBanner: LoginBannerItem) {
        // Placed at the top of the list, after the top banner row when one exists.
        val pos = if (adapter.hasTopBanner()) 1 else 0
        adapter.insertItem(pos, loginBanner)
        adapter.notifyItemInserted(pos)
    }

    private fun replaceAllAds(insertSponsoredAd: SponsoredAdsReplace) {
        adapter.insertItem(adapter.getLastPosition(), insertSponsoredAd.item)
        // A full data-set refresh rebinds every row instead of animating one insertion.
        adapter.notifyDataSetChanged()
    }

    private fun insertSponsoredAdsAndRefresh(insertSponsoredAd: SponsoredAdsRefresh) {
        // Fills rows from the ad start index onward and skips null entries, each of which still
        // uses its slot.
        val adStartIndex = adapter.getAdStartIndex()
        insertSponsoredAd.items.forEachIndexed { i, item ->
            val pos = adStartIndex + i
            if (item != null) {
                adapter.replaceItem(pos, item)
                adapter.notifyItemInserted(pos)
            }
        }
        // Runs after the per-row notifications, so all rows are rebound once the replacements are
        // done.
        adapter.notifyDataSetChanged()
    }

    fun appendItems(items: List<HomeFeedItem>) {
        // Raising the count here is what unlocks the load-more callback after a reset.
        loadedItemCount += items.size
        adapter.addItems(items)
    }

    fun openLocationPicker() {
        // Opens the picker preselected on the view model's default location; the chosen id comes
        // back through locationPickerLauncher.
        val intent = Intent(context, PickerActivity::class.java)
        intent.putExtra("listType", "LOCATION")
        intent.putExtra("id", viewModel.getDefaultLocationId())
        intent.putExtra("selectLeafOnly", false)
        intent.putExtra("hideGpsButton", false)
        intent.putExtra("showToastMsg", requireContext().resources.getString(R.string.location_recommendation_hint))
        intent.putExtra("hideRecentLocations", false)
        locationPickerLauncher.launch(intent)
    }

    fun showLoadFailedState() {
        // The error view stays visible until a HideErrorState state hides it.
        binding.errorState.errorView.visibility = View.VISIBLE
        binding.errorState.errorTitle.setText(R.string.home_feed_load_failed_title)
        binding.errorState.errorText.setText(R.string.home_feed_load_failed_text)
    }

    fun showLoading() {
        // Adds a loading row to the adapter and also shows the pull-to-refresh spinner.
        adapter.showLoadingItem()
        binding.swipeRefresh.isRefreshing = true
    }

    fun hideLoading() {
        binding.swipeRefresh.isRefreshing = false
    }

    fun updatePostAdMargin(bannerVisible: Boolean) {
        with(binding.postAdFab) {
            // Reassigns layoutParams so the margin change triggers a new layout: 96dp while a
            // banner is visible, otherwise 16dp, converted to pixels.
            layoutParams = (layoutParams as CoordinatorLayout.LayoutParams).apply {
                bottomMargin = DisplayUtils.dpToPx(if (bannerVisible) 96 else 16, this@HomeFeedFragment.resources)
            }
        }
    }

    fun showNoInternetState() {
        binding.errorState.errorView.visibility = View.VISIBLE
        binding.errorState.errorTitle.setText(R.string.home_feed_no_internet_title)
        binding.errorState.errorText.setText(R.string.home_feed_no_internet_text)
    }

    fun hideErrorState() {
        binding.errorState.errorView.visibility = View.GONE
    }

    fun loadAdsIfNeeded() {
        // Both banners load only when the view model's flag is on; each call starts a new load and
        // replaces the stored view.
        if (viewModel.isMadForHomePageEnabled) {
            loadTopBannerAd()
            loadBottomBannerAd()
        }
    }

    private fun loadBottomBannerAd() {
        // Stores the returned view in topBannerAdView; its load callback then inserts or refreshes
        // a TopBannerAdItem row.
        topBannerAdView = madSdk.loadAdView(
            PageType.PAGE_ATTR_HOME.toString(),
            SearchResult.Loaded.adSize,
            "0",
            "",
            object : AdLoadListener {
                override fun onAdLoadFailed(
                    adType: AdProvidersTypes?,
                    name: String,
                    position: Int,
                    errorMessage: String,
                    hasBackfill: Boolean
                ) {
                    Log.e("MadSdk", "Error loading Home Page image MAD sdk ad: ${adType?.type}, name = $name, position = $position, $errorMessage")
                }

                override fun onAdLoaded(adType: AdProvidersTypes?, name: String, position: Int) {
                    // Reads the field when the callback fires, so it works on whatever view is
                    // stored then; a null field does nothing.
                    topBannerAdView?.let {
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        // The view gets wrap-content size, weight 1 and horizontal centring before
                        // it is shown in its row.
                        params.weight = 1.0f
                        params.gravity = Gravity.CENTER_HORIZONTAL
                        it.layoutParams = params
                        // An existing top banner row is only rebound; otherwise a new row is
                        // appended at the end of the list.
                        if (adapter.getTopBannerPosition() != -1) {
                            adapter.notifyItemChanged(adapter.getTopBannerPosition())
                        } else {
                            val pos = adapter.itemCount
                            adapter.insertItem(pos, TopBannerAdItem(topBannerAdView))
                            adapter.notifyItemInserted(pos)
                        }
                    }
                }

                // Clicks are ignored here.
                override fun onAdClicked(adType: AdProvidersTypes?, name: String, position: Int) {
                }
            }
        )
    }

    private fun loadTopBannerAd() {
        // Stores the returned view in bottomBannerAdView; its load callback manages the
        // BottomBannerAdItem row.
        bottomBannerAdView = madSdk.loadAdView(
            PageType.PAGE_ATTR_HOME.toString(),
            SearchResult.Failure.adSize,
            "0",
            "",
            object : AdLoadListener {
                override fun onAdLoadFailed(
                    adType: AdProvidersTypes?,
                    name: String,
                    position: Int,
                    errorMessage: String,
                    hasBackfill: Boolean
                ) {
                    // Failures are only logged; the list is left unchanged.
                    Log.e("MadSdk", "Error loading Home Page image MAD sdk ad: ${adType?.type}, name = $name, position = $position, $errorMessage")
                }

                override fun onAdLoaded(
                    adType: AdProvidersTypes?,
                    name: String,
                    position: Int
                ) {
                    bottomBannerAdView?.let {
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        params.weight = 1.0f
                        params.gravity = Gravity.CENTER_HORIZONTAL
                        it.layoutParams = params
                        // An existing bottom banner row is only rebound; otherwise the banner is
                        // inserted as the very first row.
                        if (adapter.getBottomBannerPosition() != -1) {
                            adapter.notifyItemChanged(adapter.getBottomBannerPosition())
                        } else {
                            adapter.insertItem(0, BottomBannerAdItem(bottomBannerAdView))
                            adapter.notifyItemInserted(0)
                        }
                    }
                }

                override fun onAdClicked(
                    adType: AdProvidersTypes?,
                    name: String,
                    position: Int
                ) {
                }

            }
        )
    }
}
