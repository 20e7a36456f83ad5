/*
 * Shows the screen after an ad is posted and hosts the fragment its presenter supplies. Back
 * presses and menu selections are handed to that presenter, which is built lazily from this
 * activity and its arguments. On creation the activity reports the elapsed SyiTimer value to
 * analytics. If the presenter asks for it, the activity also starts a Play in-app review request
 * and passes a successful result back to the review manager.
 */
package com.ebay.app.postAd.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.ebay.app.R
import com.ebay.app.common.activities.BaseFragmentActivity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.velderex.analytics.AnalyticsBuilder
import postcomplete.PostCompletePresenter
import postcompleteui.PostCompleteFragment
import timing.TimerManager

class PostCompleteActivity : BaseFragmentActivity() {

    private val presenter by lazy { createPresenter(this) }

    override fun getActivityLayoutResId(): Int = R.layout.post_complete_activity

    override fun getActivityTitle(): String? = null

    override fun getInitialFragment(): Fragment = presenter.getInitialFragment()

    override fun configureSupportActionBar() {
        // Nothing is set up when the layout has no toolbar.
        mActionBarToolbar?.let {
            setSupportActionBar(it)
            supportActionBar?.let {
                it.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled())
                it.setHomeButtonEnabled(isHomeButtonEnabled())
                it.setDisplayShowTitleEnabled(isShowTitleEnabled())
                updateActionBarTitle()
            }
        }
    }

    /**
     * Does nothing unless the fragment in the container is a PostCompleteFragment.
     */
    fun refreshInitialFragment() {
        val fragment = supportFragmentManager.findFragmentById(fragmentContainer)
        (fragment as? PostCompleteFragment)?.refresh()
    }

    override fun atTopLevelScreen(): Boolean = false

    override fun isShowTitleEnabled(): Boolean = false

    fun trackSyiTimer() {
        // Sends an event only when the timer has an elapsed value, and the label is that value
        // converted to Long, as text.
        TimerManager.getElapsedTime("SyiTimer")?.toLong()?.let {
            AnalyticsBuilder()
                    .action("SyiTimer")
                    .label(it.toString())
                    .send()
        }
    }

    /**
     * Does not call super, so the presenter alone decides whether the screen closes.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        trackSyiTimer()
        if (presenter.shouldRequestReview()) requestAppReview()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The extra menu is added only when the isNewAd argument is true.
        if (getArguments().getBoolean("isNewAd")) menuInflater.inflate(R.menu.post_complete_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The presenter gets the first chance, and the default handling runs only when the
        // presenter does not consume the item.
        return presenter.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    private fun requestAppReview() {
        val reviewManager = ReviewManagerFactory.create(applicationContext)

        val request = reviewManager.a()

        request.addOnCompleteListener { task ->
            onReviewFlowComplete(reviewManager, this, task)
        }
    }

    companion object {

        private fun createPresenter(activity: PostCompleteActivity): PostCompletePresenter {
            return PostCompletePresenter(activity, activity.getArguments())
        }

        private fun onReviewFlowComplete(
            reviewManager: Pb.a_2,
            activity: PostCompleteActivity,
            task: Task<*>
        ) {
            // A failed request is ignored, so no review prompt follows.
            if (task.isSuccessful) {
                reviewManager.b(activity, task.result as ReviewInfo)
            }
        }
    }
}
