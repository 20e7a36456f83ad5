/*
 * Shows a save-search nudge card. SaveSearchNudgePresenter decides its visibility from the nudge's
 * saved flag and the hide flag given at construction. A tap posts an open event on the default
 * EventBus.
 */
package app.adcard

import android.view.View
import app.adcard.SaveSearchNudgePresenter.SaveSearchNudgeView
import app.events.RalvoLiaOpenEvent
import app.ext.setVisible
import com.ebay.app.R
import com.ebay.app.search.models.SaveSearchNudge

class SaveSearchNudgeHolder(view: View, private val hide: Boolean) : AdViewHolder<SaveSearchNudge>(view), SaveSearchNudgeView {
    private val presenter: SaveSearchNudgePresenter

    init {
        presenter = SaveSearchNudgePresenter(this)
    }

    override fun bindClickListener() {
        itemView.setOnClickListener(View.OnClickListener { view: View? -> onNudgeClick(view) })
    }

    override fun setVisible(visible: Boolean) {
        // Visibility applies to the card layout, not the whole item view; the !! throws if that
        // view is absent.
        setVisible(itemView.findViewById<View>(R.id.save_search_nudge_card_layout)!!, visible)
    }

    private fun onNudgeClick(view: View?) {
        // The click does not save the search itself; it only posts a RalvoLiaOpenEvent.
        org.greenrobot.eventbus.EventBus.getDefault().post(RalvoLiaOpenEvent())
    }

    override fun display(ad: SaveSearchNudge) {
        presenter.bindNudge(ad, hide)
    }
}
