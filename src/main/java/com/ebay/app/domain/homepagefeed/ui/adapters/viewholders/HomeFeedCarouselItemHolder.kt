/*
 * Base holder for one home feed carousel row: a title, a horizontal list of entries and a see-more
 * call to action. Subclasses supply the list adapter through createAdapter. bind casts the item to
 * a carousel item, installs the adapter, sets the title and CTA, then picks the CTA icon and which
 * text truncates from the title. The CTA click handler branches on the title text currently shown.
 * Gallery and freebies titles navigate, trending asks for a location or opens trending, and search
 * group titles start a keyword search; every click except trending is then tracked.
 */
package com.ebay.app.domain.homepagefeed.ui.adapters.viewholders

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.domain.homepagefeed.R
import com.ebay.app.domain.homepagefeed.ui.models.HomeFeedCarouselItem
import com.ebay.app.domain.homepagefeed.ui.models.HomeFeedItem
import com.ebay.app.domain.homepagefeed.ui.viewmodels.HomePageSearchGroups
import com.ebay.app.domain.homepagefeed.utils.CarouselItemAnimator
import com.ebay.app.srp.ui.views.SrpActivity
import com.drarotor.au.app.refinesearches.models.SearchOrigin
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.models.SearchQuery
import com.velderex.analytics.AnalyticsBuilder
import config.FirebaseConfigProvider
import location.extractLocationParams
import navigation.HomePageAdNavigation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import prefs.AppPrefs

/**
 * HomeFeedCarouselItemHolder is a class that represents a single carousel item in the home feed.
 * It is responsible for displaying a carousel of items and a title.
 */
internal abstract class HomeFeedCarouselItemHolder(
    itemView: View,
    private val header: String,
    onItemInteracted: (ItemInteractionType) -> Unit
) : HomeFeedViewHolder(itemView), KoinComponent {

    private val stripeRecyclerView: RecyclerView = itemView.findViewById(R.id.homeFeedStripeRecyclerView)
    private val titleView: TextView = itemView.findViewById(R.id.homeFeedStripeTitle)
    private val ctaView: TextView = itemView.findViewById(R.id.homeFeedStripeCta)
    /**
     * Flags are read at click time to choose what the trending CTA does.
     */
    private val featureFlags = FirebaseConfigProvider.getInstance()
    /**
     * Preferences store that getSearchLocationId reads the saved search location from.
     */
    private val keyValueStore = AppPrefs()

    /**
     * Resolved lazily from Koin the first time a click branch navigates with it.
     */
    private val navigator: HomePageAdNavigation by inject()

    init {

        itemView.context.let { context ->

            stripeRecyclerView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            stripeRecyclerView.itemAnimator = CarouselItemAnimator()

            // No overscroll effect. Nested scrolling is disabled, so this list does not dispatch
            // nested scroll events to a scrolling parent.
            stripeRecyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            stripeRecyclerView.isNestedScrollingEnabled = false

            // Uses the carousel drawable between cards when it resolves; otherwise the decoration
            // keeps its default list divider.
            val divider = DividerItemDecoration(context, RecyclerView.HORIZONTAL)
            ContextCompat.getDrawable(context, R.drawable.carousel_divider)?.let { drawable ->
                divider.setDrawable(drawable)
            }
            stripeRecyclerView.addItemDecoration(divider)

            ctaView.setOnClickListener {
                // The branch is chosen by comparing this text with localized string resources, so
                // it relies on setTitle having shown exactly one of those strings.
                val buttonType = titleView.text.toString()

                when {
                    /*
                     If the title matches that of the Gallery, the "see more" button navigates the user to
                     the home page gallery
                   */
                    buttonType == context.getString(R.string.homepage_gallery) ->
                        navigator.openHomePageGallery(context)

                    // freebies open a search in the saved search location
                    buttonType == context.getString(R.string.freebies) ->
                        context.startActivity(
                            Intent(context, SrpActivity::class.java)
                                .apply {
                                    // Searches the first saved location, or location 0 when none
                                    // is parsed.
                                    putExtra(
                                        "search-parameters",
                                        buildLocationSearch(getSearchLocationId(context))
                                    )
                                }
                        )

                    // trending near you asks for a new location or opens the trending page
                    buttonType == context.getString(R.string.trending_near_you) -> {

                        // With the location picker flag on, the constructor callback is asked for
                        // a new location instead of navigating.
                        if(featureFlags.flags
                            .isEnabled(
                                context,
                                "bUseLocationPickerInNewHomePage"
                            )) {
                            onItemInteracted(ItemInteractionType.NEW_LOCATION_REQUESTED)
                        } else {
                            navigator.openTrendingNearYou(context)
                        }
                    }

                    // a search group with this title opens a keyword search in its category and location
                    else -> {
                        // Takes the first search group whose title equals the shown title. With no
                        // match, nothing opens and the click is only tracked. A missing category
                        // or location id falls back to 0.
                        HomePageSearchGroups.searchGroupHeaders.find { it.title == buttonType }
                            ?.let { categoryItem ->

                                val categoryId = categoryItem.categoryId ?: "0"
                                val locationId = categoryItem.locationId ?: "0"

                                context.startActivity(
                                    Intent(context, SrpActivity::class.java)
                                        .apply {
                                            putExtra(
                                                "search-parameters",
                                                buildKeywordSearch(buttonType, locationId, categoryId)
                                            )
                                        }
                                )
                            }
                    }
                }
                // Runs after every branch, including a search group lookup that found nothing.
                trackSeeMore(buttonType)
            }

        }
    }

    /**
     * Labels the event with the title, except that the gallery and freebies titles are renamed to
     * fixed analytics labels. Trending clicks send no event at all. For example, a search group
     * title is sent unchanged as the label.
     */
    private fun trackSeeMore(buttonType: String) {
        var itemClicked = buttonType

        if (itemClicked != itemView.context.getString(R.string.trending_near_you)) {
            if (itemClicked == itemView.context.getString(R.string.homepage_gallery)) {
                itemClicked = "Featured Carousel"
            } else if (itemClicked == itemView.context.getString(R.string.freebies)) {
                itemClicked = "Freebies Carousel"
            }
            AnalyticsBuilder()
                .screenName("Homepage")
                .label(itemClicked)
                .sendUserEvent("HomePageSeeMoreClicked")
        }
    }

    /**
     * Parses the stored searchLocationId preference with extractLocationParams and returns its
     * first entry. An empty parse result gives 0.
     */
    fun getSearchLocationId(context: Context): String  {
        val savedLocations = extractLocationParams(keyValueStore.getString(context, "searchLocationId", ""))
        return if (savedLocations.isNotEmpty()) savedLocations[0] else "0"
    }

    /**
     * Builds SRP search parameters for a fixed category in a single location, with
     * shouldUseLatestParams turned off.
     */
    private fun buildLocationSearch(searchLocationId: String): SearchParameters {
        return SearchQuery
            .Builder()
            .category("55555")
            .locations(listOf(searchLocationId))
            .shouldUseLatestParams(false)
            .withOrigin(SearchOrigin.SRP)
            .build()
    }


    /**
     * The group title itself becomes the search keywords, limited to the group's category and
     * location.
     */
    private fun buildKeywordSearch(keywords: String, locationId: String, categoryId: String): SearchParameters {
        return SearchQuery
            .Builder()
            .keywords(keywords)
            .category(categoryId)
            .locations(listOf(locationId))
            .shouldUseLatestParams(false)
            .withOrigin(SearchOrigin.SRP)
            .build()
    }

    /**
     * Throws ClassCastException if the item is not a HomeFeedCarouselItem. Every bind installs a
     * fresh adapter for the row's entries.
     */
    override fun bind(item: HomeFeedItem) {
        super.bind(item)

        (item as HomeFeedCarouselItem).let { stripeItem ->
            setCarouselItems(stripeItem.items)
            setTitle(stripeItem.title)

            show()
            setCtaVisible(stripeItem.showCta)

            setCtaText(stripeItem.ctaText)
            setCtaText(stripeItem.ctaText)
            bindEllipsis(item)
            bindCtaIcon(item)
        }
    }

    /**
     * The trending row shows a location icon at the CTA's end; every other row shows a chevron.
     */
    private fun bindCtaIcon(item: HomeFeedItem?) {
        (item as HomeFeedCarouselItem).let {
            if (it.title == itemView.context.getString(R.string.trending_near_you)) {
                ctaView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_location, 0)
            } else {
                ctaView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right, 0)
            }
        }
    }

    /**
     * In the trending row the CTA gets width 0 and truncates at its end, while the title wraps its
     * content. Other rows swap these settings, so there the title truncates and the CTA keeps its
     * full text.
     */
    private fun bindEllipsis(item: HomeFeedItem?) {
        (item as HomeFeedCarouselItem).let {
            if (it.title == itemView.context.getString(R.string.trending_near_you)) {
                ctaView.ellipsize = TextUtils.TruncateAt.END
                ctaView.layoutParams = ctaView.layoutParams.apply { width = 0 }
                titleView.ellipsize = null
                titleView.layoutParams = titleView.layoutParams.apply { width = WRAP_CONTENT }
            } else {
                titleView.ellipsize = TextUtils.TruncateAt.END
                titleView.layoutParams = titleView.layoutParams.apply { width = 0 }
                ctaView.ellipsize = null
                ctaView.layoutParams = ctaView.layoutParams.apply { width = WRAP_CONTENT }
            }
        }
    }

    /**
     * [gallery featured ad items] sets the carousel adapter for the given items
     */
    fun setCarouselItems(items: List<HomeFeedCarouselItem.Loaded>) {

        // Installs a new adapter from the subclass on each call.
        stripeRecyclerView.adapter = createAdapter(items)
    }

    /**
     * Subclasses decide which adapter, and so which cards, display the given entries.
     */
    abstract fun createAdapter(items: List<HomeFeedCarouselItem.Loaded>): RecyclerView.Adapter<*>

    /**
     * [gallery recycler view title]
     */
    fun setTitle(titleString: String) {

        titleView.text = titleString
    }

    /**
     * [gallery see more call to action (cta) visibility]
     */
    fun setCtaVisible(show: Boolean) {
        // Uses GONE rather than INVISIBLE, so a hidden CTA takes no space in the row.
        ctaView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * [gallery see more call to action item]
     */
    private fun setCtaText(text: String?) {
        ctaView.text = text
    }

    /**
     * [show gallery view in the home page]
     */
    fun show() {
        itemView.visibility = View.VISIBLE
    }
}
