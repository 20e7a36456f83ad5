/*
 * Shows a grid of similar ads with a header and an optional see-more link, driven by the state
 * LiveData of a Koin-injected view model. Child views are looked up in onFinishInflate and the
 * state is observed only while the view is attached. Each state update sets the visibility of
 * every part and rebuilds the summaries list. Item clicks hand the tapped position and that list
 * to the navigator, and see-more clicks open a category.
 */
package com.velderex.similarads.ui.view

import adapter.SimilarAdsAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velderex.ads.AdPrice
import com.velderex.ads.AdSummary
import com.velderex.analytics.AnalyticsTracker
import com.velderex.similarads.R
import decoration.GridSpanDecoration
import kotlinx.coroutines.flow.Flow
import navigation.RelatedAdsNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SimilarAdsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), KoinComponent {
    private val navigation: RelatedAdsNavigator by inject()
    private val viewModel: SimilarAdsViewModel by inject()

    /**
     * The observer is held in a field so the same instance can be removed on detach.
     */
    private val stateObserver: Observer<SimilarAdsState> = Observer<SimilarAdsState>(::updateSimilarAds)

    private lateinit var header: TextView
    private lateinit var headerDivider: View
    private lateinit var recycler: RecyclerView
    private lateinit var seeMore: TextView
    private lateinit var seeMoreDivider: View

    private var summaries: List<AdSummary> = emptyList()
    private var categoryId: String = "0"

    private val analytics = AnalyticsTracker()

    init {
        inflate(context, R.layout.view_similar_ads, this)
        setBackgroundResource(android.R.color.white)
        orientation = VERTICAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // observeForever is not bound to a lifecycle, so the matching removeObserver on detach is
        // the only thing that stops updates. updateSimilarAds also uses the lateinit children, so
        // they must be found before any state arrives.
        viewModel.state.observeForever(stateObserver)
    }

    override fun onDetachedFromWindow() {
        viewModel.state.removeObserver(stateObserver)
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        header = findViewById(R.id.similar_ads_header)
        headerDivider = findViewById(R.id.similar_ads_header_divider)

        recycler = findViewById<RecyclerView>(R.id.similar_ads_recycler).apply {
            addItemDecoration(GridSpanDecoration(GridLayoutManager.DefaultSpanSizeLookup()))
            // Inside apply, this is the RecyclerView, so its context is used for navigation.
            adapter = SimilarAdsAdapter { adapterPosition -> this@SimilarAdsView.onItemClick(this, adapterPosition) }
        }

        seeMoreDivider = findViewById(R.id.similar_ads_see_more_divider)
        seeMore = findViewById<TextView>(R.id.similar_ads_see_more).apply {
            setOnClickListener { this@SimilarAdsView.onSeeMoreClick(this, it) }
        }
    }

    fun setSelectedFlow(pageSelectedFlow: Flow<Boolean>) {
        viewModel.pageSelectedFlow = pageSelectedFlow
    }

    private fun onItemClick(
        recyclerView: RecyclerView,
        position: Int,
    ) {
        // The position indexes summaries, and both summaries and the adapter list drop ads with a
        // null id, so indexes line up. For example, with ads [A(id 1), B(null), C(id 3)] the grid
        // shows [A, C], and tapping position 1 opens C.
        navigation.openAd(recyclerView.context, position, summaries)
        // The tracked position is 1-based, so a tap at position 0 is logged as position=1.
        analytics
            .builder()
            .param("position=${position + 1}")
            .track("RelatedItemClick")
    }

    private fun onSeeMoreClick(
        seeMoreView: TextView,
        view: View,
    ) {
        navigation.openCategory(seeMoreView.context, categoryId)
        analytics
            .builder()
            .track("RelatedItemViewMore")
    }

    private fun updateSimilarAds(adsState: SimilarAdsState) {
        when (adsState) {
            SimilarAdsState.Empty -> {
                // In the empty state the whole view and each child are hidden.
                visibility = GONE
                header.visibility = GONE
                headerDivider.visibility = GONE
                recycler.visibility = GONE
                seeMoreDivider.visibility = GONE
                seeMore.visibility = GONE
            }
            is SimilarAdsState.Loaded -> {
                visibility = VISIBLE
                // Summaries keep every ad that has an id, while the grid below gets only the first
                // four. The image is the first link of the first picture, or null if either is
                // missing.
                summaries =
                    adsState
                        .ads
                        .mapNotNull { ad ->
                            ad.id?.let { id ->
                                AdSummary(
                                    id = id,
                                    title = ad.title,
                                    imageUrl = ad.pictures?.firstOrNull()?.links?.firstOrNull()?.url,
                                    price =
                                        AdPrice(
                                            amount = ad.price?.amount,
                                            type = ad.price?.type?.typeValue?.value,
                                        ),
                                )
                            }
                        }

                header.visibility = VISIBLE
                recycler.visibility = VISIBLE
                headerDivider.visibility = VISIBLE
                // The see-more link and its divider appear only when the state reports more ads.
                seeMoreDivider.visibility = if (adsState.hasMore) VISIBLE else GONE
                seeMore.visibility = if (adsState.hasMore) VISIBLE else GONE
                (recycler.adapter as? SimilarAdsAdapter)?.submitList(adsState.ads.filter { it.id != null }.take(4))
            }
        }
    }
}
