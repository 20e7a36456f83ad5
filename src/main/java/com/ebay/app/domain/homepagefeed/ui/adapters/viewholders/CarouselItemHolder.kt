/*
 * Shows one curated carousel entry as a label and an image, and opens the curated screen when the
 * row is clicked. `bind` stores the entry that the click path later reads. So `bind` must run
 * before any click, or the lateinit entry throws on access. A click first sends an analytics event
 * naming the entry's label, then starts `CuratedActivity` with that label under the "curatedItem"
 * extra.
 */
package com.ebay.app.domain.homepagefeed.ui.adapters.viewholders

import imageloading.ImageLoader2
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.domain.homepagefeed.R
import com.ebay.app.domain.homepagefeed.ui.activities.CuratedActivity
import com.ebay.app.domain.homepagefeed.ui.models.HomeFeedCarousel
import com.velderex.analytics.AnalyticsBuilder

class CarouselItemHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val labelView: TextView = itemView.findViewById(R.id.home_feed_recent_search_item_text)
    private val imageView: ImageView = itemView.findViewById(R.id.home_feed_recent_search_item_image)

    /**
     * This is set only by `bind`, and it is read by both the tracking step and the launch step.
     */
    private lateinit var carouselItem: HomeFeedCarousel.CarouselEntry

    private var clickHandler: ((Context) -> Unit) = {}

    init {
        itemView.setOnClickListener(::onItemClicked)
    }

    private fun onItemClicked(view: View) {
        openCuratedActivity(itemView.context)
    }

    private fun openCuratedActivity(context: Context) {
        // The event is sent before the activity starts, so it is recorded even if the launch
        // fails.
        trackAdClick()
        val intent = Intent(context, CuratedActivity::class.java)
        intent.putExtra("curatedItem", carouselItem.label)
        context.startActivity(intent)
        Log.d("CarouselItemHolder", "carouselItem -> ${carouselItem.label}")
    }

    private fun trackAdClick() {
        AnalyticsBuilder()
            .screenName("Homepage")
            .label("Curated Carousel " + carouselItem.label)
            .sendEvent("HomeScreenAdClicked")
    }

    fun bind(displayItem: HomeFeedCarousel.CarouselEntry) {
        carouselItem = displayItem
        setLabel(displayItem.label)
        loadImage(displayItem.imageUrl)
    }

    fun setClickHandler(clickHandler: (Context) -> Unit) {
        this.clickHandler = clickHandler
    }

    fun loadImage(imageUrl: String?) {
        // A null URL skips loading and leaves whatever image the view already shows.
        imageUrl?.let {
            ImageLoader2.load(itemView.context, it, imageView, R.drawable.ic_no_image, false, true, crossFade = true)
        }
    }

    fun setLabel(label: String?) {
        // A null label likewise leaves the previous text in place.
        label?.let { labelView.text = it }
    }
}
