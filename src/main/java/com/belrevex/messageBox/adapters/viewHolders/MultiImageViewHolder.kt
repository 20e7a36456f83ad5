/*
 * Binds one multi-image message row. The view is built from a BaseMessageLayout, and user input
 * becomes Rx click streams that call a lazily built presenter. The presenter calls back through
 * the view interfaces to set text, visibility, images and state. Opening the gallery or a profile
 * goes through the ConversationRouter. The click subscriptions are passed to addTo with one shared
 * CompositeDisposable, and the holder registers itself as its own lifecycle observer so that
 * lifecycle events reach its annotated methods.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import android.text.util.Linkify
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.request.RequestOptions
import com.belrevex.messageBox.ConversationRouter
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxConfig
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.createViewForContext
import com.belrevex.messageBox.extensions.linkifyPhoneNumbers
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.subscribeSafelyObservable
import com.belrevex.messageBox.layouts.BaseMessageLayout
import com.belrevex.messageBox.models.ConversationItem
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.style.MessageStyle
import com.belrevex.messageBox.views.LifecycleAwareView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import styling.StyledView

/**
 * router and config default to the app-wide MessageBox component, so callers only pass them to
 * substitute their own.
 */
public class MultiImageViewHolder(
    private val layout: BaseMessageLayout,
    override val context: Context,
    private val router: ConversationRouter = MessageBox.appDependencies.component().conversationRouter(),
    private val config: MessageBoxConfig = MessageBox.appDependencies.component().messageBoxConfig()
) : BaseViewHolder(
    createViewForContext(layout, context)
), MultiImageView,
    ProfileImageViewHolder,
    ConversationMessageView,
    LifecycleAwareView,
    StyledView {

    public override val messageTextView: TextView get() = layout.messageTextView
    public override val timestampView: TextView get() = layout.timestampView

    /**
     * Built on first access, which happens on the first bindItem call or the first click the
     * subscriptions deliver, not during init.
     */
    override val presenter: MultiImageViewHolderPresenter by lazy {
        MultiImageViewHolderPresenter(
            this
        )
    }

    override val style: MessageStyle get() = layout.style

    /**
     * Receives every subscription made in bindImageClicks and bindLayoutClicks through addTo.
     */
    override val disposable = CompositeDisposable()

    /**
     * Registers the observer before initViews subscribes to clicks, so the annotated lifecycle
     * methods are hooked up as soon as the holder is constructed.
     */
    init {
        registerLifecycleObserver()
        initViews()
    }

    private fun initViews() {
        bindLayoutClicks()
        bindImageClicks()
        setUpLongClick()
    }

    private fun registerLifecycleObserver() {
        lifecycle.addObserver(this)
    }

    private fun bindImageClicks() {
        // throttleFirst lets the first tap through and drops any others for one second; taps at 0
        // ms, 400 ms and 1200 ms deliver only the first and third.
        val imageClicks = layout.multiImageView.getImageClicks().throttleFirst(1, TimeUnit.SECONDS)
        subscribeSafelyObservable(imageClicks) { imageIndex ->
            presenter.onImageClicked(imageIndex)
        }.addTo(disposable)
    }

    private fun bindLayoutClicks() {
        val rootClicks = layout.root.clicks()
        val bubbleClicks = layout.messageBubble.clicks()
        // A tap on either the row or the bubble triggers the same retry path in the presenter.
        val clicks = Observable.merge(rootClicks, bubbleClicks)
        subscribeSafelyObservable(clicks) { presenter.onRetry() }.addTo(disposable)
    }

    private fun setUpLongClick() {
        // The long-click behavior comes from the injected config rather than from the presenter.
        layout.messageBubble.setLongClickBehavior(config.longClickBehavior())
    }

    public override val profileImageView: ImageView
        get() = layout.profileImage

    public override fun loadImages(urls: List<String>, circle: Boolean, crop: Boolean) {
        // The layout's errorDrawable goes through i0, and fallbackDrawable is what Glide shows
        // when a URL is null.
        val options = RequestOptions()
            .i0(layout.resources.imageOptions.errorDrawable)
            .fallback(layout.resources.imageOptions.fallbackDrawable)

        // circle and crop are passed through unchanged; the layout's multiImageView decides how to
        // arrange the images.
        layout.multiImageView.load(
            urls = urls,
            options = options,
            circular = circle,
            crop = crop
        )
    }

    public override fun setTimestampVisible(visible: Boolean) {
        setVisible(layout.timestampView, visible)
    }

    public override fun setActionsVisible(visible: Boolean) {
        setVisible(layout.actionsView, visible)
    }

    public override fun setUsernameVisible(visible: Boolean) {
        setVisible(layout.usernameView, visible)
    }

    public override fun setRootClickable(clickable: Boolean) {
        layout.root.isClickable = clickable
    }

    public override fun setImageClickable(clickable: Boolean) {
        layout.multiImageView.isClickable = clickable
    }

    public override fun setMessageText(text: String) {
        layout.messageBubble.text = text
        // Linkify scans the text already set on the view, so the text must be assigned first;
        // phone numbers are linked separately afterwards.
        Linkify.addLinks(layout.messageBubble, Linkify.WEB_URLS or Linkify.MAP_ADDRESSES)
        linkifyPhoneNumbers(layout.messageBubble)
    }

    /**
     * Binding is delegated entirely to the presenter, which then drives this holder through the
     * view methods.
     */
    override fun <T : ConversationItem> bindItem(data: T) {
        presenter.bind(data)
    }

    override fun openImageGallery(imageUrls: List<String>, index: Int) {
        router.openImageGallery(context, imageUrls, index)
    }

    override fun openUserProfile(user: ConversationUser) {
        router.openProfile(context, user)
    }

    override fun getStyleConfig() = layout.style.config

    override fun setStateAndSender(state: State, sender: MessageSender) {
        updateSenderState(state, sender)
    }

    override fun setMessageDetails(timeStamp: String, state: State, sender: MessageSender) {
        updateMessageDetails(timeStamp, state, sender)
    }

    override fun loadProfileImage(url: String, name: String, circle: Boolean) {
        loadProfileWithListener(url, name, circle)
    }

    override fun getClickEvents(): Observable<Unit> {
        // Unlike bindLayoutClicks, this stream merges taps on the primary image and on the message
        // text.
        val rootClicks = primaryImageView.clicks()
        val bubbleClicks = messageTextView.clicks()
        return Observable.merge(rootClicks, bubbleClicks)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        // Reached because this holder was added as an observer in init; each of these methods
        // defers to the LifecycleAwareView default.
        super<LifecycleAwareView>.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super<LifecycleAwareView>.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
        super<LifecycleAwareView>.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        super<LifecycleAwareView>.onStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        // Clears the profile image before running the interface's destroy handling.
        clearProfileImage()
        super<LifecycleAwareView>.onDestroy()
    }

    /**
     * Returns the Lifecycle that registerLifecycleObserver adds this holder to.
     */
    override fun getLifecycle(): Lifecycle = super<LifecycleAwareView>.getLifecycle()
    public override val primaryImageView: ImageView get() = layout.primaryImage
}
