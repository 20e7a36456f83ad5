/*
 * Drives a conversation screen: start subscribes to the view's conversation events, and each event
 * is routed to loading, error or close handling. A loaded conversation stores its id in the
 * conversation cache and the payment notification handler, then fetches the other user's profile
 * and the ad separately. Each result replaces an immutable state copy and prompts the view to
 * refresh its title or menu. isCallAllowed, getSellerName and getAd read that state, so they
 * return defaults until the fetches complete. stop ends every subscription and clears both stored
 * conversation ids.
 */
package com.ebay.app.messageBoxSdk.fragments

import android.view.MenuItem
import menu.MenuIds
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.messageBoxSdk.reactiveWrappers.RxAdDetailsRetriever
import com.ebay.app.messageBoxSdk.reactiveWrappers.RxUserProfileRepository
import com.ebay.app.p2pPayments.notifications.P2pPaymentNotificationHandler
import com.ebay.app.ratings.repositories.RatingPermissionRetriever
import com.ebay.gumtree.au.R
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationEvent
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationError
import io.reactivex.disposables.CompositeDisposable
import config.MessageBoxConfig
import cache.ConversationCache

class MessageBoxSdkConversationFragmentPresenter(
    private val view: ConversationView,
    private val rxAdDetailsRetriever: RxAdDetailsRetriever = RxAdDetailsRetriever(),
    private val rxUserProfileRepository: RxUserProfileRepository = RxUserProfileRepository(),
    private val messageBoxConfig: MessageBoxConfig = MessageBoxConfig.get()
) {

    /**
     * Status applied to the next ad loaded for the conversation; cleared once applied.
     */
    var status: Ad.AdStatus? = null

    private val disposables = CompositeDisposable()
    /**
     * Replaced with a fresh copy on each update rather than mutated, so readers always see one
     * consistent snapshot.
     */
    private var state = PresenterState()
    private val isConfigEnabled: Boolean
        get() {
            return messageBoxConfig.isEnabled()
        }

    private fun subscribeForConversationChanges() {
        view.conversationEvents.doOnNext { handleEvent(it) }.subscribe().addTo(disposables)
    }

    private fun handleAdStatus(ad: Ad) {
        // Mark-as-sold is offered only when the signed-in user owns the ad and it is not expired,
        // deleted or archived.
        if (ad.belongsToSignedInUser() && !ad.isExpiredDeletedOrArchived) {
            view.showMarkAsSoldOption()
        } else {
            view.hideMarkAsSoldOption()
        }
    }

    private fun updateAcceptsPhoneCalls(ad: Ad) {
        // An ad that accepts calls but belongs to the signed-in user gives false, so owners never
        // get a call option on their own listing.
        val callAllowed = ad.acceptsPhoneCalls() && !ad.belongsToSignedInUser()

        state = state.copy(callAllowed = callAllowed, ad = ad)
    }

    private fun updateSellerName(name: String) {
        state = state.copy(sellerName = name)
    }

    private fun clearNotifications() {
        ConversationCache.getInstance().clear()
        P2pPaymentNotificationHandler.getInstance().clearConversationId()
    }

    private fun fetchAdById(adId: String, onAdLoaded: (Ad) -> Unit) {
        rxAdDetailsRetriever
            .getAdById(adId)
            .subscribe(
                {
                    onAdLoaded(it)
                },
                {
                }
            ).addTo(disposables)
    }

    private fun fetchProfileName(userId: String, onProfileLoaded: (String?) -> Unit) {
        rxUserProfileRepository
            .getUserProfileById(userId)
            .subscribe(
                {
                    onProfileLoaded(it.displayName)
                },
                {
                    onProfileLoaded(null)
                }
            ).addTo(disposables)
    }

    private fun onConversationChange(conversation: Conversation) {
        ConversationCache.getInstance().conversationId = conversation.conversationId()
        P2pPaymentNotificationHandler.getInstance().conversationId = conversation.conversationId()

        // If the profile lookup fails or has no display name, the name falls back to the display
        // name carried by the conversation.
        fetchProfileName(conversation.user().userId()) { name ->
            updateSellerName(name ?: conversation.user().displayName())
            view.refreshActionBarTitle()
        }

        // A pending status overrides the fetched one only once; it is reset to null so later ad
        // loads keep their fetched status.
        fetchAdById(conversation.ad().adId()) { ad ->
            status?.let {
                ad.status = it
                status = null
            }
            // State is updated before invalidateMenu so the rebuilt menu reads the new callAllowed
            // flag and ad.
            updateAcceptsPhoneCalls(ad)
            view.invalidateMenu()
            handleAdStatus(ad)
        }
    }

    private fun handleEvent(event: ConversationEvent) {
        when (event) {
            is ConversationEvent.Loaded -> onConversationChange(event.conversation())
            is ConversationEvent.ConversationFailed -> handleError(event.error())
            is ConversationEvent.ConversationClosed -> {
                clearNotifications()

                view.handleDeepLink()
            }
        }
    }

    fun start() {
        subscribeForConversationChanges()
    }

    fun stop() {
        // clear, unlike dispose, leaves the composite usable, so a later start can subscribe
        // again.
        disposables.clear()
        clearNotifications()
    }

    fun isCallAllowed(): Boolean {
        return state.callAllowed
    }

    fun getSellerName(): String {
        // An empty name, such as before the profile callback runs, falls back to the generic chat
        // title.
        return if (state.sellerName.isEmpty()) {
            view.chatTitle
        } else {
            view.getChatWithUserText(state.sellerName)
        }
    }

    fun getAd(): Ad? {
        return state.ad
    }

    /**
     * Returns true only for the call and mark-as-sold items; any other item is left for the caller
     * to handle.
     */
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        val callMenuItemId = MenuIds.CALL.itemId
        var consumed = true

        if (item.itemId == callMenuItemId) {
            if (isConfigEnabled) {
                view.showReportDialog()
            } else {
                view.invokeConversationOptionsItem()
                view.showReportSuccess()
            }
        } else if (item.itemId == R.id.menu_item_mark_as_sold) {
            view.markAsSold(state.ad)
        } else {
            consumed = false
        }
        return consumed
    }

    fun setupConversation(conversationId: String?, conversationAd: ConversationAd?) {
        view.invalidateMenu()

        // A non-empty conversationId wins even when an ad is also supplied; an empty id counts as
        // missing.
        if (!conversationId.isNullOrEmpty()) {
            view.openConversation(conversationId)
            RatingPermissionRetriever.getInstance().retrievePermission(conversationId)
        } else if (conversationAd != null) {
            // Open a conversation for the given conversationAd.
            view.openConversationForAd(conversationAd)
        } else {
            throw IllegalArgumentException("MessageBoxSdkConversationFragment requires a valid conversationId or valid conversationAd. Both are invalid!")
        }
    }

    fun handleError(error: ConversationError) {
        val errorMessage = error.throwable().message
        // Errors are matched by comparing the throwable's message with the error code text; any
        // other message leaves the screen unchanged.
        if (errorMessage == ApiErrorCode.NETWORK_FAILURE_ERROR.toString()) {
            view.showNetworkFailure()
        } else if (errorMessage == ApiErrorCode.SESSION_TIMEOUT_ERROR.toString()) {
            view.navigateToLogin()
        }
    }

    fun showLoginDialog() {
        view.invokeConversationOptionsItem()
    }
}
