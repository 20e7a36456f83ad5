/*
 * Displays one image message in a conversation list and connects its layout to a presenter. The
 * holder exposes the layout's views and style to an ImageMessageViewHolderPresenter, passes bind
 * calls to it, and carries out its requests as view changes or router navigation. Click
 * subscriptions are made during construction and collected in one CompositeDisposable. The holder
 * also registers itself as a lifecycle observer, so pause, resume, start and stop events reach the
 * LifecycleAwareView defaults.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.request.RequestOptions
import com.belrevex.messageBox.ConversationRouter
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.createViewForContext
import com.belrevex.messageBox.extensions.loadImageIfNotAlreadyLoading
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.subscribeSafely
import com.belrevex.messageBox.layouts.MessageLayout
import com.belrevex.messageBox.models.ConversationItem
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.style.MessageStyle
import com.belrevex.messageBox.views.LifecycleAwareView
import com.jakewharton.rxbinding2.view.clicks
import config.MessageImageConfig
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import mvp.Presenter
import transformations.BackgroundMaskTransformation

class ImageMessageViewHolder(
        private val layout: MessageLayout,
        override val context: Context,
        private val router: ConversationRouter = MessageBox.AppDependencies.instance.dependencyInjector.conversationRouter
) : BaseViewHolder(createViewForContext(layout, context)),
        ImageMessageView,
        ProfileImageViewHolder,
        ConversationMessageView,
        LifecycleAwareView,
        Presenter {

    /**
     * Holds both click subscriptions made in init, so they can be disposed together.
     */
    override val disposable = CompositeDisposable()

    /**
     * Built on first access rather than during construction, so the presenter always receives a
     * fully initialised holder; init only touches it inside click callbacks.
     */
    override val presenter: ImageMessageViewHolderPresenter by lazy {
        ImageMessageViewHolderPresenter(this)
    }

    /**
     * Lifecycle registration happens before the click subscriptions, and neither step reads the
     * presenter until a click actually arrives.
     */
    init {
        observeLifecycle()
        setupClicks()
    }

    override val imageConfig: MessageImageConfig
        get() = layout.style.imageConfig

    override val messageText: TextView
        get() = layout.text

    override val style: MessageStyle
        get() = layout.style

    override val avatar: ImageView
        get() = layout.avatar

    override val timeStampView: TextView
        get() = layout.timeStamp

    override val imageView: ImageView
        get() = layout.imageView

    private fun setupClicks() {
        setLayoutClick()
        setImageClick()
    }

    private fun observeLifecycle() {
        lifecycle.addObserver(this)
    }

    /**
     * Only the first tap in each one-second window opens the image. For example, taps at 0 s, 0.4
     * s and 1.2 s trigger openImage at 0 s and at 1.2 s only.
     */
    private fun setImageClick() {
        layout.messageImage.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeSafely {
                    presenter.openImage()
                }
                .addTo(disposable)
    }

    /**
     * Container taps are not throttled, so every tap reaches onMessageClick.
     */
    private fun setLayoutClick() {
        layout.container.clicks()
                .subscribeSafely {
                    presenter.onMessageClick()
                }
                .addTo(disposable)
    }

    override fun loadImage(url: String) {
        // Background drawable of the bubble style, handed to the image request
        val typedArray = context.obtainStyledAttributes(layout.style.backgroundStyle, intArrayOf(android.R.attr.background))
        // Gives -1 when the bubble style defines no background, and the mask transformation then
        // receives null instead of a drawable.
        val background = typedArray.getResourceId(0, -1)
        typedArray.recycle()
        // The placeholder and fallback images are taken from the same style's imagePlaceholders.
        val options = RequestOptions.B0(BackgroundMaskTransformation(if (background != -1) ContextCompat.getDrawable(context, background) else null))
                .placeholder(layout.style.imagePlaceholders.placeholder)
                .fallback(layout.style.imagePlaceholders.fallback)
        layout.messageImage.loadImageIfNotAlreadyLoading(url, options)
    }

    override fun bindTimeStamp(timeStampText: String, state: State, sender: MessageSender) {
        updateTimeStampAndState(timeStampText, state, sender)
    }

    /**
     * Each read builds a new merged stream, so taps on either the image view or the text emit
     * Unit.
     */
    override val messageClicks: Observable<Unit>
        get() = Observable.merge(imageView.clicks(), messageText.clicks())

    override fun <T : ConversationItem> bind(data: T) {
        presenter.bind(data)
    }

    override fun setProfileImage(url: String, name: String, demo: Boolean) {
        loadProfileImage(url, name, demo)
    }

    override fun setImageClickable(clickable: Boolean) {
        layout.messageImage.isClickable = clickable
    }

    override fun openUser(user: ConversationUser) = router.openUser(context, user)

    override fun showFullImage(url: String) = router.openImage(context, url)

    override fun setTimeStampVisible(visible: Boolean) {
        layout.timeStamp.setVisible ( visible)
    }

    override fun setFaded(faded: Boolean) {
        // A faded message draws the image at 0.7 alpha and shows imageContainer. An unfaded one
        // restores full opacity and hides imageContainer.
        layout.messageImage.alpha = if (faded) 0.7f else 1f
        layout.imageContainer.setVisible(faded)
    }

    override fun setLayoutClickable(isClickable: Boolean) {
        layout.container.isClickable = isClickable
    }

    override fun setState(state: State, sender: MessageSender) {
        updateState(state, sender)
    }

    /**
     * The profile image is cleared before the LifecycleAwareView default runs. Unlike the methods
     * below, this one carries no lifecycle annotation.
     */
    override fun onDestroy() {
        clearProfileImage()
        super<LifecycleAwareView>.onDestroy()
    }

    /**
     * These annotated overrides only forward to LifecycleAwareView. They are reached because init
     * added this holder as an observer of the lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super<LifecycleAwareView>.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super<LifecycleAwareView>.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
        super<LifecycleAwareView>.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        super<LifecycleAwareView>.onStop()
    }
}
