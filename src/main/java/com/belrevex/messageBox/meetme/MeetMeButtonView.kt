/*
 * Shows a button for starting a meet-me request, but only when the session's meet-me config
 * differs from the default; otherwise it is hidden and does nothing. When enabled, it registers
 * itself as a lifecycle observer and subscribes to its own clicks. Each accepted click logs an
 * analytics event and opens the hub activity with an empty link id. The subscription is held in
 * the shared disposable, which is released from onDestroy.
 */
package com.belrevex.messageBox.meetme

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import com.belrevex.messageBox.MeetMeConfig
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.analytics.AnalyticsHelper
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.subscribeSafely
import com.belrevex.messageBox.meetme.hub.MeetMeHubActivity
import com.belrevex.messageBox.views.LifecycleAwareView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.CompositeDisposable
import presenter.Presenter
import java.util.concurrent.TimeUnit

class MeetMeButtonView(
    context: Context,
    attrs: AttributeSet? = null
) : ImageButton(context, attrs), LifecycleAwareView, Presenter {

    override val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Lazy, so the session config is read once, on first use in init, and later config changes are
     * not seen by this view.
     */
    private val meetMeEnabledLazy: Lazy<Boolean> = lazy {
        MessageBox.appDependencies.messageBoxProvider.session.meetMeConfig != MeetMeConfig.Default.DEFAULT
    }

    private val meetMeEnabled: Boolean
        get() = meetMeEnabledLazy.value

    init {
        id = R.id.mb_id_startMeetMeButton
        setVisible(meetMeEnabled)
        // A hidden button registers no observer and binds no clicks, so it holds no subscription.
        if (meetMeEnabled) {
            lifecycle.addObserver(this)
            bindClicks()
        }
    }

    private fun bindClicks() {
        // Only the first click in each one-second window passes, so a double tap opens the hub
        // once.
        this.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeSafely {
                    AnalyticsHelper.instance.logEvent("MeetMeRequestBegin")
                    MeetMeHubActivity.start(context, linkId = "")
                } addTo disposable
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

}
