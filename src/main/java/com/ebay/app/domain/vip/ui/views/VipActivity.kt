/*
 * Shows a swipeable pager of ad detail pages built from intent extras: one page per ad summary
 * when a summary list is passed, otherwise a single page for one ad id. The nested adapter turns
 * each VipLoadData entry into a VipAdFragment. Page changes are reported to VipViewModel. Forward
 * swipes check the shared VipPageCache entry keyed by loaderId, either to load more ads or to swap
 * in its longer id list. A notification id extra, when present, is tracked and the notification
 * cancelled, and onDestroy drops this activity's cache entry.
 */
package com.ebay.app.domain.vip.ui.views

import adapters.FragmentPageAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.velderex.ads.AdSummary
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.uicomponents.views.BaseActionActivity
import com.velderex.uicomponents.views.NetworkFailureDialog
import databinding.ActivityVipBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pagecache.VipPageCache
import transformers.VipPageTransformer

internal class VipActivity : BaseActionActivity() {
    private val viewModel: VipViewModel by viewModel()
    private val pageCache: VipPageCache by inject()

    private lateinit var binding: ActivityVipBinding

    /**
     * Key into pageCache.loadedPages for the swipe callback and for the removal in onDestroy; it
     * is empty when the intent carries no loaderId.
     */
    private var loaderId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Looks first for a direct extra, then inside the "args" bundle that createIntent writes,
        // and otherwise falls back to an empty id.
        val adId = intent.getStringExtra("adId")
            ?: intent.extras
                ?.getBundle("args")
                ?.getString("adId") ?: ""

        // -1 is the default when no notification id was sent, and dismissNotification then neither
        // tracks nor cancels anything.
        dismissNotification(
            intent.getIntExtra("android.intent.extra.NOTIFICATION_ID", -1),
            adId
        )

        // Entries that are not AdSummary are dropped; a missing extra leaves this null, which
        // selects the single-page list below.
        val simpleAds = intent.getParcelableArrayExtra(
            "simpleAds"
        )?.filterIsInstance<AdSummary>()
        val userId = intent.getStringExtra("userId")
        val locationId = intent.getStringExtra("locationId")
        val categoryId = intent.getStringExtra("categoryId")
        val keyword = intent.getStringExtra("keyword")
        val correlationId = intent.getStringExtra("correlationId")
        val isSeller = intent.getBooleanExtra("isSeller", false)
        val isFromMessage = intent.getBooleanExtra("isFromMessage", false)
        loaderId = intent.getStringExtra("loaderId") ?: ""

        // With summaries, each page gets its ad's title, picture and price for early display.
        // Without them, one page is built for adId, with location, category, keyword, correlation
        // and preview fields left null. It is a var because the swipe callback can replace it.
        var vipData = simpleAds?.map { ad ->
            VipLoadData(
                ad.id,
                userId,
                locationId,
                categoryId,
                keyword,
                correlationId,
                ad.title,
                ad.pictureUrl,
                ad.price,
                isSeller,
                isFromMessage,
            )
        } ?: listOf(
            VipLoadData(
                adId,
                userId,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                isSeller,
                isFromMessage,
            ),
        )
        // Opens on the summary whose id matches adId, or on page 0 when there is no match or no
        // summaries. For example, ids [a, b, c] with adId b give position 1.
        val initialVipPosition = simpleAds
            ?.indexOfFirst { it.id == adId }
            ?.takeIf { it >= 0 }
            ?: 0

        binding.vipViewPager.apply {
            adapter = VipFragmentStateAdapter(vipData, this@VipActivity)
            setCurrentItem(initialVipPosition, false)
            // The page callback is registered only after the initial item is set, so the starting
            // page is reported to the view model directly here.
            viewModel.setCurrentPage(initialVipPosition)
            setPageTransformer(VipPageTransformer())
            offscreenPageLimit = 1
            // Reports the swipe direction once the pager has settled on a page
            registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
                // lastPosition is the page settled on before the latest swipe and currentPosition
                // the page now selected; both stay -1 until the first selection.
                private var lastPosition = -1
                private var currentPosition = -1

                override fun onPageSelected(position: Int) {
                    viewModel.setCurrentPage(position)
                    currentPosition = position
                    // On the first selection both positions match, so the next idle state sees a
                    // difference of 0 and reports nothing.
                    if (lastPosition == -1) {
                        lastPosition = position
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                    when (state) {
                        ViewPager2.SCROLL_STATE_SETTLING -> return
                        ViewPager2.SCROLL_STATE_IDLE -> {
                            // Only a one-page step is reported, with the id of the page being
                            // left. For example, going from 2 to 3 reports vipData[2].adId as a
                            // forward swipe. Jumps of several pages, or no change, report nothing.
                            when (currentPosition - lastPosition) {
                                -1 -> viewModel.onAdSwiped(vipData[lastPosition].adId,false)
                                1 -> {
                                    viewModel.onAdSwiped(vipData[lastPosition].adId,true)

                                    // Only forward swipes consult the cache, and nothing more
                                    // happens when it has no entry for loaderId.
                                    val loadedPage = pageCache.loadedPages[loaderId]
                                    if (loadedPage != null) {
                                        val adIds = loadedPage.adIds
                                        // At the cached page's end, more ads are requested.
                                        // Otherwise, if the cache already knows more ids than the
                                        // adapter shows, the list is rebuilt from those ids and
                                        // the shared context fields alone.
                                        if (loadedPage.isAtEnd(currentPosition)) {
                                            loadedPage.loadMore()
                                        } else if ((this@apply.adapter as VipFragmentStateAdapter).pageCount < adIds.size) {
                                            // the cache holds more ads than the adapter, hand them all over
                                            vipData = adIds.map { ad ->
                                                VipLoadData(
                                                    ad,
                                                    userId,
                                                    locationId,
                                                    categoryId,
                                                    keyword,
                                                    correlationId
                                                )
                                            }
                                            (this@apply.adapter as VipFragmentStateAdapter).vipData = vipData
                                            // Makes the pager pick up the replaced list in the
                                            // adapter.
                                            this@apply.adapter?.notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                            // Runs on every idle state, so the next difference is measured from
                            // the page just settled on.
                            lastPosition = currentPosition
                            return
                        }
                    }
                }
            })
        }

        // The top system inset is stored in the adapter and read by createFragment, so pages
        // created before any insets arrive get 0. The insets are returned unchanged.
        binding.vipViewPager.setOnApplyWindowInsetsListener { v, insets ->
            applyTopInset(binding.vipViewPager, v, insets)
        }

        // The dialog appears only for true, and closing it resets the flag to false.
        viewModel.noNetwork.observe(this) { showNoNetworkDialog(it) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Relies on page fragments being tagged "f" plus their position; if no fragment matches,
        // the result is dropped.
        val fragment = supportFragmentManager.findFragmentByTag("f${binding.vipViewPager.currentItem}")
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // When no loaderId was passed, ifEmpty turns the key into null before the removal.
        pageCache.loadedPages.remove(loaderId.ifEmpty{null})
        super.onDestroy()
    }

    private fun dismissNotification(notificationId: Int, adId: String) {
        if (notificationId != -1) {
            trackNotificationClick(adId)
            NotificationManagerCompat.
                from(this).
                cancel(notificationId)
        }
    }

    private fun showNoNetworkDialog(noNetwork: Boolean) {
        if (!noNetwork) return

        NetworkFailureDialog.showDialog(this) {
            viewModel.setNoNetwork(false)
        }
    }

    /**
     * vipData is a var so the swipe callback can hand over a longer list; pageCount mirrors
     * getItemCount.
     */
    private class VipFragmentStateAdapter(
        var vipData: List<VipLoadData>,
        activity: BaseActionActivity,
    ): FragmentPageAdapter(activity) {
        var statusBarHeight: Int = 0

        override fun createFragment(position: Int): Fragment {
            // A position outside the list yields a VipAdFragment with no arguments.
            if (position >= 0 && position < vipData.size) {
                val vipAdFragment = VipAdFragment()
                val data: VipLoadData = vipData[position]
                vipAdFragment.arguments = Bundle().apply {
                    putInt("vipPageNumber", position)
                    putInt("statusBarHeight", statusBarHeight)
                    putParcelable("adLoadingData", data)
                }
                return vipAdFragment
            }
            return VipAdFragment()
        }

        override fun getItemCount() = vipData.size

        val pageCount: Int
            get() = vipData.size
    }

    /**
     * Records each opening from a notification with a fixed action, notification type and test
     * group.
     */
    fun trackNotificationClick(adId: String) {
        AnalyticsBuilder()
            .setAction("NotificationClicked")
            .setAdId(adId)
            .setNotificationType("ListingExpiryReminder")
            .setTestGroup("Notifications")
            .trackEvent("NotificationClicked")
    }

    /**
     * Intents built here carry only adId inside "args", plus userId and isSeller set to true, so
     * the activity opens a single page for that ad.
     */
    companion object Navigator {
        fun startVipActivity(context: Context, adId: String, userId: String) {
            context.startActivity(createIntent(context, adId, userId))
        }

        /**
         * Stores the top system inset on the pager's adapter when it is a VipFragmentStateAdapter.
         */
        private fun applyTopInset(pager: ViewPager2, v: View, insets: WindowInsets): WindowInsets {
            (pager.adapter as? VipFragmentStateAdapter)?.statusBarHeight = insets.systemWindowInsetTop
            return insets
        }

        fun createIntent(
            context: Context,
            adId: String,
            userId: String,
        ): Intent = Intent(
            context,
            VipActivity::class.java,
        ).apply {
            putExtra("args", Bundle().apply {
                putString("adId", adId)
            })
            putExtra("userId", userId)
            putExtra("isSeller", true)
        }
    }
}
