/*
 * A FrameLayout that shows a user's statistics as rows, with ProfileStatsPresenter loading the
 * data and pushing it back through setStats and setOverallVisibility. display stores the user id
 * and starts a load, and refreshBadge repeats that load for the stored id. The presenter is
 * disposed when the view leaves the window.
 */
package com.ebay.app.ratings.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ext.setVisible
import app.layoutbinding.UserStatsBinding
import com.ebay.app.R
import com.ebay.app.userAccount.models.UserStatisticEntry
import kh.presenter.ProfileStatsPresenter

class UserProfileStatsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle),
    ProfileStatsPresenter.ProfileStatsView {

    private val binding: UserStatsBinding
    private val presenter = ProfileStatsPresenter(this)

    private var userId: String? = null

    init {
        binding = UserStatsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Earlier rows are cleared first so repeated loads do not stack. Each entry inflates one row
     * with its image and text. The container is made visible even when the list is empty.
     */
    override fun setStats(stats: List<UserStatisticEntry>) {
        binding.statsContainer.removeAllViews()

        stats.forEach {
            val view = LayoutInflater.from(context).inflate(R.layout.user_profile_stats_entry, binding.statsContainer, false)
            view?.findViewById<ImageView>(R.id.user_profile_stats_image)?.setImageResource(it.imageRes)
            view?.findViewById<TextView>(R.id.user_profile_stats_text)?.text = it.statText

            binding.statsContainer.addView(view)
        }

        binding.statsContainer.visibility = View.VISIBLE
    }

    override fun display(userId: String?, badgeVisible: Boolean) {
        this.userId = userId
        presenter.loadProfile(userId, badgeVisible)
    }

    /**
     * Detaching releases the presenter's work, but a later display call still goes to the same
     * presenter instance.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        presenter.dispose()
    }

    override fun setOverallVisibility(visible: Boolean) {
        setVisible(visible)
    }

    /**
     * Nothing happens until display has stored a non-null id. The flag is passed on as
     * badgeVisible.
     */
    fun refreshBadge(showHighRatingTooltip: Boolean) {
        userId?.let {
            display(it, showHighRatingTooltip)
        }
    }
}
