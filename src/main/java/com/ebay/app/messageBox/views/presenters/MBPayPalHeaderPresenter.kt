/*
 * Drives the PayPal header inside a message-box conversation by turning conversation updates into
 * statement and button states on a PayPalHeaderView. Updates enter through
 * bindConversationChanges, which loads the conversation and ad and pushes the pair into
 * conversationSubject. The init pipeline then adds both user profiles and, depending on who is
 * linked, payment and invite requests, and emits a PaypalHeaderViewModel into viewModelSubject.
 * bindViewModel takes each model on the main thread and picks the view state. The public actions
 * receive that model, and acceptInviteRequest relies on the payment id stored by
 * configureBindingButtons.
 */
package com.ebay.app.messageBox.views.presenters

import android.content.Context
import android.util.Log
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.AdSimpleViewModel
import com.ebay.app.common.utils.AppInstance
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBoxSdk.reactiveWrappers.RxAdDetailsRetriever
import com.ebay.app.messageBoxSdk.reactiveWrappers.RxConversationRepository
import com.ebay.app.messageBoxSdk.reactiveWrappers.RxUserProfileRepository
import com.ebay.app.p2pPayments.activities.P2pErrorActivity
import com.ebay.app.p2pPayments.models.P2pPayment
import com.ebay.app.p2pPayments.models.P2pState
import com.ebay.app.p2pPayments.repositories.InviteRequestRepository
import com.ebay.app.p2pPayments.repositories.PaymentRequestRepository
import com.ebay.app.p2pPayments.repositories.parseP2pError
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.core.networking.RetrofitException
import com.ebay.gumtree.au.R
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.conversations
import com.belrevex.messageBox.extensions.isPendingConversation
import com.belrevex.messageBox.models.ConversationBuilder
import com.belrevex.messageBox.models.ConversationUpdate
import com.belrevex.messageBox.models.MessageBoxConversation
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import invites.InviteRequest
import lifecycle.LifecycleAwarePresenter
import links.CustomTabsHelper
import mappers.SdkToGlobalMapper
import rx.DisposableOwner
import users.UserManager

/**
 * The last three dependencies have defaults, so callers only need to supply the repositories,
 * config and view.
 */
class MBPayPalHeaderPresenter(
    private val mAppConfig: DefaultAppConfig,
    private val mAppSettings: AppInstance,
    private val mUserManager: UserManager,
    private val userProfileRepository: RxUserProfileRepository,
    private val mLinkTracker: CustomTabsHelper,
    private val mPayPalHeader: PayPalHeaderView,
    private val paymentRequestRepository: PaymentRequestRepository,
    private val inviteRequestRepository: InviteRequestRepository,
    private val userManager: UserManager,
    private val sdkToGlobalMapper: SdkToGlobalMapper = SdkToGlobalMapper(),
    private val rxAdDetailsRetriever: RxAdDetailsRetriever = RxAdDetailsRetriever(),
    private val rxConversationRepository: RxConversationRepository = RxConversationRepository(),
) : DisposableOwner, LifecycleAwarePresenter {

    /**
     * Id of the newest pending payment request seen by configureBindingButtons, which is the only
     * place that sets it. Nothing here resets it, so it keeps its last value when a later model
     * has no pending payment; acceptInviteRequest reads it.
     */
    private var viewModelSubjectOwner: String? = null
    /**
     * One container for every subscription made by the init block, bindConversationChanges and
     * payWithPayPalClickedNoAnalytics, disposed together in onDestroy.
     */
    override val disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Final stage of the pipeline: each emitted model goes straight to bindViewModel.
     */
    private val viewModelSubject: PublishSubject<PaypalHeaderViewModel> = PublishSubject.create()
    /**
     * Entry point between bindConversationChanges and the profile/request pipeline built in init.
     */
    private val conversationSubject: PublishSubject<Pair<Conversation, Ad>> = PublishSubject.create()

    override val context: Context
        get() = mPayPalHeader.context

    /**
     * These strings are resolved once, while the object is built, from the view's context, so the
     * view must already have a usable context when the presenter is constructed.
     */
    private val status_linked = mPayPalHeader.context.getString(R.string.MessageBoxPayPalStatementLinked)
    private val status_price_over_paypal_limit =
        mPayPalHeader.context.getString(R.string.MessageBoxPayPalStatementPriceOverPayPalLimit)
    private val button_paypal_linked = mPayPalHeader.context.getString(R.string.MessageBoxPayPalButtonLinked)
    private val button_paypal_paying =
        mPayPalHeader.context.getString(R.string.MessageBoxPayPalButtonRequestSent)
    private val status_too_late_to_link =
        mPayPalHeader.context.getString(R.string.MessageBoxPayPalButtonNotLinked)
    private val status_my_pay_pal_linked =
        mPayPalHeader.context.getString(R.string.MessageBoxPayPalStatementSellerLinked)
    private val status_my_pay_pal_not_linked =
        mPayPalHeader.context.getString(R.string.MessageBoxPayPalStatementSellerNotLinked)
    private val status_your_pay_pal_not_linked =
        mPayPalHeader.context.getString(R.string.MessageBoxPayPalStatementBuyerNotLinked)
    private val paypal_not_available =
        mPayPalHeader.context.getString(R.string.MessageBoxPayPalNotAvailable)
    private val pay_with_paypal = mPayPalHeader.context.getString(R.string.MessageBoxPayPalButtonPayWithPayPal)
    private val buyer_request_sent =
        mPayPalHeader.context.getString(R.string.MessageBoxPayPalButtonBuyerRequestSent)
    private val buyer_invite =
        mPayPalHeader.context.getString(R.string.MessageBoxPayPalStatementBuyerInvite)
    private val buyer_pending = mPayPalHeader.context.getString(R.string.BuyerPendingPaymentButton)

    /**
     * Wires singletons for use from a view. The same UserManager instance fills both mUserManager
     * and userManager.
     */
    constructor(payPalHeader: PayPalHeaderView) : this(
        DefaultAppConfig.getInstance(),
        AppInstance.getInstance(),
        UserManager.getInstance(),
        RxUserProfileRepository(),
        CustomTabsHelper.getInstance(),
        payPalHeader,
        PaymentRequestRepository.getInstance(),
        InviteRequestRepository.getInstance(),
        UserManager.getInstance(),
    )

    /**
     * Kotlin runs this after the string properties above, so they are already set when
     * bindViewModel first fires.
     */
    init {
        viewModelSubject.subscribe { this.bindViewModel(it) }.addTo(disposable)

        // concatMapSingle keeps conversations in arrival order while the two profile lookups run
        // one after another. switchMapSingle then drops the request fetch for an older
        // conversation once a newer one arrives.
        conversationSubject
            .concatMapSingle { (conversation, ad) ->
                userProfileRepository.getMyProfile().map { myProfile -> Triple(conversation, ad, myProfile) }
            }
            .concatMapSingle { (conversation, ad, me) ->
                userProfileRepository.getUserProfile(conversation.counterPartyId)
                    .map { seller -> Quad(conversation, ad, me, seller) }
            }.switchMapSingle {
                // counterParty comes from conversation.counterPartyId, so it is the other
                // participant whichever side owns the ad.
                val (conversation, ad, me, counterParty) = it
                // Maps each participant's id to their linked flag, so the ad owner and buyer can
                // be looked up by id. If both ids are equal, mapOf keeps the later entry.
                val map = mapOf(
                    me.userId to me.isP2pPaypalLinked,
                    counterParty.userId to counterParty.isP2pPaypalLinked,
                )
                // Payment requests are fetched only when the ad owner is linked, and invite
                // requests only when the buyer is linked; otherwise an empty list is used.
                // Example: a linked seller and an unlinked buyer give the real payment list and an
                // empty invite list.
                Single.zip(
                    if (map[ad.userId] == true)
                        paymentRequestRepository.getPaymentRequests(conversation)
                    else Single.just(emptyList()),
                    if (map[conversation.buyerId] == true)
                        inviteRequestRepository.getInviteRequests(conversation)
                    else Single.just(emptyList()),
                ) { paymentRequest: List<P2pPayment>, inviteRequest: List<InviteRequest> ->
                    PaypalHeaderViewModel(
                        myProfile = me,
                        counterPartyProfile = counterParty,
                        paymentRequests = paymentRequest,
                        inviteRequests = inviteRequest,
                        conversation = conversation,
                        ad = ad,
                    )
                }
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnError {
                // After hiding the header, retry() resubscribes to conversationSubject. As a
                // PublishSubject it does not replay, so the failed pair and anything emitted
                // meanwhile are lost until the next update.
                Log.w("MBPayPalHeaderPresenter", "Error loading data for PayPal $it")
                mPayPalHeader.hide()
            }
            .retry()
            .subscribe { viewModelSubject.onNext(it) }
            .addTo(disposable)

        // Called once construction is complete, after both subscriptions exist.
        lifecycle.a(this)
    }

    /**
     * Acts on a link stored for this conversation id, but only once my profile is linked. The
     * seller path opens the payment chat and the buyer path sends an invite.
     */
    private fun handleLinkedConversation(
        paypalHeaderModel: PaypalHeaderViewModel,
        shouldOpenPaymentChat: Boolean,
    ) {
        if (isLinked(paypalHeaderModel.myProfile) && mLinkTracker.hasPendingLink(
                mPayPalHeader.context,
                paypalHeaderModel.conversation.conversationId,
            )
        ) {
            // On both paths the pending link and conversation are cleared after acting on them.
            if (shouldOpenPaymentChat) {
                // Clearing the pending link and conversation afterwards stops the same action from
                // repeating, since bindViewModel runs again on every new model.
                openPaymentChat(paypalHeaderModel)
                mAppSettings.clearPendingPayPalLink()
                mAppSettings.clearPendingPayPalConversation()
            } else {
                payWithPayPalClickedNoAnalytics(paypalHeaderModel)
                mAppSettings.clearPendingPayPalLink()
                mAppSettings.clearPendingPayPalConversation()
            }
        }
    }

    /**
     * A pending conversation is mapped locally and not fetched; any other conversation is loaded
     * from the repository by id.
     */
    private fun loadConversation(startConversation: MessageBoxConversation): Single<Conversation> =
        if (startConversation.isPendingConversation()) {
            Single.just(sdkToGlobalMapper.map(startConversation))
        } else {
            rxConversationRepository.getConversation(startConversation.conversationId)
        }

    /**
     * Also switches the view state as a side effect. Any pending payment gives showPaying with the
     * "request sent" label; otherwise, including an empty list, it gives showLoading with the
     * linked label.
     */
    private fun resolvePaymentStatusText(paymentRequests: List<P2pPayment>): String =
        if (paymentRequests.any { it.state == P2pState.PENDING }) {
            mPayPalHeader.showPaying()
            button_paypal_paying
        } else {
            mPayPalHeader.showLoading()
            button_paypal_linked
        }

    /**
     * Identifies the ad owner by comparing against the logged-in user id.
     */
    private fun isLoggedInUser(userId: String) = userId == userManager.loggedInUserId

    private fun isPayPalFeatureEnabled(): Boolean {
        return mAppConfig.p2pPaymentConfig.isPayPalEnabled
    }

    /**
     * Delegates the limit check on the ad's price value to PayPalPriceLimitValidator.
     */
    private fun isPriceOverLimit(ad: Ad): Boolean =
        pricing.PayPalPriceLimitValidator().exceedsLimit(ad.price.priceValue)

    /**
     * Public reset of the header to its default look.
     */
    fun resetView() {
        mPayPalHeader.clearState()
        mPayPalHeader.showDefault()
    }

    private fun isLinked(viewModel: UserProfile) = viewModel.isP2pPaypalLinked

    /**
     * When linked, it sends an invite for the conversation and shows the paying state right away.
     * A failure later opens P2pErrorActivity with the parsed message and drops back to
     * showLoading. The empty subscribe callbacks keep the error from propagating further.
     */
    private fun payWithPayPalClickedNoAnalytics(model: PaypalHeaderViewModel) {
        if (isLinked(model.myProfile)) {
            val request = InviteRequestRepository.getInstance().sendInviteRequest(model.conversation)
            request.doOnError { throwable ->
                val errorMessage = parseP2pError(RetrofitException.from(throwable))
                P2pErrorActivity.start(mPayPalHeader.context, errorMessage.message)
                mPayPalHeader.showLoading()
            }.subscribe({ }, { }).addTo(disposable)
            mPayPalHeader.showPaying()
        } else {
            mPayPalHeader.showConversationAlert(model.conversation.conversationId)
            mPayPalHeader.showDefault()
        }
    }

    /**
     * Buyer-side buttons, checked in priority order: the latest pending payment, then the latest
     * pending invite, then an offer to pay. "Latest" means last in list order.
     */
    private fun configureBindingButtons(
        paymentRequest: List<P2pPayment>,
        inviteRequest: List<InviteRequest>,
        viewModel: PaypalHeaderViewModel,
    ) {
        val lastPayment = paymentRequest.lastOrNull {
            it.state == P2pState.PENDING
        }

        // A pending payment gets a REVIEW_REQUEST button, and its id is kept so
        // acceptInviteRequest can open that payment.
        if (lastPayment != null) {
            mPayPalHeader.showLoading()
            mPayPalHeader.showButton(buyer_invite, buyer_pending, ButtonFunction.REVIEW_REQUEST, viewModel)
            viewModelSubjectOwner = lastPayment.id
        } else {
            val lastInitiated = inviteRequest.lastOrNull {
                it.state == P2pState.PENDING
            }
            // An invite already sent shows its label with no button function, so there is nothing
            // to click.
            if (lastInitiated != null) {
                mPayPalHeader.showPaying()
                mPayPalHeader.showButton(buyer_invite, buyer_request_sent, null, viewModel)
            } else {
                mPayPalHeader.showLoading()
                mPayPalHeader.showButton(buyer_invite, pay_with_paypal, ButtonFunction.PAY_WITH_PAY_PAL, viewModel)
            }
        }
    }

    private fun bindViewModel(viewModel: PaypalHeaderViewModel) {

        // A null ad owner id is compared as an empty string.
        val isItMyAd = isLoggedInUser(viewModel.ad.userId ?: "")
        val seller = if (isItMyAd) viewModel.counterPartyProfile else viewModel.myProfile
        val buyer = if (isItMyAd) viewModel.myProfile else viewModel.counterPartyProfile
        // True for free or wanted ads, which makes PayPal unavailable below.
        val sellerCheckPass =
            viewModel.ad.isFreeCategoryOrFreePriceTypeAd || viewModel.ad.isWantedAd
        // These two flags combine a config switch with the ad category, so jobs or pets ads are
        // excluded only when the matching switch is on.
        val isJobsAndDisabled = mAppConfig.p2pPaymentConfig.isPayPalDisabledForJobs && viewModel.ad.isJobsAd
        val isPetsAndDisabled = mAppConfig.p2pPaymentConfig.isPayPalDisabledForPets && viewModel.ad.isPetsAd
        // Reported, blocked or closed conversations take priority over every other branch.
        val conversationCheckPass =
            viewModel.conversation.isReported || viewModel.conversation.isBlocked || viewModel.conversation.isClosed

        when {
            conversationCheckPass -> {
                mPayPalHeader.showButton(paypal_not_available, null, null, viewModel)
                mPayPalHeader.showUnavailable()
            }
            sellerCheckPass || isJobsAndDisabled || isPetsAndDisabled || !viewModel.ad.isActive -> {
                mPayPalHeader.showButton(paypal_not_available, null, null, viewModel)
                mPayPalHeader.showUnavailable()
            }
            isItMyAd -> {
                when {
                    // On my ad, seller is the counterparty, so this needs both of us linked.
                    // Example: both linked, price over the limit, one pending payment gives
                    // showPaying, the "request sent" label, the over-limit statement and
                    // REQUEST_PAYMENT.
                    isLinked(viewModel.myProfile) &&
                        isLinked(seller) -> {
                        val buttonText = resolvePaymentStatusText(viewModel.paymentRequests)
                        val status = if (isPriceOverLimit(viewModel.ad)) {
                            status_price_over_paypal_limit
                        } else {
                            status_linked
                        }

                        mPayPalHeader.showButton(status, buttonText, ButtonFunction.REQUEST_PAYMENT, viewModel)
                    }
                    isLinked(viewModel.myProfile) -> {
                        mPayPalHeader.showButton(status_your_pay_pal_not_linked, null, null, viewModel)
                    }
                    else -> {
                        val buttonText = resolvePaymentStatusText(viewModel.paymentRequests)
                        val status = if (isPriceOverLimit(viewModel.ad)) {
                            status_price_over_paypal_limit
                        } else {
                            status_linked
                        }

                        mPayPalHeader.showButton(status, buttonText, ButtonFunction.REQUEST_PAYMENT, viewModel)
                        // Passing true makes any stored pending link open the payment chat.
                        handleLinkedConversation(viewModel, true)
                    }
                }
            }
            else -> {
                // A conversation that already exists remotely gets the full buyer buttons and may
                // send an invite for a stored link.
                if (!viewModel.conversation.isLocallyCreated) {
                    configureBindingButtons(viewModel.paymentRequests, viewModel.inviteRequests, viewModel)
                    handleLinkedConversation(viewModel, false)
                } else {
                    // A locally created conversation shows only statements, chosen by which of the
                    // two parties is linked, and hides the header when neither is.
                    when {
                        isLinked(buyer) && isLinked(viewModel.myProfile) -> {
                            mPayPalHeader.showButton(status_my_pay_pal_linked, null, null, viewModel)
                        }
                        isLinked(viewModel.myProfile) -> {
                            mPayPalHeader.showButton(status_my_pay_pal_not_linked, null, null, viewModel)
                        }
                        isLinked(buyer) -> {
                            mPayPalHeader.showButton(status_my_pay_pal_linked, status_too_late_to_link, ButtonFunction.LINK_YOUR_PAY_PAL, viewModel)
                        }
                        else -> mPayPalHeader.hide()
                    }
                }
            }
        }
    }

    /**
     * Opens the payment chat only when my PayPal is linked. The buyer id comes from the
     * conversation, and my id comes from the user manager.
     */
    fun openPaymentChat(viewModel: PaypalHeaderViewModel) {
        if (isLinked(viewModel.myProfile)) {
            val conversationId = viewModel.conversation.conversationId
            val myId = mUserManager.loggedInUserId
            val buyerId = viewModel.conversation.buyerId

            mPayPalHeader
                .openPayPalChat(conversationId, myId, buyerId, AdSimpleViewModel(viewModel.ad))
            mPayPalHeader.showPaying()
        } else {
            mPayPalHeader.showConversationAlert(viewModel.conversation.conversationId)
            mPayPalHeader.showDefault()
        }
    }

    /**
     * Shows the stored pending payment only when it is non-null and not blank, and does nothing
     * otherwise. An unlinked user gets hideContent instead.
     */
    fun acceptInviteRequest(viewModel: PaypalHeaderViewModel) {
        if (isLinked(viewModel.myProfile)) {
            viewModelSubjectOwner?.takeIf { it.isNotBlank() }
                ?.let {
                    mPayPalHeader.showPaymentRequest(it)
                    mPayPalHeader.showPayPalInvite(it, AdSimpleViewModel(viewModel.ad))
                }
        } else {
            mPayPalHeader.hideContent()
        }
    }

    /**
     * Updates the view's linked flag and then reruns the invite logic, so a linked user sends an
     * invite on every call.
     */
    fun refreshPayPalButton(viewModel: PaypalHeaderViewModel) {
        mPayPalHeader.setPayPalLinked(isLinked(viewModel.myProfile))
        payWithPayPalClickedNoAnalytics(viewModel)
    }

    /**
     * Each call adds another subscription that feeds conversationSubject. When the feature is off,
     * the header is hidden and the stream is ignored.
     */
    fun bindConversationChanges(conversationChanges: Observable<ConversationUpdate>) {
        if (isPayPalFeatureEnabled()) {
            conversationChanges
                .map { change ->
                    if (change is ConversationUpdate.ConversationFailed) {
                        ConversationUpdate.Loaded(ConversationBuilder().apply {
                            setConversationId(change.request.conversationId)
                            setAd(change.request.ad)
                        }.build())
                    } else {
                        change
                    }
                }
                .conversations()
                .switchMapSingle {
                    // Loads the conversation and its ad details in parallel. switchMapSingle
                    // discards an in-flight load once a newer conversation arrives.
                    Single.zip(
                        loadConversation(it),
                        rxAdDetailsRetriever.getAdDetails(it.ad.id),
                    ) { conversation: Conversation, adDetails: Ad ->
                        conversation to adDetails
                    }
                }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ conversationSubject.onNext(it) }, {
                    // Unlike the init pipeline there is no retry here, so an error ends this
                    // subscription until bindConversationChanges is called again.
                    mPayPalHeader.hide()
                    Log.d("MBPayPalHeaderPresenter", "Error loading data for PayPal $it")
                })
                .addTo(disposable)
        } else {
            mPayPalHeader.hide()
        }
    }

    /**
     * Disposes every subscription before passing the lifecycle event on.
     */
    override fun onDestroy() {
        clearDisposables()
        super.onDestroy()
    }

    /**
     * Contract the presenter drives. Its context is also used to resolve strings and to query
     * pending links.
     */
    interface PayPalHeaderView {
        fun showUnavailable()
        fun showDefault()
        fun hide()
        fun hideContent()
        fun openPayPalChat(conversationId: String, userId: String, buyerId: String, ad: AdSimpleViewModel)
        fun showPayPalInvite(message: String, ad: AdSimpleViewModel)
        fun showLoading()
        fun showPaying()
        fun showPaymentRequest(paymentRequestId: String)
        fun setPayPalLinked(isPayPalLinked: Boolean)
        fun showConversationAlert(conversationId: String?)
        /**
         * label and buttonFunction may be null; the callers pass null to show a statement without
         * an actionable button.
         */
        fun showButton(
            statement: String,
            label: String?,
            buttonFunction: ButtonFunction?,
            payPalHeaderViewModel: PaypalHeaderViewModel,
        )

        fun clearState()
        val context: Context
    }

    /**
     * Four-value tuple used to carry conversation, ad and both profiles through the pipeline,
     * since the standard library stops at Triple.
     */
    data class Quad<T1, T2, T3, T4>(
        val first: T1,
        val second: T2,
        val third: T3,
        val fourth: T4,
    )

    /**
     * Snapshot handed to bindViewModel and back to the public actions. Every field has a default,
     * so an instance can be built with only some values.
     */
    data class PaypalHeaderViewModel(
        val myProfile: UserProfile = UserProfile(),
        val counterPartyProfile: UserProfile = UserProfile(),
        val paymentRequests: List<P2pPayment> = emptyList(),
        val inviteRequests: List<InviteRequest> = emptyList(),
        val conversation: Conversation = Conversation(),
        val ad: Ad = Ad(),
    )
}
