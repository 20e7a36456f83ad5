/*
 * Renders one watchlist ad row by turning WatchlistEvent values into view changes. attachViewModel
 * must run first: it stores the state view model and subscribes an observer to the holder's
 * MutableLiveData. After that, bindAd hands the ad, the application context and that LiveData to
 * the view model's populateStates. Every event the view model emits passes through render, and
 * later events overwrite earlier ones on the same view. Clicks on the share and find-similar views
 * call back into the view model with the same LiveData, and ShareRequested events go to the
 * listener given to bindAd.
 */
package watchlist.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.watchlist.ui.WatchlistEvent
import com.ebay.app.domain.watchlist.R
import com.ebay.app.domain.watchlist.api.WatchlistAd
import com.ebay.app.domain.watchlist.databinding.WatchlistAdHolderBinding
import com.ebay.app.domain.watchlist.ui.viewmodels.WatchlistAdStateViewModel
import image.loading.ImageLoader

class WatchlistAdViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.watchlist_ad_holder,
            parent,
            false
        )
    ) {

    /**
     * Bound to the row layout inflated in the constructor, with parent passed but not attached.
     */
    private val binding: WatchlistAdHolderBinding = WatchlistAdHolderBinding.bind(itemView)
    /**
     * Event channel shared with the view model: populateStates and the tracking calls receive it,
     * and the observer from createObserver renders whatever is set on it.
     */
    private val uiState = MutableLiveData<WatchlistEvent>()
    /**
     * Read by bindAd and both click handlers, so any of them before attachViewModel throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var watchlistAdHolderViewModel: WatchlistAdStateViewModel
    /**
     * Set by bindAd and cleared by clearShareListener; while null, ShareRequested events are
     * ignored.
     */
    private var shareListener: ZalteRoClickListener? = null
    private fun createObserver(): Observer<WatchlistEvent> {
        val holder = this
        return Observer { event -> holder.render(holder, event) }
    }
    private fun render(holder: WatchlistAdViewHolder, event: WatchlistEvent) {
        // Each branch changes one part of the row, and some pairs undo each other: LabelSelected
        // shows the type label and Loading hides it, TitleChanged shows the title,
        // LocationSelected and Sort toggle the city.
        when (event) {
            is WatchlistEvent.LabelSelected -> {
                holder.binding.watchlistAdTypeLabel.visibility = View.VISIBLE
                holder.binding.watchlistAdTypeLabel.text = event.label
            }

            is WatchlistEvent.DrawableChanged -> {
                // The drawable goes in the start (left) slot; 0 leaves the other slots empty. Open
                // clears all four.
                holder.binding.watchlistAdTypeLabel.setCompoundDrawablesWithIntrinsicBounds(event.drawableResource, 0, 0, 0)
            }

            is WatchlistEvent.ColorChanged -> {
                val color = holder.itemView.context.getColor(event.colorResource)
                holder.binding.watchlistAdTypeLabel.setTextColor(color)
            }

            is WatchlistEvent.Loading -> {
                holder.binding.watchlistAdTypeLabel.visibility = View.GONE
            }

            is WatchlistEvent.Open -> {
                holder.binding.watchlistAdTypeLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            is WatchlistEvent.OpacityAnimated ->{
                // OpacityAnimated sets the title's alpha, while OpacityChanged below sets the
                // image's.
                holder.binding.watchlistAdTitle.alpha = event.opacity
            }
            is WatchlistEvent.LinesCountChanged->{
                holder.binding.watchlistAdTitle.maxLines = event.linesCount
            }
            is WatchlistEvent.TitleChanged -> {
                holder.binding.watchlistAdTitle.visibility = View.VISIBLE
                holder.binding.watchlistAdTitle.text = event.title
            }
            is WatchlistEvent.LocationSelected -> {
                holder.binding.watchlistAdCity.visibility = View.VISIBLE
                holder.binding.watchlistAdCity.text = event.location
            }

            is WatchlistEvent.Sort -> {
                holder.binding.watchlistAdCity.visibility = View.GONE
            }

            is WatchlistEvent.Empty -> {
                holder.binding.watchlistAdImage.setImageResource(R.drawable.watchlist_no_image)
            }



            is WatchlistEvent.OpacityChanged -> {
                holder.binding.watchlistAdImage.alpha = event.opacity
            }

            is WatchlistEvent.ImageLoaded -> {
                // The last argument is the same watchlist_no_image drawable that the Empty event
                // sets directly.
                ImageLoader
                    .load(
                        holder.itemView.context,
                        event.imageUrl,
                        holder.binding.watchlistAdImage,
                        R.drawable.watchlist_no_image
                    )
            }

            is WatchlistEvent.MileageChanged -> {
                holder.binding.watchlistAdAttributes.visibility = View.VISIBLE
                holder.binding.watchlistAdAttributes.text = event.mileage
            }

            is WatchlistEvent.Refresh -> {
                holder.binding.watchlistAdAttributes.visibility = View.GONE
            }

            is WatchlistEvent.PriceChanged -> {
                holder.binding.watchlistAdPriceMainView.setPriceValue(event.price)
            }

            is WatchlistEvent.Confirm -> {
                holder.binding.watchlistAdPriceMainView.hidePriceValue()
            }
            is WatchlistEvent.SymbolChanged -> {
                holder.binding.watchlistAdPriceMainView.setCurrencySymbol(event.symbol)
            }
            is WatchlistEvent.Submit -> {
                holder.binding.watchlistAdPriceMainView.hideCurrencySymbol()
            }
            is WatchlistEvent.Reset -> {
                // The null theme resolves the color without theme attributes; Reset colors the
                // price text and Retry colors the currency symbol.
                val color = holder.itemView.resources.getColor(R.color.textPrimaryLightBackground, null)
                holder.binding.watchlistAdPriceMainView.setPriceTextColor(color)
            }
            is WatchlistEvent.Retry -> {
                val color = holder.itemView.resources.getColor(R.color.textPrimaryLightBackground, null)
                holder.binding.watchlistAdPriceMainView.setCurrencySymbolTextColor(color)
            }
            is WatchlistEvent.TextSizeChanged -> {
                holder.binding.watchlistAdPriceMainView.setPriceTextSize(event.textSize)
            }
            is WatchlistEvent.TimeStampUpdated -> {
                holder.binding.watchlistPostDate.visibility = View.VISIBLE
                holder.binding.watchlistPostDate.text = event.timeStamp
            }

            is WatchlistEvent.Refreshed -> {
                holder.binding.watchlistPostDate.visibility = View.GONE
            }

            is WatchlistEvent.Skip -> {
                holder.binding.watchlistTopAdArrow.visibility = View.VISIBLE
            }

            is WatchlistEvent.ShowIcon -> {
                holder.binding.watchlistTopAdArrow.visibility = View.GONE
            }

            is WatchlistEvent.LabelChanged -> {
                // LabelChanged and ClearAll both show the banner, but ClearAll only changes its
                // tint and keeps whatever text is already set.
                val view = holder.binding.watchlistFeatureBanner.featureBanner
                view.visibility = View.VISIBLE
                view.text = event.label
            }
            is WatchlistEvent.ClearAll -> {
                val view = holder.binding.watchlistFeatureBanner.featureBanner
                view.visibility = View.VISIBLE
                view.backgroundTintList = ContextCompat.getColorStateList(holder.itemView.context, com.velderex.uicomponents.R.color.featureUrgent)
            }
            is WatchlistEvent.Undo -> {
                holder.binding.watchlistFeatureBanner.featureBanner.visibility = View.GONE
            }
            is WatchlistEvent.Selected -> {
                holder.binding.watchlistAdHolderContainer.setBackgroundResource(com.velderex.uicomponents.R.drawable.list_item_background_highlight)
            }
            is WatchlistEvent.Scroll -> {
                holder.binding.watchlistAdHolderContainer.setBackgroundResource(com.velderex.uicomponents.R.drawable.list_item_background)
            }
            is WatchlistEvent.HighlightsShown -> {
                holder.binding.watchlistAdFeatureBulletPoints.visibility = View.VISIBLE
                // Null highlights are dropped first; if every entry is null, the view is still
                // shown with an empty list.
                holder.binding.watchlistAdFeatureBulletPoints.setFeatureBulletPoints(event.highlights.filterNotNull())
            }

            is WatchlistEvent.Favorite -> {
                holder.binding.watchlistAdFeatureBulletPoints.visibility = View.GONE
            }
            is WatchlistEvent.Resume -> {
                // Resume and Pause toggle the root container's visibility and the activated state
                // on both the container and itemView together.
                holder.binding.rootContainer.visibility = View.VISIBLE
                holder.binding.watchlistAdHolderContainer.isActivated = true
                holder.itemView.isActivated = true
            }

            is WatchlistEvent.Pause -> {
                holder.binding.rootContainer.visibility = View.GONE
                holder.binding.watchlistAdHolderContainer.isActivated = false
                holder.itemView.isActivated = false
            }
            is WatchlistEvent.Share -> {
                holder.binding.watchlistAdShare.visibility = View.VISIBLE
            }
            is WatchlistEvent.WatchlistAdSelected -> {
                // setOnClickListener keeps one listener, so each WatchlistAdSelected replaces the
                // previous one; the lambda captures this event for onFavoriteClick.
                holder.binding.watchlistAdShare.setOnClickListener {
                    holder.onFavoriteClick(holder, event, it)
                }
            }
            is WatchlistEvent.ShareRequested -> {
                // Forwards only while a listener is set, so events arriving after
                // clearShareListener have no effect.
                holder.shareListener?.onShareClick(event.zalteRo, event.source)
            }
            is WatchlistEvent.Unfavorite -> {
                holder.binding.findSimilarItems.visibility = View.GONE
            }
            is WatchlistEvent.Cancel -> {
                holder.binding.watchlistAdUnavailable.visibility = View.VISIBLE
            }

            is WatchlistEvent.Dismiss -> {
                holder.binding.watchlistAdUnavailable.visibility = View.GONE
            }

            is WatchlistEvent.Close -> {
                holder.binding.findSimilarItems.visibility = View.VISIBLE
            }
            is WatchlistEvent.AdSelected -> {
                // adId is copied before the lambda, so the click reports the ID of this event.
                val adId = event.adId
                holder.binding.findSimilarItems.setOnClickListener {
                    holder.onLinkClick(holder, adId, it)
                }
            }
            is WatchlistEvent.ActionClick -> {
                // If the resource lookup throws, the exception is swallowed and action stays
                // empty. takeIf then yields null and no activity starts.
                var action = ""
                try {
                    action = holder. itemView.context.getString(event. actionResource)
                } catch (e: Exception) {}

                action.takeIf { it. isNotBlank() }?.let {
                    Intent(it). apply {
                        // Limiting the intent to this app's package makes only this app's
                        // activities match the action.
                        setPackage(holder.itemView.context.applicationContext.packageName)
                        if (event. adId. isNotBlank()) {
                            putExtra("adId", event.adId)
                        }
                        holder.itemView.context.startActivity(this)
                    }
                }
            }
        }
    }

    private fun onFavoriteClick(holder: WatchlistAdViewHolder , event: WatchlistEvent, view: View) {
        // The cast holds only because this is called from the WatchlistAdSelected branch; any
        // other event would throw ClassCastException.
        val data = (event as WatchlistEvent.WatchlistAdSelected)
        // uiState is passed so the view model can emit follow-up events that this holder renders.
        watchlistAdHolderViewModel.addViewTrackingEvent(holder.uiState,data.watchlistAd)

    }
    private fun onLinkClick(holder: WatchlistAdViewHolder, adId: String, view: View) {
        watchlistAdHolderViewModel.addAdTrackingState(holder.uiState,adId)

    }

    /**
     * Needs attachViewModel first. The listener is stored before populateStates, so a
     * ShareRequested rendered during population already finds it.
     */
    fun bindAd(ad: WatchlistAd,zalteRoClickParam: ZalteRoClickListener) {
        this.shareListener=zalteRoClickParam
        // The application context, not the row's context, is handed to the view model.
        val context =itemView.context.applicationContext
        watchlistAdHolderViewModel.populateStates(context,uiState,ad)
    }

    fun clearShareListener() {
        this.shareListener = null
    }
    fun attachViewModel(viewModel: WatchlistAdStateViewModel){
        this.watchlistAdHolderViewModel =  viewModel
        // observeForever ties the observer to no lifecycle, so it stays registered until removed;
        // each further call adds another observer, and every event is then rendered once per
        // observer.
        uiState.observeForever( createObserver())
    }

}
