/*
 * Hosts the poster's ad list fragment and acts as the view for PostersAdListPresenter, which it
 * attaches in onCreate with the "ad" and "userId" arguments and detaches in onDestroy. The
 * presenter drives the header (displayAd, displayUserId), the call flow (showCallDialog,
 * callPoster, showPhoneNumberNotAvailable), and contact results come back to it through
 * ContactAction's listener. The call menu item and "eulaDialog" results delivered by EventBus
 * between onStart and onStop are also forwarded to the presenter. showNoAdsView switches between
 * the empty-state layout and the ad list and sets whether the app bar can be dragged.
 */
package com.ebay.app.search.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.ebay.app.R
import com.ebay.app.common.activities.FragmentHostActivity
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.CallDialogHelper
import com.ebay.app.common.utils.UiUtils
import com.ebay.app.contactPoster.actions.ContactAction
import com.google.android.material.appbar.AppBarLayout
import config.AppConfig
import config.ScrollBehaviorConfig
import databinding.PostersAdListActivityBinding
import events.DialogResultEvent
import fragment.PostersAdListFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import presenter.PostersAdListPresenter
import presenter.PostersAdListView

class PostersAdListActivity : FragmentHostActivity(), PostersAdListView {

    private lateinit var binding: PostersAdListActivityBinding

    /**
     * Declared before presenter because the presenter's initializer reads helper and forces this
     * lazy during construction. If the order were swapped, helperLazy would still be null at that
     * point.
     */
    private val helperLazy = lazy { createHelper() }
    private val helper: CallDialogHelper get() = helperLazy.value
    private val presenter = PostersAdListPresenter(callDialogHelper = helper)
    private var optionsMenu: Menu? = null

    /**
     * The process-wide default bus, which is also where DialogResultEvent is posted to reach
     * onEventMainThread.
     */
    private val eventBus: EventBus = EventBus.getDefault()

    override fun getActivityTitle(): String = ""

    override fun atTopLevelScreen(): Boolean = false

    override fun configureSupportActionBar() {
        // With no toolbar in the layout, the action bar is left unconfigured.
        if (mActionBarToolbar != null) {
            setSupportActionBar(mActionBarToolbar)

            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(isHomeAsUpEnabled())
                setHomeButtonEnabled(isHomeButtonEnabled())
                setDisplayShowTitleEnabled(isShowTitleEnabled())
                updateActionBarTitle()
            }
        }
    }

    private fun setAppBarScrollEnabled(enabled: Boolean) {
        // The cast requires the app bar to be a direct child of a CoordinatorLayout, otherwise it
        // throws ClassCastException.
        val params = binding.toolbarLayout.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        // Each call installs a new Behavior, replacing the previous drag callback.
        params.setBehavior(AppBarLayout.Behavior().apply {
            setDragCallback(ScrollEnabledCallback(enabled))
        })
    }

    override fun showPhoneNumberNotAvailable() {
        UiUtils.showToast(R.string.PhoneNumberNotAvailable, Toast.LENGTH_LONG)
    }

    override fun callPoster(ad: Ad) {
        ContactAction.getInstance().perform(ad, true, ContactAction.ContactActionType.PHONE_CALL,
            object : ContactAction.ContactActionListener {
                // Contact outcomes go to the presenter. Cancel and URI resolution are ignored.
                override fun onSuccess() = presenter.onContactSuccess()
                override fun onError() = presenter.onContactError()
                override fun onCancel() = Unit
                override fun onUriResolved(uri: Uri?) = Unit
            }
        )
    }

    override fun getActivityLayoutResId(): Int = R.layout.posters_ad_list_activity

    override fun getInitialFragment(): Fragment = PostersAdListFragment().apply {
        // The fragment receives the activity's own arguments, so it sees the same "ad" and
        // "userId" keys.
        arguments = this@PostersAdListActivity.arguments
    }

    override fun displayAd(ad: Ad) {
        binding.toolbarLayout.posterHeader.setAd (ad)
    }

    override fun displayUserId(userId: String) {
        binding.toolbarLayout.posterHeader.setUserId(userId)
    }
    fun showNoAdsView(show: Boolean, name: String?) {
        if (show) {
            // With a null or empty name, the AppUser string formatted with the app name is shown
            // instead.
            val displayName = if (name.isNullOrEmpty()) getString(R.string.AppUser, getString(R.string.app_name)) else name
            binding.noAdsLayout.noAdsMessage.text = getString(R.string.NoActiveListingsUser, displayName)
            // In the empty state, dragging follows the config value.
            if (ScrollBehaviorConfig().isAppBarScrollable()) {
                setAppBarScrollEnabled(true)
            } else {
                setAppBarScrollEnabled(false)
            }

            // Offset the no-ads layout below the poster header
            val params = binding.noAdsLayout.noAdsContainer.layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                // The header's user info bottom edge is in its parent's coordinates, and it is 0
                // if layout has not run yet.
                val toolbarBottom = binding.toolbarLayout.posterHeader.getBinding().userInfo.root.bottom
                params.setMargins(0, toolbarBottom, 0, 0)
            }

            binding.noAdsLayout.noAdsContainer.visibility = View.VISIBLE
            // The list belongs to the fragment's layout rather than the binding, so the fragment
            // view must already be attached here.
            findViewById<View>(R.id.adRecyclerView).visibility = View.GONE
        } else {
            // Leaving the empty state always re-enables dragging, whatever the config says.
            setAppBarScrollEnabled(true)
            binding.noAdsLayout.noAdsContainer.visibility = View.GONE
            findViewById<View>(R.id.adRecyclerView).visibility = View.VISIBLE
        }
    }

    // Drag callback that lets the app bar be dragged only when enabled
    private class ScrollEnabledCallback(private val enabled: Boolean) : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean = enabled
    }

    override fun showCallDialog() {
        helper.show(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds to the root view that the base class inflated from getActivityLayoutResId, so it
        // must come after super.onCreate.
        binding = PostersAdListActivityBinding.bind(rootView)
        val ad = arguments.getParcelable<Ad?>("ad")
        val userId = arguments.getString("userId")
        // Either value may be null, and the presenter receives them as they are.
        presenter.attach(this, ad, userId)
    }

    override fun onDestroy() {
        // The presenter is detached first so that no view callbacks reach a destroyed activity.
        // The shared ContactAction is released last.
        presenter.detach()
        super.onDestroy()
        ContactAction.getInstance().release()
    }

    override fun onBackPressed() {
        val intent = intent
        // When the activity was opened from a deep link, back starts the home activity and
        // finishes this one instead of leaving the app.
        if (intent != null && intent.getBooleanExtra("com.ebay.app.DeepLink", false)) {
            val back = Intent(this, AppConfig.getInstance().getHomeActivityClass())
            startActivity(back)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.call) {
            // Consumed here, so the base class never sees the call item.
            presenter.onCallClicked()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val result = super.onPrepareOptionsMenu(menu)
        optionsMenu = menu
        // The reference is stored and the menu is displayed as the base class decides.
        return result
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws if the same subscriber is registered twice, so it is checked first.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    override fun onStop() {
        // Unregistering in onStop means dialog results posted while stopped are not received.
        eventBus.unregister(this)
        super.onStop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DialogResultEvent) {
        // Only results from the dialog tagged "eulaDialog" reach the presenter. Other dialog
        // results are ignored.
        if ("eulaDialog" == event.getDialogTag()) {
            presenter.onDialogResult(event.getResult())
        }
    }

    private companion object {
        @JvmStatic
        private fun createHelper(): CallDialogHelper =
            CallDialogHelper()
    }
}
