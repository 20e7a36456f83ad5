/*
 * Shows one notification row in a list and turns taps on it into view-model calls. The holder
 * registers itself as a lifecycle observer, subscribes to each view-model stream with itself as
 * owner, and writes each value into the matching child view. bindData passes an entry to the view
 * model, which drives those streams. Clicks, long clicks and the actions button report back to the
 * view model, whose notification and actions streams then open the entry through the router or
 * show a popup menu. The image loader, router and style come from shared instances unless passed
 * in.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import android.content.Context
import android.widget.PopupMenu
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.belrevex.notificationCenter.config.NotificationStyle
import com.belrevex.notificationCenter.config.Router
import com.belrevex.notificationCenter.data.graphics.GlideImageLoader
import com.belrevex.notificationCenter.data.graphics.ImageLoader
import com.belrevex.notificationCenter.entity.NotificationAction
import com.belrevex.notificationCenter.entity.NotificationEntry
import com.belrevex.notificationCenter.extensions.formatDate
import com.belrevex.notificationCenter.extensions.observeNotNull
import com.belrevex.notificationCenter.extensions.setShown
import com.belrevex.notificationCenter.extensions.setVisible
import com.belrevex.notificationCenter.fragment.NotificationListener
import tj.AppComponent
import wj.ViewContract
import xj.NotificationItemView

class NotificationViewHolder(
    private val view: NotificationItemView,
    private val selectNotificationListener: NotificationListener,
    private val imageLoader: ImageLoader = GlideImageLoader.instance,
    private val router: Router = AppComponent.instance.config.router,
    private val style: NotificationStyle = AppComponent.instance.config.appearance.style
) : BaseViewHolder(view), ViewContract {

    /**
     * Created on first access, which happens in init below, so it exists before any data is bound.
     */
    private val viewModel by lazy { NotificationViewHolderViewModel(selectNotificationListener) }

    init {
        lifecycle.addObserver(this)
        viewModel.title.observeNotNull(this) {
            view.titleTextView.text = it
        }
        viewModel.body.observeNotNull(this) {
            view.bodyTextView.text = it
        }
        viewModel.date.observeNotNull(this) {
            view.dateTextView.text = formatDate(it, itemView.context)
        }
        viewModel.previewImage.observeNotNull(this) {
            loadPreviewImage(it)
        }
        viewModel.unread.observeNotNull(this) {
            view.unreadImageView.setVisible(it)
        }
        viewModel.selected.observeNotNull(this) {
            view.isSelected = it
        }
        viewModel.actionsVisible.observeNotNull(this) {
            // The safe call lets a layout without an actions button skip both showing it and
            // wiring its click.
            view.actionsImageView?.setShown(it)
        }
        viewModel.notification.observeNotNull(this) {
            // The router is reached only when the view model emits here, not directly from the
            // click listener.
            router.openNotification(itemView.context, it)
        }
        viewModel.actions.observeNotNull(this) {
            showActionsMenu(it)
        }
        view.setOnLongClickListener {
            viewModel.onLongClick()
            // Returning true consumes the long press, so Android does not also fire the click
            // listener for it.
            true
        }
        view.setOnClickListener {
            viewModel.onClick()
        }
        view.actionsImageView?.setOnClickListener {
            viewModel.onActionsClick()
        }
    }

    override val context: Context
        get() = itemView.context

    override fun <T : NotificationEntry> bindData(data: T) {
        viewModel.bind(data)
    }

    /**
     * Each annotated callback lets the observer registered in init receive the event, and only
     * forwards it to the base class.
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

    private fun loadPreviewImage(url: String) {
        // The style supplies the placeholder passed to the loader along with the URL and target
        // view.
        imageLoader.loadImage(url, style.previewPlaceholder(), view.previewImageView)
    }

    private fun showActionsMenu(actions: List<NotificationAction>) {
        val context = itemView.context
        val menu = PopupMenu(context, view.actionsImageView)
        // Each action's list index becomes its item id and order. For example, three actions get
        // ids 0, 1 and 2 in list order.
        actions.forEachIndexed { index, action ->
            menu.menu.add(0, index, index, action.title)
        }
        menu.setOnMenuItemClickListener {
            // The item id is used straight as a list index, which holds because ids came from
            // forEachIndexed. Choosing the second entry runs actions[1].
            actions[it.itemId].execute(itemView.context)
            true
        }
        menu.show()
    }

}
