/*
 * Shows a not-connected message that is visible only while ConversationRepository reports
 * DataSource.DISK. The view registers itself as an observer of its own lifecycle. It subscribes to
 * the repository's data source stream in onStart and clears that subscription in onStop, so each
 * start and stop pair holds one subscription.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.ioToMainObservable
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.subscribeSafelyObservable
import com.belrevex.messageBox.models.DataSource
import com.belrevex.messageBox.repositories.ConversationRepository
import io.reactivex.disposables.CompositeDisposable

/** Default Offline mode indicator*/
class OfflineModeView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr), LifecycleAwareView {

    /**
     * Holds the data source subscription between onStart and onStop. clear, unlike dispose, leaves
     * it usable for the next start.
     */
    private val disposables = CompositeDisposable()
    private val conversationRepository: ConversationRepository = ConversationRepository.getInstance()

    init {
        id = R.id.mb_id_offlineModeView
        text = context.getString(R.string.mb_string_not_connected)
        // Stays hidden until the first data source value arrives.
        setVisible(false)

        observeLifecycle()
    }

    override fun getLifecycle(): Lifecycle = super.getLifecycle()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() = super.onDestroy()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() = super.onPause()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() = super.onResume()

    override fun onStart() {
        super.onStart()
        subscribeToNetworkState()
    }

    override fun onStop() {
        super.onStop()
        // Stops visibility updates while stopped. The next onStart subscribes again.
        disposables.clear()
    }

    private fun observeLifecycle() {
        lifecycle.addObserver(this)
    }

    /**
     * The view is shown for DataSource.DISK and hidden for any other value.
     */
    private fun subscribeToNetworkState() {
        conversationRepository
                .getDataSource()
                .ioToMainObservable()
                .subscribeSafelyObservable { source ->
                    setVisible(source == DataSource.DISK)
                }
                .addTo(disposables)
    }
}
