/*
 * Shows the welcome notification row. The holder observes its view model's streams with itself as
 * lifecycle owner and writes each value into the row's views. bindData hands the entry to the view
 * model. A click or long click is reported back to it, and when its openWelcome stream emits, the
 * router's openWelcome is called with the row's context. Unlike the general notification row, the
 * preview comes from a drawable resource rather than a URL, and there is no actions button or
 * menu.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.belrevex.notificationCenter.config.Router
import com.belrevex.notificationCenter.entity.NotificationEntry
import com.belrevex.notificationCenter.extensions.formatDate
import com.belrevex.notificationCenter.extensions.observeNotNull
import com.belrevex.notificationCenter.extensions.setVisible
import com.belrevex.notificationCenter.fragment.NotificationListener
import tj.AppComponent
import wj.ViewContract
import xj.NotificationItemView

class WelcomeNotificationViewHolder(
    private val view: NotificationItemView,
    private val selectNotificationListener: NotificationListener,
    private val router: Router = AppComponent.instance.config.router
) : BaseViewHolder(view),
    ViewContract {

    private val viewModel by lazy { WelcomeNotificationViewHolderViewModel(selectNotificationListener) }

    init {
        // Registering here is what lets the annotated lifecycle callbacks below receive events.
        lifecycle.addObserver(this)
        viewModel.title.observeNotNull(this) {
            view.titleTextView.setText(it)
        }
        viewModel.body.observeNotNull(this) {
            view.bodyTextView.setText(it)
        }
        viewModel.date.observeNotNull(this) {
            view.dateTextView.text = formatDate(it, itemView.context)
        }
        viewModel.previewImage.observeNotNull(this) {
            // The value is a drawable resource id, set directly without an image loader or
            // placeholder.
            view.previewImageView.setImageResource(it)
        }
        viewModel.unread.observeNotNull(this) {
            view.unreadImageView.setVisible(it)
        }
        viewModel.selected.observeNotNull(this) {
            view.isSelected = it
        }
        // The emitted value is ignored; any emission opens the welcome route.
        viewModel.openWelcome.observeNotNull(this) {
            openWelcome()
        }
        view.setOnLongClickListener {
            viewModel.onLongClick()
            // Returning true consumes the long press, so the click listener does not also fire.
            true
        }
        view.setOnClickListener {
            viewModel.onClick()
        }
    }

    override val context: Context
        get() = view.context

    override fun <T : NotificationEntry> bindData(data: T) {
        viewModel.bind(data)
    }

    /**
     * Each annotated callback only forwards its event to the base class.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        super.onDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() {
        super.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() {
        super.onStop()
    }

    private fun openWelcome() {
        router.openWelcome(itemView.context)
    }

}
