/*
 * Shows an ad's detail screen as a list of typed rows, rebuilding the row list from
 * vipConfig.getDetailItems(vipData) whenever the list is queried. createItemViewHolder maps each
 * row type to its holder, and onBindViewHolder passes the whole VipData to every holder.
 * setVipData starts a full refresh, and the view model's itemChangedPosition updates trigger
 * refreshes of single rows. The description holder's expand callback runs an animation that
 * scrolls the view model frame by frame. One MotorsAskSellerQuestionAbTest is kept in the
 * companion object and shared by every adapter instance.
 */
package com.ebay.app.domain.vip.ui.views

import dalromex.MotorsAskSellerQuestionAbTest
import adapters.BaseRecyclerAdapter
import adloader.SponsoredAdLoader
import android.animation.ValueAnimator
import android.view.ViewGroup
import animations.Interpolators
import com.ebay.app.domain.vip.ui.viewmodels.VipAdViewModel
import com.ebay.app.domain.vip.ui.views.detailviews.viewholders.VipAskSellerQuestionViewHolder
import com.ebay.app.domain.vip.ui.views.detailviews.viewholders.VipBelowAdLabelsViewHolder
import com.ebay.app.domain.vip.ui.views.detailviews.viewholders.VipDefaultViewHolder
import com.ebay.app.domain.vip.ui.views.detailviews.viewholders.VipDescriptionViewHolder
import com.ebay.app.domain.vip.ui.views.detailviews.viewholders.VipDetailHeaderViewHolder
import com.ebay.app.domain.vip.ui.views.detailviews.viewholders.VipDetailUserProfileViewHolder
import com.ebay.app.domain.vip.ui.views.detailviews.viewholders.VipMediaViewHolder
import com.ebay.app.domain.vip.ui.views.detailviews.viewholders.VipMetadataViewHolder
import com.ebay.app.domain.vip.ui.views.detailviews.viewholders.VipNewLeadsCallToActionViewHolder
import com.ebay.app.domain.vip.ui.views.detailviews.viewholders.VipThirdPartyAppsViewHolder
import com.ebay.app.domain.vip.ui.views.detailviews.viewholders.VipUserDashboardViewHolder
import com.ebay.app.domain.vip.ui.views.detailviews.viewholders.VipUserViewHolder
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import sponsoredads.ActionAdViewHolder
import sponsoredads.SponsoredAdViewHolder
import sponsoredads.TitleAdViewHolder
import sponsoredads.UtilityAdViewHolder
import vipconfig.ThirdPartyAppList
import vipconfig.VipConfig
import vipdata.VipData
import vipdetail.VipDetailItemType
import vipdetail.VipDetailViewHolder

/**
 * The vipConfig default reads the fragment's context when the adapter is built, so the fragment
 * should still be reachable at that point; a null context builds the config without one.
 */
class VipDetailRecyclerAdapter(
    private var fragmentRef: WeakReference<VipAdFragment>,
    private val sponsoredAdLoader: SponsoredAdLoader?,
    private val pageSelectedFlow: Flow<Boolean>,
    private val vipConfig: VipConfig = VipConfig(
        context = fragmentRef.get()?.context,
        motorsAskSellerQuestionAbTest = fragmentRef.get()?.context?.let {
            /**
             * Building the default config also stores the A/B test in the companion property as a
             * side effect; when the context is null nothing is stored, and askSellerQuestionAbTest
             * creates it later.
             */
            MotorsAskSellerQuestionAbTest(it).also { abTest -> motorsAskSellerQuestionAbTest = abTest }
        }
    ),
    private var vipData: VipData? = null,
    private val thirdPartyAppList: ThirdPartyAppList,
    private val viewModel: WeakReference<VipAdViewModel>
) : BaseRecyclerAdapter<VipDetailViewHolder>() {

    // Observation only starts if the fragment and the view model are both still reachable at
    // construction; otherwise this adapter never receives item-change refreshes.
    init {
        fragmentRef.get()?.let {
            // The fragment is the lifecycle owner, so updates stop when its lifecycle is
            // destroyed.
            viewModel.get()?.itemChangedPosition?.observe(it, ::updateRecyclerView)
        }
    }

    // getItems recomputes the config list on each call, so the count always follows the current
    // vipData.
    override fun getItemCount(): Int = getItems().size

    override fun getItemViewType(position: Int): Int {
        // Positions outside the current list fall back to the Default type instead of throwing.
        return if (position < 0 || position >= getItems().size) {
            VipDetailItemType.Default.viewType
        } else {
            getItems().get(position).viewType
        }
    }

    override fun onDestroy() {
        // The loader is destroyed before the base class teardown runs; if it is null, only the
        // base teardown runs.
        sponsoredAdLoader?.destroy()
        super.onDestroy()
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): VipDetailViewHolder {
        return when (viewType) {
            // Media Type
            VipDetailItemType.Media.viewType -> {
                VipMediaViewHolder(parent)
            }

            // Header Type
            VipDetailItemType.Header.viewType -> {
                VipDetailHeaderViewHolder(parent)
            }

            // Title Type
            VipDetailItemType.Title.viewType -> {
                TitleAdViewHolder(parent, sponsoredAdLoader)
            }

            // Description Type
            VipDetailItemType.Description.viewType -> {
                // The callback gets a duration and a target offset; the animator runs a 0-to-1
                // fraction, and the listener turns that fraction into pixels.
                VipDescriptionViewHolder(parent) { duration, toVal ->
                    ValueAnimator.ofFloat(0f, 1f).apply {
                        this.duration = duration.toLong()
                        interpolator = Interpolators.STANDARD
                        // Each animation gets its own listener, so its lastOffset starts at zero.
                        addUpdateListener(ScrollAnimationListener(toVal.toInt(), this@VipDetailRecyclerAdapter))
                    }.start()
                }
            }

            // Utility Type
            VipDetailItemType.Utility.viewType -> {
                UtilityAdViewHolder(parent, sponsoredAdLoader)
            }

            // Action Type
            VipDetailItemType.Action.viewType -> {
                ActionAdViewHolder(parent, sponsoredAdLoader)
            }

            // Sponsored Ad Type
            VipDetailItemType.SponsoredAd.viewType -> {
                SponsoredAdViewHolder(parent, sponsoredAdLoader)
            }

            //User Dashboard
            VipDetailItemType.UserDashboard.viewType -> {
                VipUserDashboardViewHolder(parent)
            }

            // Metadata Type
            VipDetailItemType.Metadata.viewType -> {
                VipMetadataViewHolder(parent, pageSelectedFlow)
            }

            // User Profile Type
            VipDetailItemType.UserProfile.viewType -> {
                VipDetailUserProfileViewHolder(parent)
            }

            // User Type
            VipDetailItemType.User.viewType -> {
                VipUserViewHolder(parent)
            }

            // Below Ad Labels Type
            VipDetailItemType.BelowAdLabels.viewType -> {
                VipBelowAdLabelsViewHolder(parent)
            }

            // Third Party Apps Type
            VipDetailItemType.ThirdPartyApps.viewType -> {
                VipThirdPartyAppsViewHolder(parent)
            }

            // New Leads Call To Action Type
            VipDetailItemType.NewLeadsCallToAction.viewType -> {
                VipNewLeadsCallToActionViewHolder(parent, thirdPartyAppList, viewModel)
            }

            // Ask Seller Question Type
            VipDetailItemType.AskSellerQuestion.viewType -> {
                // Reads the shared lateinit property, creating it from the parent's context if no
                // adapter has built the default config with a context.
                VipAskSellerQuestionViewHolder(parent, askSellerQuestionAbTest(parent))
            }

            else -> {
                VipDefaultViewHolder(parent)
            }
        }
    }

    fun reportScreenView() {
        // When the fragment is gone or has no tag, the WeakReference's toString is used as the
        // screen name.
        val name: String = fragmentRef.get()?.tag ?: fragmentRef.toString()
        sponsoredAdLoader?.loadAds(name)
    }

    override fun onBindViewHolder(holder: VipDetailViewHolder, pos: Int) {
        // Nothing is bound until setVipData has run, and the position argument is ignored because
        // every holder reads the same VipData.
        vipData?.let {
            holder.bind(it)
        }
    }

    fun setVipData(vipData: VipData) {
        this.vipData = vipData
        // A full refresh is needed because the row list itself comes from vipData and may change
        // length or order.
        this.notifyDataSetChanged()
    }

    // The list is not cached, so each call asks vipConfig again.
    private fun getItems(): List<VipDetailItemType> {
        return vipConfig.getDetailItems(vipData)
    }

    /**
     * Posts a refresh of the item at position [toValue] to the fragment's view.
     */
    private fun updateRecyclerView(toValue: Int) {
        // Posting defers the refresh to the view's message queue; the refresh is dropped if the
        // fragment or its view is gone, and the position is not checked against the item count.
        fragmentRef.get()?.view?.post { notifyItemChanged(toValue) }
    }

    /**
     * Scrolls the view model by the share of [offset] animated since the last frame.
     */
    private class ScrollAnimationListener(
        private val offset: Int,
        private val adapter: VipDetailRecyclerAdapter
    ) : ValueAnimator.AnimatorUpdateListener {
        /**
         * Pixels already scrolled by this animation, so each frame scrolls only the difference.
         */
        private var lastOffset = 0

        /**
         * For an offset of 300, fractions of 0.5 and then 0.8 give newOffset values of 150 and
         * 240, so the second frame scrolls by -90; the truncated deltas add up to the final
         * newOffset.
         */
        override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
            val value = valueAnimator.animatedValue as Float
            val newOffset = (offset * value).toInt()
            val yOffset = newOffset - lastOffset
            lastOffset = newOffset
            // The delta is negated before it is passed to scrollBy, and the frame is skipped if
            // the view model has been collected.
            adapter.viewModel.get()?.scrollBy(-yOffset)
        }
    }

    companion object {
        /**
         * Shared by all adapters and set either while building the default config or lazily in
         * askSellerQuestionAbTest.
         */
        lateinit var motorsAskSellerQuestionAbTest: MotorsAskSellerQuestionAbTest

        private fun askSellerQuestionAbTest(parent: ViewGroup): MotorsAskSellerQuestionAbTest {
            // Checking isInitialized avoids the exception thrown when reading an unset lateinit
            // property.
            if (!::motorsAskSellerQuestionAbTest.isInitialized) {
                motorsAskSellerQuestionAbTest = MotorsAskSellerQuestionAbTest(parent.context)
            }
            return motorsAskSellerQuestionAbTest
        }
    }
}
