/*
 * Shows one system message. bindData passes the item to a SystemMessagePresenter that is created
 * lazily with this holder as its view. The title, spannable text, visibility and image methods
 * here are the view side that the presenter can call. The holder registers itself on its own
 * lifecycle in init, so its annotated callbacks run on lifecycle changes and forward to
 * LifecycleAwareView. onDestroy clears the profile image before the base teardown.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.belrevex.messageBox.extensions.createViewForContext
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.layouts.SystemConversationMessageLayout
import com.belrevex.messageBox.models.ConversationItem
import com.belrevex.messageBox.views.LifecycleAwareView

import com.jakewharton.rxbinding2.view.clicks

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import providers.StyleProvider

/**
 * ViewHolder used to display a system message.
 */
internal class ConversationSystemMessageViewHolder(
    private val layout: SystemConversationMessageLayout,
    override val context: Context
) : BaseViewHolder(layout.createViewForContext(context)), SystemMessageView, ProfileImageViewHolder, LifecycleAwareView {
    override val disposable = CompositeDisposable()
    override val presenter: SystemMessagePresenter by lazy {
        SystemMessagePresenter(this)
    }

    init {
        // Without this registration the @OnLifecycleEvent callbacks below would not be invoked by
        // the lifecycle.
        lifecycle.addObserver(this)
    }

    override fun setTitleText(text: String) {
        layout.titleView.text = text
    }

    override fun setSpannableText(text: Spannable) {
        layout.textView.text = text
        // LinkMovementMethod lets ClickableSpans in the text respond to taps; assigning the text
        // alone leaves them unclickable.
        layout.textView.movementMethod = LinkMovementMethod.getInstance()
    }


    override val avatarView: ImageView
        get() = layout.avatarView

    override val styleProvider: StyleProvider
        get() = layout.style.styleProvider

    override fun setTitleVisible(visible: Boolean) {
        layout.titleView.setVisible(visible)
    }

    /**
     * The super<LifecycleAwareView> qualifier picks that interface's implementation among the
     * several supertypes.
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
        clearProfileImage()
        super<LifecycleAwareView>.onDestroy()
    }

    override fun loadProfileImage(imageUrl: String?, name: String, reload: Boolean, listener: ImageLoadListener?) {
        super<ProfileImageViewHolder>.loadProfileImage(imageUrl, name, reload, listener)
    }

    override fun loadImageUrl(imageUrl: String) {
        // Forwards only the URL, so name, reload and listener take loadProfileImage's default
        // values.
        loadProfileImage(imageUrl)
    }

    override fun <T> bindData(data: T) where T : ConversationItem {
        presenter.bind(data)
    }

    override val messageView: TextView
        get() = layout.messageView

    /**
     * Each read builds a new Observable that merges avatar and message taps.
     */
    override val clicks: Observable<Unit>
        get() = Observable.merge(
            avatarView.clicks(), messageView.clicks())
}
