/*
 * Shows a clickable notification badge, an icon plus a count label inflated into this
 * RelativeLayout, and lets NotificationBadgePresenter drive it through the View callbacks that
 * show or hide the badge and count, set the text and open the notification center. Construction
 * registers the view as a lifecycle observer and then creates the presenter, and clicks go to
 * presenter.onBadgeClicked. onStart and onStop run the LifecycleAwareView default first and then
 * notify the presenter, while pause, resume and destroy only run the defaults.
 */
package com.ebay.app.home.views

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import badge.NotificationBadgePresenter
import com.ebay.app.R
import com.ebay.app.homefeed.activities.HomeFeedActivity
import com.ebay.app.notificationCenter.activities.NotificationCenterActivity
import intents.IntentFactory
import viewlifecycle.LifecycleAwareView

class NotificationBadgeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): 
    RelativeLayout(context, attrs, defStyleAttr), NotificationBadgePresenter.View, LifecycleAwareView {

    private val iconView: ImageView
    private val countView: TextView

    private val presenter: NotificationBadgePresenter

    init {
        LayoutInflater.from(context).inflate(R.layout.notification_badge_button, this, true)
        iconView = findViewById(R.id.image)
        countView = findViewById(R.id.count)
        // This registration with the LifecycleAwareView lifecycle is how the annotated handlers
        // below receive ON_PAUSE, ON_RESUME and ON_DESTROY.
        lifecycle.addObserver(this)
        presenter = NotificationBadgePresenter(this)
        setOnClickListener { presenter.onBadgeClicked() }
    }

    override fun showNotificationIcon() {
        iconView.setImageDrawable(context.getDrawable(R.drawable.ic_notification))
    }

    override fun setBadgeText(text: String) {
        countView.text = text
    }

    override fun show() {
        setVisibility(VISIBLE)
    }

    override fun hide() {
        // GONE, unlike INVISIBLE, also gives up the badge's space in the parent layout.
        setVisibility(GONE)
    }

    override fun showCount() {
        countView.setVisibility(VISIBLE)
    }

    override fun hideCount() {
        countView.setVisibility(GONE)
    }

    override fun openNotificationCenter() {
        // Passes IntentFactory a pair whose key is ParentActivity and whose value is the
        // HomeFeedActivity class name.
        val intent = IntentFactory.createIntent(
            context,
            NotificationCenterActivity::class.java,
            *arrayOf<Pair<String, String?>>(("ParentActivity" to HomeFeedActivity::class.java.name))
        )
        // With SINGLE_TOP, a NotificationCenterActivity already on top of the task gets this
        // intent in onNewIntent instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        context.startActivity(intent)
    }

    override fun getLifecycle(): Lifecycle = super<LifecycleAwareView>.getLifecycle()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() = super<LifecycleAwareView>.onPause()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() = super<LifecycleAwareView>.onResume()

    override fun onStart() {
        super<LifecycleAwareView>.onStart()
        presenter.onStart()
    }

    override fun onStop() {
        super<LifecycleAwareView>.onStop()
        presenter.onStop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() = super<LifecycleAwareView>.onDestroy()
}
