/*
 * A drawer activity that shows a PostInProgressFragment and forwards onCreate, finish and menu
 * selections to a PostInProgressPresenter, which is created on first use.
 */
package com.ebay.app.postAd.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.ebay.app.R
import com.ebay.app.common.activities.DrawerBaseActivity
import fragments.PostInProgressFragment
import presenters.PostInProgressPresenter

class PostInProgressActivity : DrawerBaseActivity() {
    private val getPresenter: PostInProgressPresenter by lazy { createPresenter() }

    private fun createPresenter(): PostInProgressPresenter = PostInProgressPresenter(this)

    override fun getActivityTitle(): String {
        return getString(R.string.Post)
    }

    override fun atTopLevelScreen(): Boolean {
        return false
    }

    override fun getInitialFragment(): Fragment {
        val fragment = PostInProgressFragment()
        fragment.arguments = arguments
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the presenter's first use, so lazy creation happens here, once the activity
        // exists.
        getPresenter.onCreate(arguments)
    }

    override fun finish() {
        // Because onBackPressed also calls finish, the presenter is notified on the back path too.
        getPresenter.onFinish()
        super.finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The presenter sees the item first, and the base class handles it only when the presenter
        // returns false.
        return getPresenter.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back opens PostActivity in place of the default back behaviour.
        gotoActivity(PostActivity::class.java)
        finish()
    }
}
