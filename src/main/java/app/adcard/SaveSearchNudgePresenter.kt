/*
 * Attaches the click listener and then shows the nudge only when the search isn't already saved
 * and hide is false.
 */
package app.adcard

import com.ebay.app.search.models.SaveSearchNudge

class SaveSearchNudgePresenter(private val view: SaveSearchNudgeView) {
    fun bindNudge(nudge: SaveSearchNudge, hide: Boolean) {
        view.bindClickListener()
        view.setVisible(!nudge.isSavedSearch && !hide)
    }

    interface SaveSearchNudgeView {
        fun bindClickListener()
        fun setVisible(visible: Boolean)
    }
}
