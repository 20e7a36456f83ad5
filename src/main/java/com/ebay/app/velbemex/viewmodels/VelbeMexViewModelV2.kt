package com.ebay.app.velbemex.viewmodels

import velbemex.actions.VelbeMexAction
import addon.ui.AddOnCardUiState
import addon.ui.toCardItems
import addon.ui.purchasableCheckoutAddOns
import app.ads2.toShareLinks
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.navigation.NavigationAction
import com.ebay.app.velbemex.repositories.AddOnFeaturesResult
import com.ebay.app.velbemex.repositories.AdRepository
import com.ebay.app.velbemex.repositories.ProfileResult
import com.ebay.app.velbemex.repositories.VelbeMexResult
import com.ebay.app.velbemex.repositories.SnapshotResult
import com.ebay.app.velbemex.ui.v2.addons.AddOnCardStatus
import com.velderex.ads.AdCategory
import com.velderex.ads.AdDetails
import com.velderex.ads.AdLink
import com.velderex.ads.AdLocation
import com.velderex.ads.AdPicture
import com.velderex.ads.AdPrice
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Manages the state for the Seller VIP screen. It shows the ad details and allows the user to add new features to their ad.
 *
 * @property repository The repository used to fetch ad details and features
 * @property analytics The logger used to track user interactions and screen views
 */
internal class VelbeMexViewModelV2(
    private val repository: AdRepository,
    private val analytics: VelbeMexTracker,
) : ViewModel() {


    private var userId: String = ""
    /**
     * With no replay and no buffer, an event sent while nothing collects is lost, and emit
     * suspends until every current collector has taken it.
     */
    private val _events = MutableSharedFlow<NavigationAction>()
    /** Stream of actions that the UI needs to perform, like navigation */
    val events: SharedFlow<NavigationAction> = _events.asSharedFlow()
    private var adDetailsLoaded = false

    private val _errorMessages = MutableSharedFlow<String>()
    /** Stream of error messages that can be shown to the user */
    val errorMessages: SharedFlow<String> = _errorMessages.asSharedFlow()

    private val _uiState = MutableStateFlow<VelbeMexScreenState>(VelbeMexScreenState.ScreenLoadingState)
    val uiStateFlow: StateFlow<VelbeMexScreenState> = _uiState.asStateFlow()

    private val _snapshotState = MutableStateFlow<DataState>(DataState.IdleState)
    val snapshotStateFlow: StateFlow<DataState> = _snapshotState.asStateFlow()

    private val _selectedIndex = MutableStateFlow(0)
    val selectedIndexFlow: StateFlow<Int> = _selectedIndex.asStateFlow()
    private var adId: String = ""

    companion object

    fun fetchSnapshotData() {
        _snapshotState.update { DataState.LoadingState }
        viewModelScope.launch {
            // Uses the adId from the last loadAdDetails call, an empty string before that.
            when (val result = repository.fetchSnapshotTabs(adId)) {
                is SnapshotResult.Success ->
                    _snapshotState.update { DataState.SuccessState(result.data) }
                is SnapshotResult.Failure ->
                    _snapshotState.update { DataState.ErrorState }
            }
        }
    }

    /**
     * Loads the ad from the server, then its add-on features and the seller's profile.
     * 
     * @param userId The ID of the user who owns the ad
     * @param adId The ID of the ad to load
     */
    fun loadAdDetails(userId: String, adId: String) {
        // Both IDs are stored before the launch because fetchFeatureMetadata, pauseAd, unpauseAd,
        // fetchSnapshotData and reloadAd all read these fields.
        this.userId = userId
        this.adId = adId
        viewModelScope.launch {
            // A reload through loadAdDetails replaces any content with the full loading screen,
            // unlike reloadAdAndFeatures, which keeps it.
            _uiState.update { VelbeMexScreenState.ScreenLoadingState }
            when (val result = repository.getVelbeMex(adId)) {
                is VelbeMexResult.VelbeMexSuccess -> run {
                    // Set only on success and never reset, so it stays true even if a later reload
                    // fails.
                    adDetailsLoaded = true
                    _uiState.update {
                        VelbeMexScreenState.ScreenSuccessState(
                            data = result.data.toVelbeMexData()
                        )
                    }
                    // With no features in the response, the cards are cleared and the total
                    // becomes "$0" without a second request.
                    if (result.data.features == null) {
                        updateFeatures(null)
                    } else {
                        fetchFeatureMetadata()
                    }
                    // The profile is only fetched when the poster has a randomUserId; otherwise
                    // the sellerProfile stays at its default.
                    result.data.adPosterData?.randomUserId?.let {
                        fetchSellerProfile(it.toString())
                    }
                }

                is VelbeMexResult.NotFoundError ->
                    _uiState.update { VelbeMexScreenState.ScreenErrorState(result.message) }

                is VelbeMexResult.NetworkError ->
                    _uiState.update { VelbeMexScreenState.ScreenErrorState(result.message) }

                is VelbeMexResult.ApiError ->
                    _uiState.update { VelbeMexScreenState.ScreenErrorState(result.message) }

                is VelbeMexResult.UnauthorizedError -> {
                    _uiState.update { VelbeMexScreenState.ScreenErrorState(result.message) }
                    _events.emit(NavigationAction.NavigateToLogin)
                }
            }
        }
    }

    /**
     * Handles an action on the ad. Pausing and unpausing are done here,
     * every other action is passed on to the UI.
     *
     * @param action The action the user chose
     */
    fun onAdAction(action: VelbeMexAction) {
        when (action) {
            is VelbeMexAction.Pause -> {
                trackEvent("ClickButton", "Pause")
                pauseAd()
            }

            is VelbeMexAction.Unpause -> {
                trackEvent("ClickButton", "Unpause")
                unpauseAd()
            }

            else -> viewModelScope.launch {
                _events.emit(NavigationAction.NavigateToAdAction(action))
            }
        }
    }

    /**
     * Updates the UI state when the user selects or changes the payment duration for an add-on.
     * This modifies both the display text showing what the user selected and the price,
     * then recalculates the total cost to reflect the change.
     * Only works if valid data exists to change.
     *
     * @param id Which add-on card was changed
     * @param durationIndex Which payment duration the user selected (starts at 0)
     */
    fun onDurationSelected(id: String, durationIndex: Int) {
        updateUiState { state ->
            val updatedCards = state.cards.map { card ->
                if (card.id == id) {
                    // An index outside the card's durations keeps the current index, subtitle and
                    // price. For example, with three durations, index 5 leaves the card unchanged,
                    // while index 1 takes the second duration's formattedPrice and price.
                    val newIndex = if (durationIndex in card.durations.indices)
                        durationIndex else card.selectedDurationIndex
                    // The lookup uses the requested index, not newIndex, so an invalid index finds
                    // nothing and the old values stay.
                    val selectedDuration = card.durations.getOrNull(durationIndex)
                    val newSubtitle = selectedDuration?.formattedPrice ?: card.subtitle
                    val newPrice = selectedDuration?.price ?: card.selectedPrice
                    card.copy(
                        selectedDurationIndex = newIndex,
                        subtitle = newSubtitle,
                        selectedPrice = newPrice
                    )
                } else card
            }
            recalculateTotals(state.copy(cards = updatedCards))
        }
    }

    /**
     * Collects analytics parameters describing the selected purchasable add-ons.
     * 
     * @return List of key-value pairs for analytics tracking
     */
    private fun buildAnalyticsParams(): List<Pair<String, String>> {
        val state = _uiState.value as? VelbeMexScreenState.ScreenSuccessState
            ?: return emptyList()
        // Cards with an empty id are left out. For example, selected ids "a" and "b" give "a,b"
        // and "2".
        val selected = state.addOns.cards.filter {
            it.isSelected && it.status == AddOnCardStatus.PURCHASABLE && it.id.isNotEmpty()
        }
        // An absent seller name is sent as an empty string.
        val sellerId = state.data.adPosterData?.name.orEmpty()
        return listOf(
            "event_param_one" to selected.joinToString(",") { it.id },
            "event_param_two" to selected.size.toString(),
            "event_param_three" to sellerId,
        )
    }

    /**
     * Does nothing unless the screen is in the success state, so a profile result arriving after
     * an error screen is dropped.
     */
    private fun updateProfileState(transform: (SellerProfileState) -> SellerProfileState) {
        _uiState.update { current ->
            if (current is VelbeMexScreenState.ScreenSuccessState) {
                current.copy(sellerProfile = transform(current.sellerProfile))
            } else current
        }
    }

    private fun fetchFeatureMetadata() {
        viewModelScope.launch {
            when (val result = repository.fetchFeatureMetadata(adId)) {
                is AddOnFeaturesResult.AddOnFeaturesSuccess -> updateFeatures(result.features)
                is AddOnFeaturesResult.AddOnFeaturesError -> updateFeatures(null)
            }
        }
    }

    private fun updateFeatures(features: VelbeMexFeaturesData?) {
        updateUiState { state ->
            val cards = if (features == null) {
                emptyList<AddOnCardUiState>()
            } else {
                features.toCardItems()
            }
            recalculateTotals(state.copy(cards = cards))
        }
    }

    private fun fetchSellerProfile(randomUserId: String) {
        viewModelScope.launch {
            updateProfileState { it.copy(isLoading = true, error = null) }
            when (val result = repository.fetchSellerProfile(randomUserId)) {
                is ProfileResult.Success ->
                    updateProfileState { it.copy(isLoading = false, data = result.data) }
                is ProfileResult.Failure ->
                    updateProfileState { it.copy(isLoading = false, error = result.message) }
            }
        }
    }

    fun onAddOnToggled(id: String) {
        updateUiState { state ->
            val updatedCards = state.cards.map { card ->
                if (card.id == id && card.status == AddOnCardStatus.PURCHASABLE && card.isEditable) {
                    card.copy(isSelected = !card.isSelected)
                } else card
            }
            recalculateTotals(state.copy(cards = updatedCards))
        }
    }

    fun onAddOnClicked(id: String) {
        // The card is looked up before the update; an unknown id or a screen that is not loaded
        // shows no dialog.
        val state = _uiState.value as? VelbeMexScreenState.ScreenSuccessState ?: return
        val card = state.addOns.cards.find { it.id == id } ?: return
        updateUiState { currentState ->
            currentState.copy(
                helpDialog = AddOnHelpDialogInfo(card.helpTitle, card.helpBody, card.helpImageUrl)
            )
        }
    }

    /**
     * Builds complete ad information for use in checkout, promotion and analytics.
     *
     * @param state Current screen state with all ad and seller information
     * @return Complete ad details ready for checkout or analytics
     */
    private fun buildAdDetails(state: VelbeMexScreenState.ScreenSuccessState): AdDetails {
        val data = state.data
        return AdDetails(
            id = data.id.toString(),
            price = data.adPriceData?.amount?.let { AdPrice(amount = it.toString()) },
            title = data.title,
            description = data.description,
            pictures = data.media?.images?.map { AdPicture(links = listOf(AdLink(href = it.small, rel = "normal"))) },
            category = AdCategory(id = data.categoryId.toString(), localizedName = data.categoryName),
            status = data.status.name,
            locations = data.adLocationData?.let {
                listOf(AdLocation(id = it.locationId.toString(), localizedName = it.suburb))
            },
            userId = this@VelbeMexViewModelV2.userId,
            phone = data.adPosterData?.publicPhoneNumber,
            links = toShareLinks(data.shareLink),
            locationId = data.adLocationData?.locationId?.toString(),
        )
    }

    fun onBackClick() {
        viewModelScope.launch {
            _events.emit(NavigationAction.NavigateBack)
        }
    }

    fun onBottomBarClick() {
        // The state is read once, before the launch, so the checkout or promote target uses the
        // add-ons as they were at the click.
        val state = _uiState.value as? VelbeMexScreenState.ScreenSuccessState ?: return
        viewModelScope.launch {
            // Checkout only when at least one purchasable add-on is selected; otherwise the bottom
            // bar opens promote.
            if (state.addOns.hasSelectedAddOns) {
                val addOns = state.addOns.cards.purchasableCheckoutAddOns()
                analytics.trackActionWithDimensions(
                    "ClickCheckout",
                    state.addOns.formattedTotalPrice,
                    buildAdDetails(state),
                    buildAnalyticsParams()
                )
                _events.emit(NavigationAction.NavigateToCheckout(
                    buildAdDetails(state),
                    addOns))
            } else {
                trackEvent("ClickButton", "PromoteBottomBar")
                _events.emit(NavigationAction.NavigateToPromote(buildAdDetails(state)))
            }
        }
    }

    fun onMapClick(mapAddress: String) {
        // The map view is logged before the navigation event is sent.
        onViewMap()
        viewModelScope.launch {
            _events.emit(NavigationAction.NavigateToMap(mapAddress))
        }
    }

    fun onViewProfileClick(userId: String, label: String) {
        trackViewSellerProfile(label)
        viewModelScope.launch {
            _events.emit(NavigationAction.NavigateToUserProfile(userId))
        }
    }

    fun onPageSelected(index: Int) {
        _selectedIndex.update { index }
    }

    fun onUpgradedPlanClicked() {
        val state = _uiState.value as? VelbeMexScreenState.ScreenSuccessState ?: return
        viewModelScope.launch {
            trackUpgradePlan()
            _events.emit(NavigationAction.NavigateToPromote(buildAdDetails(state)))
        }
    }

    fun onWebsiteClick(url: String) {
        trackEvent("ViewWebsite", "SellerProfileCard")
        viewModelScope.launch {
            _events.emit(NavigationAction.NavigateToWebsite(url))
        }
    }

    fun onShareClick() {
        val state = _uiState.value as? VelbeMexScreenState.ScreenSuccessState ?: return
        // Without a share link the click does nothing.
        val shareLink = state.data.shareLink ?: return
        viewModelScope.launch {
            _events.emit(
                NavigationAction.NavigateToShare(
                    shareLink = shareLink,
                    title = state.data.title,
                )
            )
        }
    }

    fun pauseAd() {
        val state = _uiState.value as? VelbeMexScreenState.ScreenSuccessState ?: return
        if (state.isRefreshing) return
        // A failure in the pause call skips the reload and only reports a message; the screen
        // keeps its current state.
        repository.pauseAd(userId, adId)
            .onEach { reloadAdAndFeatures() }
            .catch {
                viewModelScope.launch {
                    _errorMessages.emit("Something went wrong. Please try again.")
                }
            }
            .launchIn(viewModelScope)
    }

    fun unpauseAd() {
        val state = _uiState.value as? VelbeMexScreenState.ScreenSuccessState ?: return
        if (state.isRefreshing) return
        // A failure in the unpause call skips the reload and only reports a message; the screen
        // keeps its current state.
        repository.unpauseAd(userId, adId)
            .onEach { reloadAdAndFeatures() }
            .catch {
                viewModelScope.launch {
                    _errorMessages.emit("Something went wrong. Please try again.")
                }
            }
            .launchIn(viewModelScope)
    }

    private suspend fun reloadAdAndFeatures() {
        val previousState = _uiState.value as? VelbeMexScreenState.ScreenSuccessState
        val previousProfile = previousState?.sellerProfile ?: SellerProfileState()
        val previousAddOns = previousState?.addOns ?: AddOnsState()

        if (previousState != null) {
            // Keeps the current content on screen during the reload. isRefreshing makes pauseAd
            // and unpauseAd return early until this finishes.
            _uiState.update {
                VelbeMexScreenState.ScreenSuccessState(
                    data = previousState.data,
                    sellerProfile = previousState.sellerProfile,
                    addOns = previousState.addOns,
                    isRefreshing = true,
                )
            }
        }

        // Only this reload call is made here; a failure falls through to the code below unless it
        // is unauthorized.
        when (val result = repository.getVelbeMex(adId)) {
            is VelbeMexResult.VelbeMexSuccess -> {
                // The add-ons and profile from before the reload are kept until features are
                // fetched again below, so the cards do not go empty in between. The profile is not
                // fetched again.
                _uiState.update {
                    VelbeMexScreenState.ScreenSuccessState(
                        data = result.data.toVelbeMexData(),
                        sellerProfile = previousProfile,
                        addOns = previousAddOns,
                        isRefreshing = false,
                    )
                }
                if (result.data.features == null) {
                    updateFeatures(null)
                } else {
                    fetchFeatureMetadata()
                }
                return
            }

            is VelbeMexResult.UnauthorizedError -> {
                // An expired session replaces the content with an error screen and sends the user
                // to login, even when earlier content existed.
                _uiState.update { VelbeMexScreenState.ScreenErrorState(result.message) }
                _events.emit(NavigationAction.NavigateToLogin)
                return
            }

            else -> Unit
        }

        // Any other failure keeps the previous content, if any, and reports a generic error
        if (previousState != null) {
            // Clears isRefreshing, which would otherwise block every later pause and unpause.
            _uiState.update {
                VelbeMexScreenState.ScreenSuccessState(
                    data = previousState.data,
                    sellerProfile = previousProfile,
                    addOns = previousAddOns,
                    isRefreshing = false,
                )
            }
        } else {
            _uiState.update { VelbeMexScreenState.ScreenErrorState("Something went wrong. Please try again.") }
        }
        _errorMessages.emit("Something went wrong. Please try again.")
    }

    /**
     * Does nothing unless the screen is in the success state; every add-on change goes through
     * here.
     */
    private fun updateUiState(transform: (AddOnsState) -> AddOnsState) {
        _uiState.update { current ->
            if (current is VelbeMexScreenState.ScreenSuccessState) {
                current.copy(addOns = transform(current.addOns))
            } else current
        }
    }

    /**
     * Performs the actual math to figure out the total cost of selected features.
     * Only counts features that are selected and available for purchase.
     *
     * @param state Current add-ons state with all the add-on items
     * @return Updated state with the new total price
     */
    private fun recalculateTotals(state: AddOnsState): AddOnsState {
        val purchasableSelected = state.cards.filter {
            it.isSelected && it.status == AddOnCardStatus.PURCHASABLE
        }
        // Cards that are selected but not PURCHASABLE do not count. With no selected purchasable
        // card the total is 0.0, shown as "$0", and hasSelectedAddOns is false.
        val total = purchasableSelected.sumOf { it.selectedPrice }
        return state.copy(
            hasSelectedAddOns = purchasableSelected.isNotEmpty(),
            formattedTotalPrice = total.formatPrice()
        )
    }

    /**
     * Whole amounts drop the decimals and others keep two places, so 20.0 gives "$20" and 19.5
     * gives "$19.50". Locale.US keeps the decimal separator a dot on every device.
     */
    private fun Double.formatPrice(): String =
        if (this == toLong().toDouble()) {
            "$${toLong()}"
        } else {
            "$${"%.2f".format(Locale.US, this)}"
        }
    fun trackAdViewed() = analytics.trackPageView(getCurrentAdDetails())
    fun trackAdReported(adId: String) = analytics.trackNotificationClicked(adId)

    /** Logs when user clicks the "upgrade plan" button. */
    fun trackUpgradePlan() {
        trackEvent("ClickButton", "UpgradePlan")
    }

    /** Logs when user clicks "view all details" in item specifications. */
    fun onViewAllDetails() {
        trackEvent("ClickButton", "ViewAllDetails")
    }

    /** Logs when user clicks "show more" in description. */
    fun onShowMoreDescription() {
        trackEvent("ClickButton", "ShowMoreDescription")
    }

    /** Logs when user clicks on the PPSR report button. */
    fun onPpsrReportClick() {
        trackEvent("ClickPPSRReport")
    }

    /** Logs when user clicks on the PPSR details button. */
    fun onPpsrDetailsClick() {
        trackEvent("ClickPPSRDetails")
    }

    /**
     * Logs when user clicks an info icon in the item specifications section.
     *
     * @param label The label of the specific item that was clicked
     */
    fun onInfoButtonClick(label: String) {
        trackEvent("ClickInfoButton", label)
    }

    /** Logs when user swipes through product images. */
    fun onSwipeImage(label: String) {
        trackEvent("SwipeImage", label)
    }

    /** Logs when user opens the image gallery view. */
    fun onOpenGallery() {
        trackEvent("OpenGallery")
    }

    /**
     * Logs when user clicks on the map to see the ad's location.
     * Button label is always "ListingSummary".
     */
    fun onViewMap() {
        trackEvent("ViewMap", "ListingSummary")
    }

    /**
     * Logs when user clicks on seller's profile information.
     *
     * @param label Details about which part of the profile was clicked
     */
    fun trackViewSellerProfile(label: String) {
        trackEvent("ViewSellerProfile", label)
    }

    /**
     * Creates an AdDetails object that contains the current ad posting information.
     *
     * @return AdDetails object if the ViewModel is in displaying state, null otherwise.
     */
    fun getCurrentAdDetails(): AdDetails? {
        val state = _uiState.value as? VelbeMexScreenState.ScreenSuccessState ?: return null
        return buildAdDetails(state)
    }

    /**
     * Clears old snapshot data and resets the selected tab back to the first one (index 0).
     */
    fun resetState() {
        // The snapshot goes back to idle, so it is not refetched until fetchSnapshotData or
        // refreshSnapshotData runs.
        _snapshotState.update { DataState.IdleState }
        _selectedIndex.update { 0 }
    }

    /**
     * Dismisses the add-on help dialog.
     */
    fun clearLoadingFlags() {
        // Only the help dialog is cleared; all other add-on fields are left as they are.
        updateUiState { state ->
            state.copy(
                helpDialog = null,
            )
        }
    }

    /**
     * Outside the success state, the ad details passed to the tracker are null.
     */
    fun trackEvent(action: String, label: String? = null) = analytics.trackAction(action, label, getCurrentAdDetails())

    fun reloadAd() {
        // A blank adId means loadAdDetails has not run yet, so there is nothing to reload.
        if (adId.isBlank()) return
        loadAdDetails(userId, adId)
    }

    fun getUserId(): String = userId

    fun getAdId(): String = adId

    fun isAdDetailsLoaded(): Boolean = adDetailsLoaded

    fun refreshSnapshotData() = fetchSnapshotData()
}
