/*
 * Base view holder for a home-feed stripe: a titled row with a horizontally scrolling, two-span
 * staggered grid of ads and a call-to-action link. bind casts the item to HomeFeedGridItem and
 * installs a fresh adapter built by the subclass's createAdapter. It then sets the title, CTA text
 * and CTA visibility, and chooses which text view truncates and which icon the CTA shows. A CTA
 * click reads the displayed title back to choose a tracking call, or, for the trending-near-you
 * stripe, possibly a location request through onItemInteracted. It then sends a see-more analytics
 * event. The shown title thus acts as the stripe's identity.
 */
package com.ebay.app.domain.homepagefeed.ui.adapters.viewholders

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ebay.app.domain.homepagefeed.R
import com.ebay.app.domain.homepagefeed.ui.models.HomeFeedGridItem
import com.ebay.app.domain.homepagefeed.ui.models.HomeFeedItem
import com.ebay.app.domain.homepagefeed.ui.viewmodels.HomeFeedStripeViewModel
import com.ebay.app.domain.homepagefeed.utils.CustomStaggeredGridLayoutManager
import com.ebay.app.domain.homepagefeed.utils.GridSpacingUtils
import com.ebay.app.domain.homepagefeed.utils.StripeItemAnimator
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.remoteconfig.FirebaseRemoteConfigManager
import tracking.Tracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class HomeFeedGridItemHolder(
    itemView: View,
    private val header: String,
    private val onItemInteracted: (ItemInteractionType) -> Unit
) : BaseGridItemHolder(itemView), KoinComponent {

    private val stripeRecyclerView: RecyclerView = itemView.findViewById(R.id.homeFeedStripeRecyclerView)
    private val titleView: TextView = itemView.findViewById(R.id.homeFeedStripeTitle)
    private val ctaView: TextView = itemView.findViewById(R.id.homeFeedStripeCta)
    private val remoteConfigManager: FirebaseRemoteConfigManager = FirebaseRemoteConfigManager.getInstance()
    /**
     * Koin resolves this lazily on first use, which is the first CTA click.
     */
    private val tracker: Tracker by inject()

    init {
        // Span count 2 with HORIZONTAL orientation lays ads out in two rows that scroll sideways.
        stripeRecyclerView.layoutManager =
            CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        stripeRecyclerView.itemAnimator = StripeItemAnimator()
        stripeRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        stripeRecyclerView.isNestedScrollingEnabled = false
        stripeRecyclerView.addItemDecoration(
            GridSpacingUtils.GridDividerDecoration(
                itemView.context,
                divider = R.drawable.grid_divider,
                carouselDivider = R.drawable.carousel_divider
            )
        )
        ctaView.setOnClickListener {
            onSeeMoreClicked()
        }
    }

    /**
     * The title is compared with localized strings at click time; a title matching none of the
     * three fixed strings falls through to the lookup by stripe name.
     */
    private fun onSeeMoreClicked() {
        val title = titleView.text.toString()
        when (title) {
            itemView.context.getString(R.string.homepage_gallery) -> {
                tracker.trackFeaturedCarousel(itemView.context)
            }

            itemView.context.getString(R.string.freebies) -> {
                tracker.trackFreebiesCarousel(itemView.context)
            }

            itemView.context.getString(R.string.trending_near_you) -> {
                // A remote-config flag decides the branch: when it is true, the click asks the
                // host for a new location and makes no tracker call here; when it is false, only
                // the trending tracker call runs.
                if (remoteConfigManager.getConfig().getBoolean(
                        itemView.context,
                        "bUseLocationPickerInNewHomePage"
                    )
                ) {
                    onItemInteracted(ItemInteractionType.NEW_LOCATION_REQUESTED)
                } else {
                    tracker.trackTrendingNearYou(itemView.context)
                }
            }

            else -> {
                // If no stripe in HomeFeedStripeViewModel.stripes has this name, no tracker call
                // is made, but the analytics event below still fires.
                HomeFeedStripeViewModel.stripes.find { it.name == title }?.let {
                    // Missing category ids fall back to "0"
                    val categoryId = it.categoryId ?: "0"
                    val subCategoryId = it.subCategoryId ?: "0"
                    tracker.trackCategory(
                        itemView.context,
                        title,
                        categoryId,
                        subCategoryId
                    )
                }
            }
        }
        // This runs after every branch; trackSeeMoreClick itself returns early for the trending
        // title.
        trackSeeMoreClick(title)
    }

    private fun trackSeeMoreClick(title: String) {
        // Trending near you never sends a see-more event, whichever branch ran above.
        if (title == itemView.context.getString(R.string.trending_near_you)) return

        // The two fixed stripes get constant labels whatever the locale, and any other title is
        // sent exactly as displayed.
        val customDimension = when (title) {
            itemView.context.getString(R.string.homepage_gallery) -> "Featured Carousel"
            itemView.context.getString(R.string.freebies) -> "Freebies Carousel"
            else -> title
        }

        AnalyticsBuilder()
            .pageType("Homepage")
            .label(customDimension)
            .sendEvent("HomePageSeeMoreClicked")
    }

    private fun updateCtaIcon(item: HomeFeedItem) {
        // The unchecked cast throws ClassCastException for any other item type; bind performs the
        // same cast first.
        with(item as HomeFeedGridItem) {
            if (this.title == itemView.context.getString(R.string.trending_near_you)) {
                ctaView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_location, 0)
            } else {
                ctaView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ic_chevron_right, 0)
            }
        }
    }

    private fun updateEllipsizeLayout(item: HomeFeedItem) {
        with(item as HomeFeedGridItem) {
            // For trending near you, the CTA gets width 0 and an end ellipsis while the title
            // wraps its content. Every other stripe swaps these roles, so the title is the one set
            // to truncate.
            if (this.title == itemView.context.getString(R.string.trending_near_you)) {
                ctaView.ellipsize = TextUtils.TruncateAt.END
                // The params are reassigned rather than only mutated, because setLayoutParams
                // makes the view request a new layout.
                ctaView.layoutParams = ctaView.layoutParams.apply { width = 0 }
                titleView.ellipsize = null
                titleView.layoutParams = titleView.layoutParams.apply { width = FrameLayout.LayoutParams.WRAP_CONTENT }
            } else {
                titleView.ellipsize = TextUtils.TruncateAt.END
                titleView.layoutParams = titleView.layoutParams.apply { width = 0 }
                ctaView.ellipsize = null
                ctaView.layoutParams = ctaView.layoutParams.apply { width = FrameLayout.LayoutParams.WRAP_CONTENT }
            }
        }
    }

    /**
     * Called on every bind, so each bind installs a new adapter instead of updating the old one.
     */
    abstract fun createAdapter(items: List<HomeFeedGridItem.AdEntry>): RecyclerView.Adapter<*>

    private fun setCtaText(ctaText: String) {
        ctaView.text = ctaText
    }

    fun setCtaVisible(show: Boolean) {
        ctaView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Subclasses that override bind must call super, or the stripe's adapter, title and CTA are
     * never set.
     */
    @CallSuper
    override fun bind(item: HomeFeedItem) {
        super.bind(item)
        with(item as HomeFeedGridItem) {
            setAdapterItems(ads)
            setTitle(title)
            show()
            // Each bind resets CTA visibility from the item, overriding any earlier setCtaVisible
            // call.
            setCtaVisible(ctaVisible)
            setCtaText(ctaText)
            updateEllipsizeLayout(item)
            updateCtaIcon(item)
        }
    }

    fun setTitle(titleString: String) {
        titleView.text = titleString
    }

    fun show() {
        itemView.visibility = View.VISIBLE
    }

    fun setAdapterItems(
        items: List<HomeFeedGridItem.AdEntry>
    ) {
        // Setting a new adapter discards the previous adapter's views from this RecyclerView.
        stripeRecyclerView.adapter = createAdapter(items)
    }
}
