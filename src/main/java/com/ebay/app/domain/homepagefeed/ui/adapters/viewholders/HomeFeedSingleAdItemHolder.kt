/*
 * Binds one ad row of the home feed to an injected view model. bind passes the indexed item's ad
 * to the view model, which then emits item states. An observer registered at construction turns
 * those states into image, title, price and favorite updates. Taps on the row are debounced and
 * open the ad, and favorite toggles made by the user are sent back to the view model. Recycling
 * relies on bind clearing the toggle before the new item's states arrive.
 */
package com.ebay.app.domain.homepagefeed.ui.adapters.viewholders

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.lifecycle.Observer
import states.HomeFeedItemState
import clicks.DebouncedClicks
import images.ImageLoader
import com.ebay.app.domain.homepagefeed.R
import com.ebay.app.domain.homepagefeed.ui.models.HomeFeedItem
import com.ebay.app.domain.homepagefeed.ui.models.IndexedHomeFeedItem
import com.ebay.app.domain.homepagefeed.ui.viewmodels.HomeFeedItemViewModel
import com.ebay.app.domain.homepagefeed.utils.ToggleBackgrounds
import toggles.ToggleButtonUtils

internal class HomeFeedSingleAdItemHolder(private val view: View) : HomeFeedViewHolder(view),
    KoinComponent {

    private val viewModel: HomeFeedItemViewModel by inject()

    private val image: ImageView
    private val title: TextView
    private val price: TextView
    private val currencySymbol: TextView
    private val containerView: View
    private val favoritesToggle: ToggleButton
    private var itemPosition: Int = 0

    var clickAction: (Context) -> Unit = { _ -> Unit }

    init {
        image = view.findViewById(R.id.home_feed_single_ad_image)
        title = view.findViewById(R.id.home_feed_single_ad_title)
        price = view.findViewById(R.id.home_feed_single_ad_price)
        currencySymbol = view.findViewById(R.id.home_feed_single_ad_currency_symbol)
        containerView = view.findViewById(R.id.home_feed_single_ad_container_view)
        favoritesToggle = view.findViewById(R.id.home_feed_single_ad_favorites_toggle)

        // Registered once per holder, so every state the view model emits after any later bindItem
        // call updates this same row's views.
        viewModel.itemStates.observeForever(createStateObserver())

        setupFavoritesToggle()
        setupClickListeners()
    }

    private fun resetFavoritesToggle() {
        ToggleButtonUtils.reset(favoritesToggle)
    }

    private fun createStateObserver(): Observer<HomeFeedItemState> =
        Observer { state ->
            when (state) {
                is HomeFeedItemState.Favorited -> setFavorited(true)
                is HomeFeedItemState.Image -> showImage(state.imageUrl)
                is HomeFeedItemState.Price -> showPrice(state.price)
                is HomeFeedItemState.Title -> showTitle(state.title)
                is HomeFeedItemState.HidePrice -> hidePrice()
                is HomeFeedItemState.FreePrice -> showFreePrice()
            }
        }

    private fun showImage(imageUrl: String?) {
        // A null URL starts no load and shows the placeholder instead.
        if (imageUrl == null) {
            image.setImageResource(R.drawable.ic_no_image)
        } else {
            // The same no-image drawable used for a null URL is passed to the loader as well.
            ImageLoader.load(
                view.context,
                imageUrl,
                image,
                R.drawable.ic_no_image,
                false,
                true,
                crossFade = true
            )
        }
    }

    private fun setupClickListeners() {
        // Repeated taps within 200 ms are ignored
        DebouncedClicks.setOnClickListener(
            view,
            200L
        ) {
            viewModel.openAd(view.context)
        }
    }

    private fun showFreePrice() {
        // A free item shows the localized Free label in the price slot with no currency symbol
        // beside it.
        price.text = view.context.getString(com.velderex.config.R.string.Free)
        price.visibility = View.VISIBLE
        currencySymbol.visibility = View.GONE
    }

    private fun setupFavoritesToggle() {
        favoritesToggle.background =
            ToggleBackgrounds.get(
                view.context,
                R.drawable.ic_favorite_selector,
                R.color.favorites_toggle_selector
            )

        // Fires only while attached, so both user taps and programmatic check changes reach
        // toggleFavorite.
        favoritesToggle.setOnCheckedChangeListener { _, isChecked ->
            viewModel.toggleFavorite(isChecked)
        }
    }

    private fun setFavorited(checked: Boolean) {
        favoritesToggle.isChecked = checked
        resetFavoritesToggle()
    }

    override fun bind(item: HomeFeedItem) {
        super.bind(item)
        // The cast throws if the adapter passes anything but an IndexedHomeFeedItem.
        val indexedItem: IndexedHomeFeedItem = item as IndexedHomeFeedItem
        // The listener is detached first so that clearing the check for a recycled row cannot
        // report toggleFavorite(false). For example, a row that last showed a favorited ad would
        // otherwise unfavorite it. The listener and background are then restored before bindItem
        // emits the new item's states.
        favoritesToggle.setOnCheckedChangeListener(null)
        setFavorited(false)
        setupFavoritesToggle()
        viewModel.bindItem(indexedItem.item)
        this.itemPosition = indexedItem.index
    }

    fun hidePrice() {
        // INVISIBLE keeps the price's layout space, while the currency symbol collapses with GONE.
        price.visibility = View.INVISIBLE
        currencySymbol.visibility = View.GONE
    }

    fun showPrice(price: String) {
        this.price.text = price
        this.price.visibility = View.VISIBLE
        currencySymbol.visibility = View.VISIBLE
    }

    fun showTitle(title: String) {
        this.title.text = title
    }
}
