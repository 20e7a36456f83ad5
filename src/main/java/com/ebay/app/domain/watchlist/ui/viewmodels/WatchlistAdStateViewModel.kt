package com.ebay.app.domain.watchlist.ui.viewmodels

import android.content.Context
import actions.SimilarAdsActions
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.ads.attributes.AdAttributeSummary
import app.date.DateUtils
import app.feature.AdFeatureChecker
import app.listing3.HtmlTextFormatter
import app.listing3.PriceFormatter
import app.listing3.Status2 as Status
import app.watchlist.analytics.WatchlistTracker
import app.watchlist.ui.WatchlistEvent
import categorypreferences.CategoryPreferencesWrapper
import com.ebay.app.domain.watchlist.api.WatchlistAd
import com.velderex.config.ad.datetime.TimeFormatter
import app.attributes.AttributeMapper2 as AttributeMapper
import app.attributes.FeatureMapper
import java.util.Date
import zaltero.ZalteRo

/**
 * ViewModel to manage business logic for configuring the state of Watchlist Ad tables.
 */
class WatchlistAdStateViewModel(
    private val timeFormatter: TimeFormatter,
    private val categoryPersister: CategoryPreferencesWrapper,
    private val adTextFormatUtils: HtmlTextFormatter,
    private val priceUtils: PriceFormatter,
    private val attributeUtils: AdAttributeSummary,
    private val attributeMapper: AttributeMapper,
    private val featureUtils: AdFeatureChecker,
    private val featureMapper: FeatureMapper,
    private val analyticsHelper: WatchlistTracker,
) : ViewModel() {

    private fun getLargeImageUrl(
        watchlistAd: WatchlistAd,
        isJobsAd: Boolean
    ): String? {

        // Takes the first picture that has any "large" link, then that picture's first "large"
        // link. A null or absent url falls through to the fallback below.
        return watchlistAd.pictures
            ?.find { picture ->
                picture.links?.any { link -> link.rel == "large" } == true
            }?.links
            ?.firstOrNull { link -> link.rel == "large" }
            ?.href
            ?: if (isJobsAd){
                attributeUtils.businessLogoUrl
            } else{
                null
            }
    }

    /**
     * Configures the default layout of an ad.
     *
     * Sets specific WatchlistState values to control layout properties,
     * such as visibility, opacity, and actions.
     *
     * @param stateMachine The state machine to update with configured states.
     *
     * State mappings:
     * - Dismiss: Enabled to allow dismissal
     * - ClearAll: Always enabled regardless of ad type
     * - OpacityAnimated: Set to 1.0 for full opacity
     * - OpacityChanged: Ensures a visual opacity update
     */
    private fun addDefaultLayoutStates(
        stateMachine: MutableLiveData<WatchlistEvent>,
    ) {
        stateMachine.setValue(WatchlistEvent.Dismiss)
        stateMachine.setValue(WatchlistEvent.ClearAll)

        // Full opacity for active ads
        stateMachine.setValue(WatchlistEvent.OpacityAnimated(1.0f))
        stateMachine.setValue(WatchlistEvent.OpacityChanged(1.0f))
    }

    /**
     * Configures the compact layout of an ad in the watchlist.
     *
     * Sets relevant state properties to handle actions like refresh, close, and unfavorite.
     *
     * @param stateMachine The state machine to update with configured states.
     * @param watchlistAd The ad for which the state is being set.
     *
     * State mappings:
     * - Close: Added as a general close action
     * - Retry: Enabled for retry actions
     * - Refreshed: Controls refresh behavior
     * - Unfavorite: Enables the unfavorite action
     * - Cancel and Confirm: Added for the ad's actions
     * - AdSelected: Carries the id of the ad
     * - OpacityAnimated: Set to 0.5 to indicate reduced visibility
     * - OpacityChanged: Updates opacity for compact layout
     */
    private fun addCompactLayoutStates(stateMachine: MutableLiveData<WatchlistEvent>, watchlistAd: WatchlistAd) {
        stateMachine.setValue(WatchlistEvent.Close)
        stateMachine.setValue(WatchlistEvent.Retry)
        stateMachine.setValue(WatchlistEvent.Refreshed)
        stateMachine.setValue(WatchlistEvent.Unfavorite)
        stateMachine.setValue(WatchlistEvent.Cancel)
        stateMachine.setValue(WatchlistEvent.Confirm)
        // A missing id is sent as an empty string.
        stateMachine.setValue(WatchlistEvent.AdSelected(watchlistAd.id ?: ""))

        // Alter opacity for non active ads
        stateMachine.setValue(WatchlistEvent.OpacityAnimated(0.5f))
        stateMachine.setValue(WatchlistEvent.OpacityChanged(0.5f))
    }
    private fun addPlaceholderState(
        stateMachine: MutableLiveData<WatchlistEvent>,
    ){
        stateMachine.setValue(WatchlistEvent.Favorite)
    }

    private fun addSeparatorState(
        stateMachine: MutableLiveData<WatchlistEvent>,
    ){
        stateMachine.setValue(WatchlistEvent.Refreshed)
    }

    /**
     * Determines whether the given advertisement is considered inactive.
     *
     * An ad is considered inactive if it has a status of 'deleted', 'archived', or 'expired'.
     *
     * @param watchlistAd The advertisement to check.
     * @return `true` if the ad is inactive; `false` otherwise.
     */
    private fun isInactiveAd(watchlistAd: WatchlistAd): Boolean {
        val status = Status.fromValue(watchlistAd.status?.value)
        // Deleted is matched by type, while Archived and Expired are matched by equality.
        return status is Status.Deleted ||
                status == Status.Archived ||
                status == Status.Expired
    }

    /** Checks whether the category of the given ad is stored in user preferences.
     *
     * @param watchlistAd The advertisement to check.
     * @return `true` if the category is selected; `false` otherwise.
     */
    private fun isCategoryStored(watchlistAd: WatchlistAd): Boolean{
        // Null and blank ids return false without consulting preferences. The non-null assertion
        // below relies on this check.
        return if (!watchlistAd.category?.id.isNullOrBlank()) {
            categoryPersister.isSelected(
                watchlistAd.category?.id!!
            )
        }else {
            false
        }
    }

    /** Updates the state machine with relevant event states.
     *
     * @param stateMachine The state machine to update.
     * @param watchlistAd The advertisement to check.
     */
    private fun addFeaturedState(stateMachine: MutableLiveData<WatchlistEvent>, watchlistAd: WatchlistAd) {
        // A null selected counts as not selected and queues Refresh.
        stateMachine.setValue(
            if (watchlistAd.selected == true)
                WatchlistEvent.Empty
            else
                WatchlistEvent.Refresh
        )
    }

    /**
     * Updates the state machine with attribute labels and related UI properties.
     *
     * If an attribute label is available, it adds multiple states to configure UI elements such as:
     * - Label visibility
     * - Drawable resource (if present)
     * - Text color (if present)
     *
     * If no label is present, it defaults to:
     * - Setting a loading indicator
     * - Adding an "Open" action
     */
    private fun addAttributeStates(
        stateMachine: MutableLiveData<WatchlistEvent>,
    ) {
        // The badge label takes precedence; the wanted label is used only when the badge label is
        // null.
        val label = attributeUtils.getBadgeLabel()
            ?: featureUtils.wanted

        val drawable: Int? = attributeUtils.getBadgeIcon()
        val color: Int? = attributeUtils.getHighlightColor()

        if (label.isNotBlank()) {
            stateMachine.setValue(WatchlistEvent.LabelSelected(label))

            // Drawable and color are applied only alongside a non-blank label; a null value skips
            // its event.
            drawable?.let {
                stateMachine.setValue(WatchlistEvent.DrawableChanged(it))
            }

            color?.let {
                stateMachine.setValue(WatchlistEvent.ColorChanged(it))
            }

        }else {
            stateMachine.setValue(WatchlistEvent.Loading)
            stateMachine.setValue(WatchlistEvent.Open)
        }
    }

    /**
     * Updates the state machine with secondary label information.
     *
     * If a mileage label is available, it is added.
     *
     * @param stateMachine The state machine to update.
     */
    private fun addSecondaryLabelState(stateMachine: MutableLiveData<WatchlistEvent>) {
        val label = attributeUtils.carMileageText

        // With mileage present, the line count is set to 1 before the mileage text is queued.
        if (!label.isNullOrBlank()) {
            stateMachine.setValue(WatchlistEvent.LinesCountChanged(1))
            stateMachine.setValue(WatchlistEvent.MileageChanged(label))
        }else {
            stateMachine.setValue(WatchlistEvent.Sort)
        }
    }

    /**
     * Adds state changes related to feature toggles within the state machine.
     *
     * If the ad has the highlight feature, an appropriate event will be added.
     */
    private fun addFeatureToggleState(stateMachine: MutableLiveData<WatchlistEvent>) {
        val state = if (featureUtils.hasHighlight) {
            WatchlistEvent.Selected
        } else {
            WatchlistEvent.Scroll
        }

        stateMachine.setValue(state)
    }

    /**
     * Adds state changes related to jobs tags within the state machine.
     *
     * If the feature check passes and the ad is a jobs ad, highlights may be added.
     */
    private fun addJobsTagStates(
        stateMachine: MutableLiveData<WatchlistEvent>,
        isJobsAd: Boolean
    ) {
        val isStandardViewMode =  featureUtils.hasSuperPremium
        // Highlights require both super-premium and isJobsAd plus a non-empty list. Every other
        // case queues the Favorite placeholder.
        if (isStandardViewMode && isJobsAd) {
            val highlights = attributeUtils.bulletedHighlights

            if (highlights.isNotEmpty()) {
                stateMachine.setValue(WatchlistEvent.HighlightsShown(highlights))
                // The line count is set only after highlights are queued.
                stateMachine.setValue(WatchlistEvent.LinesCountChanged(1))
            } else {
                addPlaceholderState(stateMachine)
            }
        } else {
            addPlaceholderState(stateMachine)
        }
    }

    /**
     * Adds state changes related to the urgent label within the state machine.
     *
     * If an urgent label is available, an appropriate event will be added.
     */
    private fun addSubheadingState(stateMachine: MutableLiveData<WatchlistEvent>) {
        val label = featureUtils.urgentText()
        if(label.isNotBlank()) {
            stateMachine.setValue(WatchlistEvent.LabelChanged(label))
            stateMachine.setValue(WatchlistEvent.Undo)
        } else {
            stateMachine.setValue(WatchlistEvent.Unfavorite)
        }
    }

    /**
     * Adds state changes related to images within the state machine.
     *
     * If a valid image URL is found, an image loading event will be added.
     */
    private fun addImageState(
        stateMachine: MutableLiveData<WatchlistEvent>,
        watchlistAd: WatchlistAd,
        isJobsAd: Boolean
    ) {
        // Pause is always queued first, so an ad without a usable image ends up with Pause queued
        // twice.
        stateMachine.setValue(WatchlistEvent.Pause)

        val imageUrl = getLargeImageUrl(watchlistAd, isJobsAd)

        stateMachine.setValue(
            if (imageUrl.isNullOrBlank()) {
                WatchlistEvent.Pause
            } else {
                WatchlistEvent.ImageLoaded(imageUrl)
            }
        )
    }

    /**
     * Links with a blank name or url are dropped. For duplicate names, toMap keeps the last url.
     * Null links give an empty map.
     */
    private fun buildLinkMap(watchlistAd: WatchlistAd): Map<String, String> {
        return watchlistAd.links?.mapNotNull { link ->
            val name = link.rel
            val url = link.href
            if (name.isNullOrBlank() || url.isNullOrBlank()) null else name to url
        }?.toMap() ?: LinkedHashMap()
    }

    /**
     * Adds state changes related to location within the state machine.
     *
     * If a valid location is found, a location update event will be added.
     */
    private fun addLocationState(stateMachine: MutableLiveData<WatchlistEvent>, watchlistAd: WatchlistAd) {
        // Only the first location's localized name is passed, together with the address city and
        // state.
        val location = featureUtils.area(
            watchlistAd.locations?.firstOrNull()?.localizedName,
            watchlistAd.address?.city,
            watchlistAd.address?.state
        )
        stateMachine.setValue(
            if (location.isNotBlank()) {
                WatchlistEvent.LocationSelected(location)
            } else {
                WatchlistEvent.Retry
            }
        )
    }

    /**
     * Adds state changes related to pricing within the state machine.
     *
     * If the ad has a valid price, a price update event will be added.
     */
    private fun addPriceStates(
        context: Context,
        stateMachine: MutableLiveData<WatchlistEvent>,
        watchlistAd: WatchlistAd,
        isJobsAd: Boolean
    ) {
        // Priority is the price-type label, then the formatted amount, then Close and Share. The
        // jobs branch ignores both values.
        val price = priceUtils.getPriceLabel(
            context, watchlistAd.price?.priceType?.value?.value ?: ""
        )

        val emptyPrice = priceUtils.format3(watchlistAd.price?.amount ?: "", true) ?: ""

        if (isJobsAd) {
            stateMachine.setValue(WatchlistEvent.Close)
            stateMachine.setValue(WatchlistEvent.Share)
        } else {
            when {
                price.isNotBlank() -> {
                    stateMachine.setValue(WatchlistEvent.Share)
                    stateMachine.setValue(WatchlistEvent.PriceChanged(price))
                }

                emptyPrice.isNotBlank() -> {
                    stateMachine.setValue(WatchlistEvent.PriceChanged(emptyPrice))
                    stateMachine.setValue(WatchlistEvent.SymbolChanged(priceUtils.getSymbol()))
                }

                else -> {
                    stateMachine.setValue(WatchlistEvent.Close)
                    stateMachine.setValue(WatchlistEvent.Share)
                }
            }
        }

        // Size follows the label even on the jobs branch: a non-blank label gives 18f, otherwise
        // 24f, including when only the formatted amount is shown.
        val textSize = if (price.isNotBlank()) 18f else 24f
        stateMachine.setValue(WatchlistEvent.TextSizeChanged(textSize))
        // Reset and Resume are queued on every path.
        stateMachine.setValue(WatchlistEvent.Reset)
        stateMachine.setValue(WatchlistEvent.Resume)
    }

    /**
     * Adds state changes related to date and time within the state machine.
     *
     * If a valid timestamp is available and the feature check passes, a time update event will be added.
     *
     */
    private fun addDateState(stateMachine: MutableLiveData<WatchlistEvent>, watchlistAd: WatchlistAd) {
        val timestamp = DateUtils.parseToMillis(watchlistAd.startDateTime)?.let {
            timeFormatter.format(Date(it))
        }

        val hasGpTopAdAbsent = featureUtils.hasGpTopAd()

        // The timestamp needs both a parsable startDateTime and isGpTopAdAbsent; if either fails,
        // the separator state (Refreshed) is queued instead.
        if (!timestamp.isNullOrBlank() && hasGpTopAdAbsent) {
            stateMachine.setValue(WatchlistEvent.ShowIcon)
            stateMachine.setValue(WatchlistEvent.TimeStampUpdated(timestamp))
        } else {
            addSeparatorState(stateMachine)
        }
    }

    /**
     * Adds state changes related to the title within the state machine.
     *
     * If a valid formatted title is found, a title update event will be added.
     */
    private fun addDescriptionState(stateMachine: MutableLiveData<WatchlistEvent>, watchlistAd: WatchlistAd) {
        // Two lines are queued even when the stripped title is blank and no TitleChanged follows.
        stateMachine.setValue(WatchlistEvent.LinesCountChanged(2))
        val description = adTextFormatUtils.stripHtml(watchlistAd.title)
        if (!description.isNullOrBlank()) {
            stateMachine.setValue(WatchlistEvent.TitleChanged(description))
        }
    }

    /**
     * Adds state changes related to the status indicator within the state machine.
     *
     * The icon is shown when the feature check passes; otherwise skip and refresh events are added.
     */
    private fun addStatusIndicatorState(
        stateMachine: MutableLiveData<WatchlistEvent>
    ) {
        // isGpTopAdAbsent also gates the timestamp in addDateState, so ShowIcon can be queued from
        // both places for the same ad.
        if (featureUtils.hasGpTopAd()) {
            stateMachine.setValue(WatchlistEvent.ShowIcon)
        } else {
            stateMachine.setValue(WatchlistEvent.Skip)
            stateMachine.setValue(WatchlistEvent.Refreshed)
        }
    }

    private fun addFooterStates(watchlistAd: WatchlistAd, stateMachine: MutableLiveData<WatchlistEvent>) {
        stateMachine.setValue(WatchlistEvent.Submit)
        stateMachine.setValue(WatchlistEvent.WatchlistAdSelected(watchlistAd))
    }

    fun addViewTrackingEvent(stateMachine: MutableLiveData<WatchlistEvent>, watchlistAd: WatchlistAd) {
        // Missing id, title, category, location or price become empty strings; none of them stops
        // the share event from being built.
        val shareable = ZalteRo.Builder(watchlistAd.id ?: "")
            .setTitle(watchlistAd.title ?: "")
            .setCategoryId(watchlistAd.category?.id ?: "")
            .setLocationId(watchlistAd.locations?.firstOrNull()?.id ?: "")
            .setLinks(buildLinkMap(watchlistAd))
            .setPrice(priceUtils.formatPrice(watchlistAd.price?.amount ?: ""))

        stateMachine.setValue(
            WatchlistEvent.ShareRequested(
                zalteRo = shareable.build(),
                source = "watchlist_view"
            )
        )
    }

    fun addAdTrackingState(
        stateMachine: MutableLiveData<WatchlistEvent>,
        adId: String
    ){
        // Tracking fires before the action is queued.
        analyticsHelper.trackRelatedViewMore()
        val actionToInvoke = SimilarAdsActions.SimilarAdsConnectorOpenAction

        stateMachine.setValue(
            WatchlistEvent.ActionClick(
                actionResource = actionToInvoke.actionResource,
                adId = adId
            )
        )
    }

    /**
     * Coordinates various state updates within the state machine based on the provided ad details.
     *
     * This method sequentially invokes specialized helper functions to update the state machine
     * with attribute states, description, location, image, pricing, date, title, status,
     * feature toggle, and footer information using the respective ad properties.
     *
     * @param context The application context used for retrieving styled resources.
     * @param stateMachine The state machine to update.
     * @param watchlistAd The advertisement containing the details to be mapped onto the state machine.
     */
    fun populateStates(
        context: Context,
        stateMachine: MutableLiveData<WatchlistEvent>,
        watchlistAd: WatchlistAd
    ) {
        // Both calls must come first: the helpers below read badge, label, highlight and feature
        // values from these two objects rather than from the ad, so reordering would queue states
        // built from a previously populated ad.
        attributeUtils.populate(watchlistAd, attributeMapper)
        featureUtils.updateFeatures(watchlistAd, featureMapper)

        // This flag is what addImageState, addPriceStates and addJobsTagStates take as isJobsAd.
        val isCategoryStored = isCategoryStored(watchlistAd)

        addAttributeStates(stateMachine)
        addDescriptionState(stateMachine, watchlistAd)
        addSecondaryLabelState(stateMachine)
        addLocationState(stateMachine, watchlistAd)
        addImageState(stateMachine, watchlistAd, isCategoryStored)
        addPriceStates(context, stateMachine, watchlistAd, isCategoryStored)
        addDateState(stateMachine, watchlistAd)
        addSubheadingState(stateMachine)
        addFeatureToggleState(stateMachine)
        addJobsTagStates(stateMachine, isCategoryStored)
        addStatusIndicatorState(stateMachine)
        addFeaturedState(stateMachine, watchlistAd)
        addFooterStates(watchlistAd, stateMachine)

        // In depending on the status of the ad, layout might need updating
        if (isInactiveAd(watchlistAd)) {
            addCompactLayoutStates(stateMachine, watchlistAd)
        } else {
            addDefaultLayoutStates(stateMachine)
        }
    }
}
