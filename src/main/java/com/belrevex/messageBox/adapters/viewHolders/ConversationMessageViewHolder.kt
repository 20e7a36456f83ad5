/*
 * Binds one conversation message row. The view is built from a BaseLayout, and bindData passes
 * each item to a ConversationMessagePresenter that has this holder as its view. The setters,
 * loaders and view getters here are the view side that the presenter can call. Taps on the row
 * content or text go to the presenter, while the clicks stream exposes avatar and message taps
 * separately. Router and config default to the MessageBox singleton's dependencies, and the
 * constructor can override them. Lifecycle callbacks forward to LifecycleAwareView's defaults, and
 * onDestroy clears the profile image first.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import android.text.util.Linkify
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.belrevex.messageBox.ConversationRouter
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxConfig
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.createViewForContext
import com.belrevex.messageBox.extensions.linkifyPhoneNumbers
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.subscribeSafely
import com.belrevex.messageBox.layouts.BaseLayout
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

import providers.StyleProvider
import styling.StyledView

internal open class ConversationMessageViewHolder(
    private val layout: BaseLayout,
    override val context: Context,
    private val router: ConversationRouter = MessageBox.instance().dependencies().router(),
    private val config: MessageBoxConfig = MessageBox.instance().dependencies().config()
) : BaseViewHolder(layout.createViewForContext(context)),
    StyledView,
    ConversationMessageView,
    ClickableView,
    ProfileImageViewHolder,
    LifecycleAwareView {

    override val disposable = CompositeDisposable()
    /**
     * Built on first use; the click subscription made in init reads it only when a click arrives,
     * so it is not created during construction.
     */
    override val presenter: ConversationMessagePresenter by lazy {
        ConversationMessagePresenter(this)
    }

    init {
        setUpListeners()
    }

    private fun setUpListeners() {
        setItemClick()
        setUpLongClickBehavior()
    }

    private fun setItemClick() {
        // Both sources share one throttle: after a tap on either view, further taps within one
        // second are dropped, so a quick double tap calls onClick once. The subscription is held
        // in disposable.
        Observable
            .merge(
                layout.contentView.clicks(),
                layout.textView.clicks()
            )
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeSafely { presenter.onClick() }
            .addTo(disposable)
    }

    private fun setUpLongClickBehavior() {
        layout.textView.setLongClickBehavior(config.longClickBehavior())
    }

    override fun setBadgeVisible(visibility: Boolean) {
        layout.badgeView.setVisible(visibility)
    }

    /**
     * Avatar and message taps only; each read builds a new merged Observable.
     */
    override val clicks: Observable<Unit>
        get() = Observable.merge(
            avatarView.clicks(),
            messageView.clicks())

    override fun setMessageText(text: String) {
        layout.textView.text = text
        Linkify.addLinks(layout.textView, Linkify.WEB_URLS or Linkify.MAP_ADDRESSES)
        // Runs after Linkify.addLinks, which removes existing URLSpans before adding its own, so
        // links added before that call could be lost.
        layout.textView.linkifyPhoneNumbers()
    }

    override fun bindMessage(text: String, state: State, sender: MessageSender) {
        renderMessage(text, state, sender)
    }

    override fun bindMetadata(state: State, sender: MessageSender) {
        renderMetadata(state, sender)
    }

    override val iconView: ImageView
        get() = layout.iconView

    override val titleView: TextView
        get() = layout.titleView

    override val avatarView: ImageView
        get() = layout.avatarView

    override fun <T> bindData(data: T) where T : ConversationItem {
        presenter.bind(data)
    }

    override fun showChat(user: ConversationUser) {
        router.openUser(context, user)
    }

    override val messageView: TextView
        get() = layout.messageView

    override val style: MessageStyle
        get() = layout.style

    override val styleProvider: StyleProvider
        get() = layout.style.styleProvider

    override fun setTitleVisible(visible: Boolean) {
        layout.titleView.setVisible(visible)
    }

    /**
     * Several supertypes take part here, so each override names LifecycleAwareView's
     * implementation explicitly.
     */
    override val lifecycle: Lifecycle
        get() = super<LifecycleAwareView>.lifecycle

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
        super<LifecycleAwareView>.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super<LifecycleAwareView>.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super<LifecycleAwareView>.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        super<LifecycleAwareView>.onStop()
    }

    override fun onDestroy() {
        // The image is cleared before the inherited teardown runs.
        clearProfileImage()
        super<LifecycleAwareView>.onDestroy()
    }

    /**
     * Passes no listener, so the call relies on loadProfileImage's default for it.
     */
    override fun loadUserImage(imageUrl: String, name: String, reload: Boolean) {
        loadProfileImage(imageUrl, name, reload)
    }

    override fun loadProfileImage(imageUrl: String?, name: String, reload: Boolean, listener: ImageLoadListener?) {
        super<ProfileImageViewHolder>.loadProfileImage(imageUrl, name, reload, listener)
    }
}
