/*
 * Shows a swipeable tutorial in a ViewPager, with tabs tied to it and one button whose label and
 * trailing icon follow the current page. onCreate wires the button, then the pager, then the tabs.
 * Whatever page is showing, the button opens HomeFeedActivity and finishes this screen.
 */
package com.ebay.app.common.activities

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.ebay.app.R
import com.ebay.app.common.adapters.NavBarTutorialPage
import com.ebay.app.common.adapters.NavBarTutorialPagerAdapter
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.homefeed.activities.HomeFeedActivity
import com.google.android.material.tabs.TabLayout
import org.jetbrains.anko.support.v4.onPageChangeListener

class NavBarTutorialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.navbar_tutotial_activity)
        StateUtils().v0(true)

        setupNextButton()
        setupViewPager()
        setupTabs()
    }

    private fun setupViewPager() {
        val tutorialViewPager = findViewById<ViewPager>(R.id.tutorialViewPager)
        tutorialViewPager.adapter = NavBarTutorialPagerAdapter(this)
        // The selected index is used directly on NavBarTutorialPage.values(), so the adapter must
        // not offer more pages than there are enum constants, or this throws.
        tutorialViewPager.onPageChangeListener { onPageSelected { updateNextButton(NavBarTutorialPage.values()[it]) } }
    }

    private fun setupTabs() {
        // Builds its tabs from the adapter set in setupViewPager, so this call comes after it.
        findViewById<TabLayout>(R.id.navBarTutorialTab).setupWithViewPager(findViewById<ViewPager>(R.id.tutorialViewPager))
    }

    private fun setupNextButton() {
        findViewById<TextView>(R.id.navBarTutorialNextPageView).setOnClickListener {
            startActivity(Intent(this, HomeFeedActivity::class.java))
            finish()
        }
        // onPageSelected does not fire for the page shown first, so the button is set for PAGE_1
        // here.
        updateNextButton(NavBarTutorialPage.PAGE_1)
    }

    private fun updateNextButton(page: NavBarTutorialPage) {
        val navBarTutorialNextPageView = findViewById<TextView>(R.id.navBarTutorialNextPageView)
        navBarTutorialNextPageView.text = getString(page.navText)
        // A zero resource id leaves that side empty, so only the right side shows the page's icon.
        navBarTutorialNextPageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, page.navIcon, 0)
    }
}
