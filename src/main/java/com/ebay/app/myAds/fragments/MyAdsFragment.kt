/*
 * Shows the signed-in user's own ads as a multi-select list whose contextual actions edit,
 * activate, pay to activate or delete ads, and sends analytics events for each step. It extends
 * the shared ad-list fragment by supplying a repository singleton, an adapter built on it, and
 * hooks for the empty state and page-view reporting. It is registered with the default EventBus
 * only between onResume and onPause, so post-ad, payment-card, page-view and data-change events
 * are handled only while it is in the foreground. For deep-link entries the page view is held in a
 * subscription on a BehaviorProcessor until an AdListPageViewEvent releases it. Deleting one ad
 * opens a reason dialog and deleting several opens a confirmation dialog; each dialog's name is
 * matched in the dialog onClick handler.
 */
package com.ebay.app.myAds.fragments

import adanalytics.AnalyticsTracker
import adapters.AdItemTouchCallback
import adapters.MyAdsRecyclerViewAdapter
import admenus.AdMenuHelper
import adsettings.AdSettings
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.ItemTouchHelper
import apierrors.ApiError
import com.ebay.app.R
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter
import com.ebay.app.common.fragments.AdListFragment
import com.ebay.app.common.fragments.dialogs.ConfirmationDialog
import com.ebay.app.common.models.AdList
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.repositories.AdRepository
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.quaveRia.FeatureConstants
import com.ebay.app.quaveRia.fragments.FeatureFragmentHelper
import com.ebay.app.quaveRia.models.PurchasableItemOrder
import com.ebay.app.myAds.fragments.dialogs.DeleteReasonDialog
import com.ebay.app.myAds.repositories.MyAdsRepository
import com.ebay.app.postAd.activities.PostActivity
import com.ebay.app.postAd.transmission.PostAdTransmissionEvent
import com.ebay.app.syi.common.ui.SellYourItemActivity
import com.velderex.analytics.AnalyticsBuilder
import deletereasons.DeleteReason
import errordialogs.ErrorDialogHandler
import events.DataChangedEvent
import events.P2PPaymentCardEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import logging.Logger2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pageview.AdListPageViewEvent
import users.UserManager

/**
 * Implements View.OnClickListener so the empty-state image can start posting; the other onClick
 * overloads serve list rows and dialog callbacks.
 */
class MyAdsFragment : AdListFragment<MyAdsRecyclerViewAdapter>(), View.OnClickListener {

    /**
     * Last payment-card event received. Null means none has arrived since the last refresh or
     * pause, which is what lets the loaded event be sent again.
     */
    private var p2pPaymentCardEvent: P2PPaymentCardEvent? = null
    /**
     * While true, page views are deferred through subscribeToAdList instead of being sent at once;
     * handleShouldSendPageView and onNoAds clear it.
     */
    private var isDeepLinkEntry = false
    /**
     * Holds the deferred page view. It is created only while null and is not set back to null
     * after disposal.
     */
    private var pageSubscription: Disposable? = null
    private val adListProcessor = BehaviorProcessor.create<AdList>()
    /**
     * Cleared, not disposed, in onStop, so the composite stays usable after the fragment restarts.
     */
    private val subscriptions: CompositeDisposable = CompositeDisposable()


    /**
     * Read from the AdSettings singleton on each access and handed to the adapter as its filter.
     */
    private val adFilter: AdSettings
        get() = AdSettings.getInstance()

    /**
     * MULTIPLE lets several ads be activated at once, which bulk delete in onActionItemClicked
     * relies on.
     */
    override val actionMode: BaseRecyclerViewAdapter.ActivationMode
        get() = BaseRecyclerViewAdapter.ActivationMode.MULTIPLE

    override val noAdsView: Int
        get() = R.layout.my_ads_no_ads

    /**
     * Returns null while no adapter exists; otherwise wraps the adapter in an AdItemTouchCallback.
     */
    override fun getItemTouchHelper(adapter: MyAdsRecyclerViewAdapter?): ItemTouchHelper? {
        return adapter?.let { ItemTouchHelper(AdItemTouchCallback(it)) }
    }

    /**
     * Read from the singleton on each access, so this property and the
     * MyAdsRepository.getInstance() call in onEvent resolve to the same holder.
     */
    override val repository: MyAdsRepository
        get() = MyAdsRepository.getInstance()

    //region fragment lifecycle
    override fun allowSwipeRefresh(): Boolean {
        // Only signed-in users get swipe-to-refresh, matching the empty state onCreateView shows
        // to signed-out users.
        return UserManager.getInstance().isLoggedIn()
    }

    override fun onRefresh() {
        super.onRefresh()
        // Clearing the field after the base refresh lets the next payment-card event be reported
        // as loaded again.
        p2pPaymentCardEvent = null
    }

    override fun onResume() {
        val bus = EventBus.getDefault()
        // The guard avoids registering twice, which EventBus rejects with an exception, because
        // onResume can run many times.
        if (!bus.isRegistered(this)) {
            bus.register(this)
        }
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        val bus = EventBus.getDefault()
        if (bus.isRegistered(this)) {
            bus.unregister(this)
        }

        // Reset on pause as well, so the card is reported again when the user returns.
        p2pPaymentCardEvent = null
    }

    override fun hideNoAds() {
        super.hideNoAds()
        // Restores the match-parent height that onNoAds shrinks to wrap-content.
        mRecyclerView?.let {
            val layoutParams = it.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.layoutParams = layoutParams
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        //Initialize isDeepLinkEntry
        val intent = activity?.intent
        // A missing activity or intent counts as a normal, non-deep-link entry.
        isDeepLinkEntry = intent != null && intent.getBooleanExtra("com.ebay.app.DeepLink", false)

        // Check and restore the state of the activated ads
        savedInstanceState?.let {
            // Restores the activated ads saved in onSaveInstanceState under the same key; nothing
            // happens if there is no adapter yet.
            mRecyclerAdapter?.restoreInstanceState(savedInstanceState.getBundle(KEY_ADAPTER_STATE))
        }

        if (!UserManager.getInstance().isLoggedIn()) {
            // onNoAds also clears the deep-link flag, so the page view reported below takes the
            // direct branch and is sent at once, never deferred.
            onNoAds()

            // If user is not logged in, just send the page view now.
            reportAdListPageViewToGoogleAnalytics(AdList())
        } else {
            hideNoAds()
        }

        return mRootView
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        //Save the state of the activated ads
        FeatureFragmentHelper.dismiss(fragmentManager)
        super.onSaveInstanceState(savedInstanceState)

        // The adapter must exist here, or the non-null assertion throws while state is being
        // saved.
        savedInstanceState.putBundle(KEY_ADAPTER_STATE, mRecyclerAdapter!!.saveInstanceState())
    }

    override fun onStop() {
        super.onStop()
        subscriptions.clear()
    }

    override fun onDestroy() {
        // Disposing before super drops a deferred page view that was never released.
        disposePageSubscription()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this exact request and result code pair shows the snackbar; any other result is
        // left to the base class.
        if (requestCode == 24612 && resultCode == 88581) {
            showNoNetworkSnackBar()
        }
    }

    //endregion

    //region eventbus handling
    @Subscribe
    fun onEvent(postAdTransmissionEvent: PostAdTransmissionEvent) {
        // Only a successful post made by a signed-in user forces the repository to refresh.
        if (postAdTransmissionEvent.isSuccessful() && UserManager.getInstance().isLoggedIn()) {
            MyAdsRepository.getInstance().forceRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: P2PPaymentCardEvent?) {
        // Only report the card as loaded when no event has been received since the last reset
        if (p2pPaymentCardEvent == null) {
            Log.d(TAG, "Sending P2PPaymentCardLoaded event")
            AnalyticsBuilder().category("MyAdsMain").sendUserEvent("P2PPaymentCardLoaded")
        }
        // A null event leaves the field null, so the next event is reported as loaded again.
        p2pPaymentCardEvent = event
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AdListPageViewEvent) {
        handleShouldSendPageView(event.shouldSendPageView())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: DataChangedEvent?) {
        // Redraws every row without asking the repository to reload.
        mRecyclerAdapter!!.notifyDataSetChanged()
    }
    //endregion

    //region onclick
    override fun onClick(v: View) {
        // Only the empty-state image reacts; other views are ignored.
        if (v.id == R.id.noAdsImage) {
            gotoPostAd()
        }
    }

    override fun onClick(position: Int) {
        //do nothing until an ad upload is complete
        val index = mRecyclerAdapter!!.getClassifiedAdCountWithTopAdsAt(position) - 1
        val ad = repository.getCachedAds()[index]
        // Taps on an ad that is still uploading are ignored; all other taps get the base
        // behaviour.
        if (!ad.isUploading) {
            super.onClick(position)
        }
    }

    override fun onClick(dialogName: String, which: Int, callbackObject: Bundle) {
        when (dialogName) {
            "deleteReasonDialog" -> {
                // deleteAds stored the ad under "ad", and DeleteReason is built from the same
                // callback bundle. Buttons other than negative and positive do nothing.
                val ad = callbackObject.getParcelable<Ad>("ad")
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    AnalyticsTracker.addAdDimensions(AnalyticsBuilder(), ad).category("MyAdsMain")
                        .sendUserEvent("DeleteAdCancel")
                } else if (which == DialogInterface.BUTTON_POSITIVE) {
                    repository.deleteAdWithReason(ad, DeleteReason(callbackObject))
                }
            }
            "confirmUserAdDelete" -> {
                // Every ad in the bundle gets the same outcome: with the positive button each ad
                // logs its own attempt event and is deleted separately.
                val ads = callbackObject.getParcelableArrayList<Ad>("ads")
                if (ads != null) {
                    for (ad in ads) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            AnalyticsTracker.addAdDimensions(AnalyticsBuilder(), ad).category("MyAdsMain")
                                .sendUserEvent("DeleteAdCancel")
                        } else if (which == DialogInterface.BUTTON_POSITIVE) {
                            AnalyticsTracker.addAdDimensions(AnalyticsBuilder(), ad).category("MyAdsMain")
                                .sendUserEvent("DeleteAdAttempt")
                            repository.deleteAd(ad)
                        }
                    }
                }
            }
            "errorDialog" -> if ("GetUserAdsRequest" == callbackObject.getString("requestClass")) {
                ErrorDialogHandler.handleClick(this, makeDimensions().build())
            }
        }
    }

    override fun onActionItemClicked(actionMode: ActionMode, item: MenuItem): Boolean {
        val id = item.itemId
        val positions = mRecyclerAdapter!!.activatedItemPositions  //we assume the first ad to get action as only one item will be selected for an action
        // With nothing activated, no action runs and the base class handles the item alone.
        if (positions.size == 0) {
            return super.onActionItemClicked(actionMode, item)
        }
        // Edit, activation and payment act on the first activated ad only. onPrepareActionMode
        // hides Edit and the activation items whenever more than one ad is selected.
        val ad = mRecyclerAdapter!!.getItemAtPosition(positions[0]) as Ad
        when (id) {
            // toAdDetails must return non-null here, or the assertion throws before the editor
            // starts.
            R.id.EditAd -> SellYourItemActivity.Companion.startForEdit(activity, ad.toAdDetails()!!)
            R.id.ActivateAd, R.id.DeactivateAd -> toggleAdActive(ad)
            R.id.PayToActivateAd -> startPaidActivation(ad)
            R.id.DeleteAd -> {
                // Delete is the one action that gathers every activated ad, so a single tap can
                // remove several.
                val ads = ArrayList<Ad>()
                for (i in positions.indices) {
                    ads.add(mRecyclerAdapter!!.getItemAtPosition(positions[i]) as Ad)
                }
                deleteAds(ads)
            }
        }

        // Every handled item still falls through to the base implementation.
        return super.onActionItemClicked(actionMode, item)
    }
    //endregion

    //region interactions
    private fun handleShouldSendPageView(shouldSendPageView: Boolean) {
        if (shouldSendPageView) {
            // Clearing the flag first matters: the onNext below makes the subscriber call
            // reportAdListPageViewToGoogleAnalytics, which now takes the direct branch and sends
            // the view instead of subscribing again.
            resetDeepLinkFlag()

            // If the subscription is active, trigger a new unique event containing an empty list
            if (isSubscriptionActive) {
                // The empty list only triggers the subscriber. The page actually reported is the
                // one captured in subscribeToAdList.
                adListProcessor.onNext(AdList())

                // Disposing right after the release makes later onNext calls report nothing.
                disposePageSubscription()
            }
        }
    }

    private fun resetDeepLinkFlag() {
        isDeepLinkEntry = false
    }

    /**
     * Active means a subscription was created and has not been disposed yet.
     */
    private val isSubscriptionActive: Boolean
        get() = pageSubscription != null && !pageSubscription!!.isDisposed

    private fun disposePageSubscription() {
        if (isSubscriptionActive) {
            pageSubscription!!.dispose()
        }
    }

    private fun deleteAds(ads: ArrayList<Ad>) {
        for (ad in ads) {
            AnalyticsTracker.addAdDimensions(AnalyticsBuilder(), ad).category("MyAdsMain").sendUserEvent("DeleteAdBegin")
        }
        var reasonDialog: DeleteReasonDialog? = null
        val args = Bundle()
        // Example: one selected ad opens the reason dialog named "deleteReasonDialog"; three open
        // the "confirmUserAdDelete" confirmation. Both names are handled in onClick(dialogName,
        // ...).
        if (ads.size == 1) {
            args.putParcelable("ad", ads[0])
            args.putString("listener", MyAdsFragment::class.java.name)

            reasonDialog = DeleteReasonDialog.factory.newInstance(args)

            // asking for reason while deleting the ad.
            reasonDialog.show(activity, fragmentManager, "deleteReasonDialog")
        } else {
            args.putParcelableArrayList("ads", ads)
            val dialogBuilder = ConfirmationDialog.Builder("confirmUserAdDelete")
                    .setTitle(getString(R.string.deleteAdTitle))
                    .setMessage(getString(if (ads.size > 1) R.string.deleteAdMessageMulti else R.string.deleteAdMessage))
                    .setPositiveButton(getString(R.string.OK))
                    .setPositiveButtonListener(MyAdsFragment::class.java)
                    .setNegativeButton(getString(R.string.Cancel))
                    .setNegativeButtonListener(MyAdsFragment::class.java)
                    .setCallbackObject(args)

            dialogBuilder.build().show(activity, fragmentManager)
        }
    }

    private fun toggleAdActive(ad: Ad) {
        // The event name reflects the state before toggling: an inactive ad logs
        // ActivateAdAttempt.
        AnalyticsTracker.addAdDimensions(AnalyticsBuilder(), ad).category("MyAdsMain")
            .sendUserEvent(if (!ad.isActive) "ActivateAdAttempt" else "DeactivateAdAttempt")
        repository.toggleActivation(ad)
    }

    private fun gotoPostAd() {
        gotoActivity(PostActivity::class.java)
    }

    private fun startPaidActivation(ad: Ad?) {
        // A null or non-payable ad does nothing and sends no analytics.
        if (ad != null && ad.isPayable) {
            AnalyticsTracker.addAdDimensions(AnalyticsBuilder(), ad)
                .category("MyAdsMain")
                .sendUserEvent("ActivateAdBegin")
            AnalyticsTracker.addAdDimensions(AnalyticsBuilder(), ad)
                .category("MyAdsMain")
                .sendUserEvent("ActivateAdAttempt")
            val purchaseHandler = paymentStrategy
            // The purchase order is keyed by the ad's id and the MY_ADS selling point.
            purchaseHandler.purchase(PurchasableItemOrder(ad.id, FeatureConstants.SellingPoint.MY_ADS))
        }
    }
    //endregion

    //region cab interaction
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.my_ad_list_context_menu, menu)
        // Returning true lets the action mode start with this menu.
        return true
    }

    override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        val count = mRecyclerAdapter!!.activatedItemCount
        val positions = mRecyclerAdapter!!.activatedItemPositions
        // With no selection, returning false leaves the menu untouched.
        if (count == 0) return false

        // If any selected ad is uploading, edit, delete and every activation action are hidden.
        if (hasUploadingAds(positions)) {
            menu.findItem(R.id.EditAd).isVisible = false
            menu.findItem(R.id.DeleteAd).isVisible = false
            // All items are only hidden, not removed, because later prepares and the other
            // branches look them up with findItem.
            menu.findItem(R.id.PayToActivateAd)?.isVisible = false
            menu.findItem(R.id.ActivateAd)?.isVisible = false
            menu.findItem(R.id.DeactivateAd)?.isVisible = false
        } else if (count > 1) {
            menu.findItem(R.id.EditAd).isVisible = false
            menu.findItem(R.id.DeleteAd).isVisible = true
            menu.findItem(R.id.PayToActivateAd)?.isVisible = false
            menu.findItem(R.id.ActivateAd)?.isVisible = false
            menu.findItem(R.id.DeactivateAd)?.isVisible = false
        } else {
            menu.findItem(R.id.DeleteAd).isVisible = true
            val ad = mRecyclerAdapter!!.getItemAtPosition(positions[0]) as Ad
            // Edit is offered only for active or delayed ads; AdMenuHelper then sets the remaining
            // items for that ad.
            menu.findItem(R.id.EditAd).isVisible = ad.isActive || ad.isDelayed
            AdMenuHelper.updateMenu(ad, menu)
        }

        // The pluralised text uses count both to choose the plural form and as its format
        // argument; a count of 3 fills in 3.
        actionMode.r(
            resources.getQuantityString(
                R.plurals.AdSelectionCounter,
                count,
                count
            )
        )

        return true
    }

    private fun hasUploadingAds(adPositions: IntArray): Boolean {
        for (adPosition in adPositions) {
            // Uses the same position-to-index mapping as onClick(position) and returns as soon as
            // one uploading ad is found.
            val index = mRecyclerAdapter!!.getClassifiedAdCountWithTopAdsAt(adPosition) - 1
            if (repository.getCachedAds()[index].isUploading) {
                return true
            }
        }
        return false
    }
    //endregion

    //region implementation methods to the abstract AdListFragment
    override fun gaPageName(): String {
        // Matches the "MyAdsMain" category used in this fragment's user events.
        return "MyAdsMain"
    }

    override fun supportsSavedSearch(): Boolean {
        return false
    }

    /**
     * Returning false suppresses the base no-ads view; onNoAds adjusts the layout instead.
     */
    override fun shouldShowNoAdsView(): Boolean {
        //no need for default no ads view.
        return false
    }

    override fun onNoAds() {
        // The list stays visible at wrap-content height; hideNoAds restores match-parent.
        mRecyclerView.setVisibility(View.VISIBLE)
        val layoutParams = mRecyclerView.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        mRecyclerView.layoutParams = layoutParams

        // After an empty result, any later page view is sent at once rather than deferred.
        resetDeepLinkFlag()
    }

    override fun getAdRepoRecyclerViewAdapter(
        repository: AdRepository,
        displayType: AdListRecyclerViewAdapter.DisplayType,
        actionMode: BaseRecyclerViewAdapter.ActivationMode
    ): MyAdsRecyclerViewAdapter {
        // The parameters are ignored; the adapter gets this fragment's own repository, displayType
        // and actionMode.
        return MyAdsRecyclerViewAdapter(
            this,
            this.repository,
            this.displayType,
            this.actionMode,
            adFilter,
            AppSettings.getInstance()
        )
    }

    override fun makeDimensions(): AnalyticsBuilder {
        // Fills custom dimensions from repository paging: the current page, the literal 20 as
        // text, and the total size as text.
        return AnalyticsBuilder().customDimensions(
            "",
            "",
            "",
            repository.getCurrentPage(),
            Integer.toString(20),
            Integer.toString(repository.getTotalSize()),
            "",
            ""
        )
    }

    override fun reportAdListPageViewToGoogleAnalytics(newPageOfAds: AdList) {
        //For a deep link entry, hold the page view event until the ad list subscription fires
        if (!isDeepLinkEntry) {
            // Sends the page view at once with list and paging dimensions, then clears the
            // deep-link path.
            AnalyticsTracker.addAdListDimensions(makeDimensions(), newPageOfAds.adList)
                .sendPageView(gaPageName())
            clearDeeplinkPath()
        } else {
            // Deep-link entries wait until handleShouldSendPageView pushes a value to
            // adListProcessor.
            subscribeToAdList(newPageOfAds)
        }
    }

    private fun subscribeToAdList(newPageOfAds: AdList) {
        // Only the first deferred page is captured. The lambda ignores the emitted list and
        // reports newPageOfAds.
        if (pageSubscription == null) {
            pageSubscription =
                adListProcessor.subscribe { adList -> reportAdListPageViewToGoogleAnalytics(newPageOfAds) }
        }
    }

    fun onApiError(apiError: ApiError?) {
        // Forwards to showApiError, which opens the base class's error dialog.
        showApiError(apiError)
    }

    fun showApiError(apiError: ApiError?) {
        showErrorDialog(apiError)
    }
    //endregion

    companion object {
        private val TAG = Logger2.makeTag(MyAdsFragment::class.java)
        /**
         * The same key is used by onSaveInstanceState and onCreateView for the adapter's
         * activation state.
         */
        private const val KEY_ADAPTER_STATE = "adapter_state"
    }
}
