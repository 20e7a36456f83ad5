/*
 * Shows one chat channel inside Stream's Compose ChatTheme, with a two-route navigation host: the
 * message list, and a full-screen image preview. MessageListViewModel is the shared state behind
 * every part of the screen. It is filled from the launching intent in onCreate and again in
 * onNewIntent, and it holds the channel, payments order, offer, ad info, ribbon and image list.
 * Screen callbacks come back into private methods here. These build explicit in-package intents
 * from configured action strings and open the payments, offer, rating, KYC and ad screens. Several
 * of them go through result launchers whose callbacks refresh view-model state when the child
 * returns. The lifecycle hooks mark the channel read, cancel notifications, track the screen and
 * dispose the subscription.
 */
package com.drarotor.au.app.messages.ui.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.core.app.TaskStackBuilder
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.drarotor.au.app.messages.R
import com.drarotor.au.app.messages.getBuyerId
import app.payments.ribbon.PaymentsOrder
import com.drarotor.au.app.messages.model.PaymentsOrderDeliveryMethod
import com.drarotor.au.app.messages.model.PaymentsOrderRibbonAction
import com.drarotor.au.app.messages.putAdInfoExtras
import com.drarotor.au.app.messages.putChannelExtras
import com.drarotor.au.app.messages.putMessageExtras
import com.drarotor.au.app.messages.putRatingExtras
import com.drarotor.au.app.messages.sellerId
import com.drarotor.au.app.messages.ui.view.compose.UiEvent
import com.drarotor.au.app.messages.ui.view.compose.MessageImagePreviewScreen
import com.drarotor.au.app.messages.ui.view.compose.MessageListScreen
import com.drarotor.au.app.messages.ui.viewmodel.MessageListViewModel
import com.velderex.config.R as ConfigR
import designsystem.OtherMessageBubble
import designsystem.OtherMessageContent
import designsystem.OwnMessageBubble
import designsystem.OwnMessageContent
import designsystem.backgroundColor
import designsystem.linkColor
import designsystem.textColor
import app.ui.nullIfBlank
import io.getstream.chat.android.compose.ui.attachments.StreamAttachmentFactories
import io.getstream.chat.android.compose.ui.theme.ChatTheme
import io.getstream.chat.android.compose.ui.theme.MessageTheme
import io.getstream.chat.android.compose.ui.theme.StreamColors
import io.getstream.chat.android.compose.ui.theme.SystemAttachmentsPickerConfig
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.ui.common.permissions.VisualMediaType
import kotlinx.coroutines.launch
import calls.CallLauncher
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import result.CancelPaymentsResult

/**
 * Hosts the chat message list and the image preview, and launches the payments and offer flows.
 */
class MessageListActivity : ComponentActivity() {

    /**
     * Resolved lazily through Koin and tied to this activity, so every callback and launcher below
     * reads and writes the same instance.
     */
    private val viewModel: MessageListViewModel by viewModel()

    /**
     * Only used to open a seller profile from an avatar tap.
     */
    private val navigator: CallLauncher by inject()

    /**
     * Registered as a field so it exists before the activity starts, as the result API requires.
     * On RESULT_OK it reloads the payment request for the current channel. After that reload
     * finishes, it checks whether the order ships.
     */
    private val paymentsCheckoutLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                lifecycleScope.launch {
                    viewModel.channel?.let { channel ->
                        viewModel.loadPaymentRequest(channel)
                    }
                    // Runs after loadPaymentRequest has returned, so it sees the order state left
                    // by that reload. Missing result data gives null name and address, and these
                    // are passed on as null.
                    if(viewModel.paymentsOrder.value?.deliveryMethod == PaymentsOrderDeliveryMethod.SHIPPING){
                        val deliveryName = result.data?.getStringExtra("DELIVERY_NAME")
                        val deliveryAddress = result.data?.getStringExtra("DELIVERY_ADDRESS")
                        viewModel.sendShippingAddressMessage(deliveryName, deliveryAddress)
                    }
                }
            }
        }

    /**
     * Used by openKyc. On success it shows loading while the ribbon text reloads for the current
     * order. With no order or orderRef, loading just turns on and off again.
     */
    private val gumtreePaySettingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                lifecycleScope.launch {
                    viewModel.setLoading(true)
                    viewModel.paymentsOrder.value?.orderRef?.let { orderRef ->
                        viewModel.loadRibbonText(orderRef)
                    }
                    viewModel.setLoading(false)
                }
            }
        }

    /**
     * After an accepted counter-offer, goes straight to checkout for the current order without
     * recording a payments tap.
     */
    private val counterOfferLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                viewModel.paymentsOrder.value?.let { openPaymentsOrderCheckout(it, false) }
            }
        }

    /**
     * Only a successful rating clears the rating permission, so a cancelled rating leaves it in
     * place.
     */
    private val ratingLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                viewModel.resetRatingPermission()
            }
        }

    /**
     * Loading is cleared for any result code. On success the user is marked opted in and, if the
     * listing is still valid, the request screen opens with the KYC header "kyc_payment_request".
     */
    private val paymentsOptInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            viewModel.setLoading(false)
            if (result.resultCode == RESULT_OK) {
                viewModel.setOptedIn(true)
                lifecycleScope.launch {
                    if (viewModel.checkListingValid()) {
                        openPaymentsRequest("kyc_payment_request")
                    }
                }
            }
        }

    /**
     * Runs whatever the result code is. It re-queries the opt-in status for the current user and
     * stores it, so the flag matches isPaymentsOptedIn after the respond-offer screen closes.
     */
    private val sendOfferResponseLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            lifecycleScope.launch {
                viewModel.currentUserId?.let { userId ->
                    viewModel.setOptedIn(viewModel.isPaymentsOptedIn(userId))
                }
            }
        }

    /**
     * Assigned only inside composition. onNewIntent uses isInitialized to tell whether the UI has
     * been built yet.
     */
    private lateinit var navController: NavHostController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the system bars; the composables handle the insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            // remember keeps the same controller across recompositions, so reassigning the field
            // on recomposition keeps one instance.
            navController = rememberNavController()
            val colors = getStreamColors()
            // The system picker is limited to selecting several images; files, video capture and
            // polls are turned off.
            ChatTheme(
                useDefaultSystemMediaPicker = true,
                systemAttachmentsPickerConfig = SystemAttachmentsPickerConfig(
                    visualMediaAllowMultiple = true,
                    visualMediaType = VisualMediaType.IMAGE,
                    filesAllowed = false,
                    captureVideoAllowed = false,
                    pollAllowed = false,
                ),
                colors = colors,
                attachmentFactories = StreamAttachmentFactories.defaultFactories(
                    onLinkContentItemClick = { _, _ -> },
                    onMediaContentItemClick = { _, message, attachmentPosition, _, _, _, _, _ ->
                        viewModel.imageList = message.attachments
                            .filterNot { it.imageUrl.isNullOrBlank() }
                            .map { it.imageUrl!! }
                        // Skipped attachments shift the indices, so the preview starts at the first image then
                        val position = if (message.attachments.size != viewModel.imageList.size) {
                            // For example, three attachments where one has no imageUrl give an
                            // imageList of size 2. The sizes differ, so a tap on attachment 2
                            // opens page 0 instead of an index past the end.
                            0
                        } else {
                            // Every attachment has an image here, so the tapped index maps
                            // directly onto imageList.
                            attachmentPosition
                        }
                        if (viewModel.imageList.isNotEmpty()) {
                            // imageList is set before navigating because the preview destination
                            // reads it from the view model, not from the route.
                            navController.navigate("imagePreview/$position")
                        }
                    },
                ),
                reactionIconFactory = MessageReactionIconFactory(),
                ownMessageTheme = MessageTheme.defaultOwnTheme(colors = getStreamColors()).copy(
                    linkStyle = TextStyle(
                        color = OwnMessageContent.linkColor,
                        textDecoration = TextDecoration.Underline,
                    ),
                ),
                otherMessageTheme = MessageTheme.defaultOtherTheme(colors = getStreamColors()).copy(
                    linkStyle = TextStyle(
                        color = OtherMessageContent.linkColor,
                        textDecoration = TextDecoration.Underline,
                    ),
                ),
            ) {
                // Both routes sit inside the theme, so the preview also gets the Stream colors and
                // factories.
                MessageListNavHost(navController)
            }
        }
        // Reads the channel and related data from the launching intent; a reused instance repeats
        // this in onNewIntent.
        viewModel.initFromIntent(this.intent, this.applicationContext)
        // Called once, after the intent is available, because the decision depends on its extras.
        handleNotificationBackPress()
    }

    /**
     * Maps the design-system bubble backgrounds and text colors onto Stream's default palette. It
     * is called once for the theme and once each for the own and other message themes.
     */
    @Composable
    private fun getStreamColors(): StreamColors =
        StreamColors.defaultColors().copy(
            ownMessagesBackground = OwnMessageBubble.backgroundColor,
            otherMessagesBackground = OtherMessageBubble.backgroundColor,
            ownMessageText = OwnMessageContent.textColor,
            otherMessageText = OtherMessageContent.textColor,
        )

    /**
     * Starts on the message list; the preview is only reached through navigate calls with an image
     * index.
     */
    @Composable
    private fun MessageListNavHost(
        navController: NavHostController,
        startDestination: String = "messageList",
    ) {
        NavHost(
            navController = navController,
            startDestination = startDestination,
        ) {
            // Back goes through the dispatcher rather than finish, so any registered back callback
            // still gets the event.
            composable("messageList") {
                MessageListScreen(
                    gumtreeViewModel = viewModel,
                    onCreateChannel = this@MessageListActivity::onCreateChannel,
                    onTermsOfUseClick = this@MessageListActivity::onTermsOfUseClick,
                    onAvatarClick = this@MessageListActivity::onAvatarClick,
                    onLinkClick = this@MessageListActivity::onLinkClick,
                    onAdClick = this@MessageListActivity::onAdClick,
                    onRateUserClick = this@MessageListActivity::onRateUserClick,
                    onAppBarActionClick = this@MessageListActivity::onAppBarActionClick,
                    onPaymentsClick = this@MessageListActivity::onPaymentsClick,
                    onBackClick = { onBackPressedDispatcher.onBackPressed() }
                )
            }
            // The position argument is parsed as an Int. If it is missing, the preview starts at
            // page 0.
            composable(
                "imagePreview/{position}",
                arguments = listOf(navArgument("position") { type = NavType.IntType }),
            ) { backStackEntry ->
                val position = backStackEntry.arguments?.getInt("position") ?: 0
                // Pages through the list captured by the last media click.
                MessageImagePreviewScreen(
                    images = viewModel.imageList,
                    initialPage = position,
                    onBackClick = {
                        onBackPressedDispatcher.onBackPressed()
                    },
                )
            }
        }
    }

    /**
     * When opened from a notification as the task's root, nothing sits behind this screen. Back
     * then builds a fresh task that starts at the channel list.
     */
    private fun handleNotificationBackPress() {
        if (intent.getBooleanExtra("fromNotification", false) && isTaskRoot) {
            onBackPressedDispatcher.addCallback {
                val channelListIntent =
                    Intent(this@MessageListActivity, MessageChannelListActivity::class.java)
                TaskStackBuilder
                    .create(this@MessageListActivity)
                    .addNextIntent(channelListIntent)
                    .startActivities()
                // Finishing after starting the stack leaves the channel list as the visible
                // screen.
                finish()
            }
        }
    }

    /**
     * Stops the view model's channel subscription when the activity goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.disposeSubscription()
    }

    /**
     * If the UI exists, it reloads from the new intent and rebuilds the message list. Otherwise it
     * restarts the activity with the new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (::navController.isInitialized) {
            // Later reads of intent then see the new extras instead of the original launch extras.
            setIntent(intent)
            viewModel.initFromIntent(intent, applicationContext)
            // popUpTo with inclusive removes the old list and any preview above it, so one fresh
            // message list remains.
            navController.navigate("messageList") {
                popUpTo("messageList") { inclusive = true }
            }
        } else {
            // Finishing first, then starting with the same intent, gives a new instance that runs
            // onCreate with it.
            finish()
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including after each child screen closes.
        viewModel.trackScreenView()
    }

    override fun onStart() {
        super.onStart()
        // Marks the channel read each time the screen becomes visible again.
        viewModel.markChannelRead()
    }

    override fun onStop() {
        super.onStop()
        // Notifications are cancelled when the screen stops being visible.
        viewModel.cancelNotifications()
    }

    /**
     * A null text falls back to the generic unexpected-error string, as several callers pass null
     * on purpose.
     */
    private fun showToast(text: String?) {
        val toastText = text ?: getString(R.string.messages_unexpected_error)
        Toast.makeText(this, toastText, Toast.LENGTH_LONG).show()
    }

    /**
     * Dismissed clears the error and closes the screen. Loading opens KYC with the "3DotMenu"
     * source. Success confirms a report. Other events are ignored.
     */
    private fun onAppBarActionClick(action: UiEvent) {
        when (action) {
            UiEvent.Dismissed -> {
                viewModel.dismissError()
                finish()
            }
            UiEvent.Loading -> {
                openKyc("3DotMenu")
            }
            UiEvent.Success -> {
                Toast.makeText(this, getString(R.string.messages_report_success), Toast.LENGTH_SHORT)
                    .show()
            }
            else -> Unit
        }
    }

    /**
     * Without a user id there is no profile to open, so the generic error toast shows instead.
     */
    private fun onAvatarClick(userId: String?) {
        userId?.let { navigator.openProSellerProfile(this@MessageListActivity, it) }
            ?: this@MessageListActivity.showToast(null)
    }

    /**
     * createChannel suspends, so it runs on the lifecycle scope. A null or blank channel id counts
     * as failure.
     */
    private fun onCreateChannel(message: String) {
        lifecycleScope.launch {
            val channelId = viewModel.createChannel(message)
            if (channelId.isNullOrBlank()) {
                this@MessageListActivity.showToast(null)
            }
        }
    }

    /**
     * The intent is explicit to this package. KYC opens only when a current user is known, but the
     * payments view is tracked either way.
     */
    private fun openKyc(from: String) {
        viewModel.currentUserId?.let {
            val intent = Intent(getString(ConfigR.string.payment_payments_kyc_open_action))
            intent.setPackage(packageName)
            intent.putExtra("USER_ID", it)
            gumtreePaySettingsLauncher.launch(intent)
        }
        viewModel.trackPaymentsView(from)
    }

    /**
     * Terms links open the same way as any other link in a message.
     */
    private fun onTermsOfUseClick(url: String) {
        onLinkClick(url)
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it.
     */
    private fun onLinkClick(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) })
    }

    /**
     * With offers enabled, the user-rating screen is used; otherwise the buyer-rating screen from
     * my ads is used. Both receive the same rating extras.
     */
    private fun onRateUserClick(userId: String, channel: Channel) {
        val action = if (viewModel.isOfferEnabled()) {
            ConfigR.string.user_rating_open_action
        } else {
            ConfigR.string.my_ads_rating_buyers_action
        }
        val intent = Intent(getString(action))
        intent.setPackage(packageName)
        intent.putRatingExtras(userId, channel)
        ratingLauncher.launch(intent)
    }

    /**
     * A blank or null-equivalent ad id opens nothing.
     */
    private fun onAdClick(adId: String, noImagesAd: Boolean) {
        if (adId.nullIfBlank() == null) return

        val intent = Intent(getString(ConfigR.string.vip_switch_handler_open_action))
        intent.setPackage(packageName)
        intent.putMessageExtras(adId, noImagesAd)
        startActivity(intent)
    }

    /**
     * Dispatches on the label resource id of the tapped control. The two cancel-event ids only
     * send tracking, and ids not listed do nothing.
     */
    private fun onPaymentsClick(order: PaymentsOrder, textResId: Int) {
        when (textResId) {
            R.string.messages_button_request_payment, R.string.messages_ribbon_get_paid ->
                sendPaymentsRequest()
            R.string.messages_button_view_request -> openPaymentsOrderCheckout(order)
            R.string.messages_button_cancel_request -> cancelPaymentsRequest()
            R.string.messages_button_gumtree_pay_settings -> openKyc("cta")
            R.string.messages_button_make_offer -> openCreateOffer(false)
            R.string.messages_ribbon_offer_sent -> openCreateOffer(true)
            R.string.messages_ribbon_offer_received -> openRespondOffer()
            R.string.messages_ribbon_counter_received -> openCounterOffer()
            // The ribbon's generic action id defers to the action stored on the current ribbon;
            // other actions are ignored.
            R.string.messages_ribbon_action_id -> when (viewModel.ribbon.value?.action) {
                PaymentsOrderRibbonAction.KYC -> openKyc("cta")
                PaymentsOrderRibbonAction.ORDER_INFO -> openPaymentsOrder(order)
                else -> Unit
            }
            R.string.messages_event_click_cancel_cta, R.string.messages_event_click_cancel_menu ->
                viewModel.trackAction(getString(textResId))
        }
    }

    /**
     * Loading is set before the coroutine starts. If the user is not opted in, the opt-in screen
     * opens and the event group changes. If the user is opted in and the listing is valid, the
     * request opens. If the user is opted in but the listing is invalid, nothing opens.
     */
    private fun sendPaymentsRequest() {
        viewModel.setLoading(true)
        // Only the opt-in branch changes this value, so tracking records which path was taken.
        var eventGroup: String = "SellerPayments"
        viewModel.currentUserId?.let { userId ->
            lifecycleScope.launch {
                if (!viewModel.isPaymentsOptedIn(userId)) {
                    openPaymentsOptIn(userId)
                    eventGroup = "OptInPaymentRequest"
                } else if (viewModel.checkListingValid()) {
                    openPaymentsRequest()
                }
                // Launching another screen does not wait for it, so loading clears as soon as the
                // screen is started. The opt-in launcher clears it again when that screen returns.
                viewModel.setLoading(false)
                viewModel.trackPaymentsGroup(eventGroup)
            }
        } ?: run {
            showToast(null)
            viewModel.trackPaymentsGroup(eventGroup)
        }
    }

    /**
     * The KYC header is only added on the post-opt-in path; a direct request sends no header.
     */
    private fun openPaymentsRequest(kycHeader: String? = null) {
        val intent = Intent(getString(ConfigR.string.payment_payments_request_open_action))
        intent.setPackage(packageName)
        intent.putChannelExtras(viewModel.channel)
        intent.putAdInfoExtras(viewModel.adInfo.value)
        if (kycHeader != null) {
            intent.putExtra("KYC_HEADER", kycHeader)
        }
        startActivity(intent)
    }

    /**
     * Goes through the opt-in launcher so that a successful opt-in can continue straight to the
     * request screen.
     */
    private fun openPaymentsOptIn(userId: String) {
        val intent = Intent(getString(ConfigR.string.payment_payments_optin_open_action))
        intent.setPackage(packageName)
        intent.putExtra("USER_ID", userId)
        intent.putExtra("OPT_IN_ORIGIN", "AdConversation")
        paymentsOptInLauncher.launch(intent)
    }


    /**
     * isSeller compares the current user with the channel's seller id. If both are null, the
     * comparison gives true.
     */
    private fun openPaymentsOrder(order: PaymentsOrder) {
        val intent = Intent(getString(ConfigR.string.payment_payments_order_open_action))
        intent.setPackage(packageName)
        intent.putExtra("ORDER_REF", order.orderRef)
        intent.putExtra("isSeller", viewModel.currentUserId == viewModel.channel?.sellerId)
        intent.putAdInfoExtras(viewModel.adInfo.value)
        startActivity(intent)
    }

    /**
     * Checkout needs a non-blank orderRef and an ITEM_AMOUNT item. Items [ITEM_AMOUNT,
     * SHIPPING_AMOUNT] send both amounts. Items with only ITEM_AMOUNT send a null shipping extra.
     * With no items, a toast shows.
     */
    private fun openPaymentsOrderCheckout(order: PaymentsOrder, sendClickEvent: Boolean = true) {
        val itemAmount = order.items?.find { it.type == "ITEM_AMOUNT" }
        if (order.orderRef.isBlank() || itemAmount == null) {
            showToast(null)
            return
        }
        val intent = Intent(getString(ConfigR.string.payment_payments_checkout_open_action))
        intent.setPackage(packageName)
        intent.putExtra("ORDER_REF", order.orderRef)
        intent.putExtra("ITEM_AMOUNT", itemAmount.amount)
        intent.putExtra("SHIPPING_AMOUNT", order.items?.find { it.type == "SHIPPING_AMOUNT" }?.amount)
        intent.putExtra("DELIVERY_METHOD", order.deliveryMethod?.name)
        intent.putAdInfoExtras(viewModel.adInfo.value)
        paymentsCheckoutLauncher.launch(intent)
        // The counter-offer path passes false, so only direct user taps are tracked.
        if (sendClickEvent) viewModel.trackPaymentsTap()
    }

    /**
     * After a cancel attempt the screen always retries its load, whether or not the cancel worked.
     * An error shows its own message, or the generic one when that message is null.
     */
    private fun cancelPaymentsRequest() {
        lifecycleScope.launch {
            viewModel.setLoading(true)
            val result = viewModel.cancelPaymentsOrder()
            if (result is CancelPaymentsResult.Error) {
                showToast(result.message)
            }
            viewModel.setLoading(false)
            viewModel.onRetryClicked()
        }
    }

    /**
     * isEdit is true from the offer-sent ribbon and false from the make-offer button. Blank prices
     * are left out rather than sent as empty extras.
     */
    private fun openCreateOffer(isEdit: Boolean) {
        val intent = Intent(getString(ConfigR.string.payment_offer_createoffer_open_action))
        intent.setPackage(packageName)
        intent.putAdInfoExtras(viewModel.adInfo.value)
        viewModel.offer.value?.let { offer ->
            offer.minimumOfferPrice?.nullIfBlank()?.let { intent.putExtra("minimumOfferPrice", it) }
            offer.highestOffer?.amount?.nullIfBlank()?.let { intent.putExtra("highestOfferPrice", it) }
            // The current offer is only prefilled when editing it
            offer.currentOffer?.amount?.takeIf { it.isNotBlank() && isEdit }
                ?.let { intent.putExtra("currentOfferPrice", it) }
        }
        startActivity(intent)
        // Editing is tracked as a make-offer event; a new offer is tracked as a seller contact.
        if (isEdit) {
            viewModel.trackMakeOffer()
        } else {
            viewModel.trackSellerContact()
        }
    }

    /**
     * Unlike the create screen, this one always prefills the current offer. It also passes the
     * category, buyer, other party's name and channel cid.
     */
    private fun openRespondOffer() {
        val intent = Intent(getString(ConfigR.string.payment_offer_respondoffer_open_action))
        intent.setPackage(packageName)
        intent.putAdInfoExtras(viewModel.adInfo.value)
        intent.putExtra("categoryId", viewModel.adInfo.value?.categoryId)
        intent.putExtra("buyerId", viewModel.channel?.getBuyerId())

        viewModel.offer.value?.let { offer ->
            offer.minimumOfferPrice?.nullIfBlank()?.let { intent.putExtra("minimumOfferPrice", it) }
            offer.highestOffer?.amount?.nullIfBlank()?.let { intent.putExtra("highestOfferPrice", it) }
            offer.currentOffer?.amount?.nullIfBlank()?.let { intent.putExtra("currentOfferPrice", it) }
        }

        intent.putExtra("otherUserName", viewModel.getOtherPartyName())
        intent.putExtra("channelId", viewModel.channel?.cid)

        sendOfferResponseLauncher.launch(intent)
        viewModel.trackRespondOffer()
    }

    /**
     * No minimum price is sent here; only the highest and current offers prefill the
     * counter-offer.
     */
    private fun openCounterOffer() {
        val intent = Intent(getString(ConfigR.string.payment_offer_respond_counteroffer_open_action))
        intent.setPackage(packageName)
        intent.putAdInfoExtras(viewModel.adInfo.value)

        viewModel.offer.value?.let { offer ->
            offer.highestOffer?.amount?.nullIfBlank()?.let { intent.putExtra("highestOfferPrice", it) }
            offer.currentOffer?.amount?.nullIfBlank()?.let { intent.putExtra("currentOfferPrice", it) }
        }

        intent.putExtra("otherUserName", viewModel.getOtherPartyName())
        intent.putExtra("channelId", viewModel.channel?.cid)

        // Goes through the counter-offer launcher so that acceptance continues to checkout.
        counterOfferLauncher.launch(intent)
        viewModel.trackCounterOffer()
    }

    companion object
}
