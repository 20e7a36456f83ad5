package com.ebay.app.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import app.ads.model2.AdDetailsLoadedEvent;
import app.config4.AppConfig;
import events.ActivityNameEvent;
import app.login.LoginManager;
import app.search5.ConfigLimits;

import util.StringUtils;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.activities.VipAdDetailsActivity;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository2;
import com.ebay.app.common.repositories.SingleAdRepository;
import com.ebay.app.common.startup.SplashScreenActivity;
import com.ebay.app.common.utils.UiUtils;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.userAccount.login.activities.LinkedLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import categories.CategoryRepository;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Special version of adDetailsActivity for cases where we have no main feed of items, and we just fetch one specific ad.
 * It may also send the user on to editing or reposting that ad.
 */

public class SingleAdDetailsActivity extends VipAdDetailsActivity {

    /**
     * Created on first use with whatever mAd holds then. Later changes to mAd do not replace it.
     */
    private SingleAdRepository repository;
    /**
     * Stays true until an ActivityNameEvent says otherwise, so openParentScreen opens home unless
     * the previous screen is known.
     */
    private boolean fromSplashScreen = true;
    /**
     * Id of the ad already handled, so repeated load events do not run the editing flow again.
     */
    private String lastLoadedAdId = null;

    //region ----- Lifecycle Methods

    @Override
    public AdRepository2 getRepository() {
        if(repository == null) {
            repository = new SingleAdRepository(mAd);
        }
        return repository;
    }

    @Override
    protected void initAdFromArgumentsOrFinish() {
        // Order: an "ad" parcel in the arguments first. Then the intent's "adId", but only when
        // there are no arguments at all. Anything else goes to the superclass.
        String adId = null;
        Bundle args = getArguments();

        if(getIntent() != null) {
            adId = getIntent().getStringExtra("adId");
        }

        if(args != null) {
            if (args.containsKey("ad")) {
                mAd = args.getParcelable("ad");
                return;
            }
        }
        else if (!TextUtils.isEmpty(adId)) {
            mAd = new Ad(adId);
            return;
        }
        super.initAdFromArgumentsOrFinish();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onAdLoaded(AdDetailsLoadedEvent event) {
        // Runs on a background thread; each ad id goes through the editing flow once.
        if (mAd != null && !mAd.getId().equals(lastLoadedAdId)) { // Avoid opening the edit screen twice
            lastLoadedAdId = mAd.getId();
            boolean isEditingEligible = false;

            final boolean editingBlocked = getIntent() != null && getIntent().getBooleanExtra("editingBlocked", false);
            final String repostUrl = getIntent() != null ? getIntent().getStringExtra("repostUrl") : null;

            // With no editing block and no repost URL, only the ad details are shown.
            if (!editingBlocked && StringUtils.isEmpty(repostUrl)) { // no repost requested, just display ad details
                setDeeplinkReadyToBeProcessed();
                sendVipPageViewIfNew();
                return;
            }

            // Expired or rejected ads take the first branch. Expired is checked first and shows
            // the expired message even to the seller.
            boolean isExpired = mAd.isExpired();
            boolean hasRejectionMessage = AppConfig.getInstance().getPerformanceTipProvider().hasRejectionMessage(mAd);
            if (hasRejectionMessage || isExpired) {
                isEditingEligible = true;
            }
            boolean userIsSignedIn = LoginManager.getInstance().isLoggedIn();
            final boolean currentUserIsSeller = mAd.belongsToSignedInUser();

            if (isEditingEligible) { // rejected or expired
                if (isExpired) {
                    showExpiredAdMessageAndFinish();
                } else if (userIsSignedIn && currentUserIsSeller) {
                    continueEditing(true);
                } else {
                    showNotEditableMessage();
                }
            } else { // normal ads
                // Checks run in order: editing block, then sign-in, then ownership. A signed-out
                // user is sent to login before ownership is checked.
                if (editingBlocked) {  // ad editing is blocked, so the user is only told it can't be edited
                    // this methods will finish at the end
                    showNotEditableMessage();
                } else if (!userIsSignedIn) {
                    // this methods will finish at the end
                    openLinkedLoginForRepost(repostUrl);
                } else if (!currentUserIsSeller) {
                    // this methods will finish at the end
                    showNotEditableMessage();
                } else {
                    // this methods will finish at the end
                    continueEditing(false);
                }
            }

            // Ensure we don't keep getting onAdLoaded events
            EventBus.getDefault().removeStickyEvent(AdDetailsLoadedEvent.class);
        } else {
            // Same ad loaded again, or no ad: act as a plain details view.
            setDeeplinkReadyToBeProcessed();
            sendVipPageViewIfNew();
        }
    }

    /**
     * show the "Expired ad ..." message to the user, then open the parent screen and finish
     */
    private void showExpiredAdMessageAndFinish() {
        mHandler.post(() -> {
            UiUtils.showToastResource(R.string.ExpiredAdIsNotAvailableToEdit, Toast.LENGTH_LONG);
            openParentScreen();
            finish();
        });
    }

    /**
     * open the linked-accounts login activity. Failure is expected to be handled in the activity
     */
    private void openLinkedLoginForRepost(String repostUrl) {
        Intent intent = new Intent(SingleAdDetailsActivity.this, LinkedLoginActivity.class);
        // The repost URL and deep-link path go to the login screen; this screen finishes right
        // after.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("repostUrl", repostUrl);
        buildIntentWithDeeplinkPath(intent);
        setDeeplinkReadyToBeProcessed();
        startActivity(intent);
        finish();
    }

    /**
     * Continue editing the ad
     * @param repostAutomatically - true means that, after opening the edit screen, this will try
     *                            to send the user straight to reposting the ad. This should
     *                            only be used for repost deep links after checking whether the
     *                            user is eligible for repost.
     */
    private void continueEditing(boolean repostAutomatically) {
        // A blocked category overrides eligibility, even for the seller's own rejected ad.
        if (isInBlockedCategory(mAd)) {
            showNotEditableMessage();
        } else {
            mHandler.post(() -> {
                openMyAds(repostAutomatically);
                finish();
            });
        }
    }

    private void showNotEditableMessage() {
        mHandler.post(() -> {
            UiUtils.showToastResource(R.string.SorryThisAdIsNotAvailableToEdit, Toast.LENGTH_LONG);
            openParentScreen();
            finish();
        });
    }

    private boolean isInBlockedCategory(Ad ad) {
        Category category = CategoryRepository.getInstance().getCategory(ad.getCategoryId());

        for (String blockedCategories : ConfigLimits.getInstance().getEditBlockedCategoryIds()) {
            // A match on the category itself or any of its parents blocks editing.
            if (category.equalsOrHasParent(blockedCategories)) {
                return true;
            }
        }

        return false;
    }

    /**
     *
     * @param repostAutomatically - true means that, after opening the edit screen, this will try
     *                            to send the user straight to reposting the ad. This should
     *                            only be used for repost deep links after checking whether the
     *                            user is eligible for repost.
     */
    private void openMyAds(boolean repostAutomatically) {
        Intent intent = new Intent(SingleAdDetailsActivity.this, MyAdsActivity.class);
        intent.putExtra("adId", mAd.getId());
        intent.putExtra("repostAutomatically", repostAutomatically);
        intent.putExtra("ParentActivity", AppConfig.getInstance().getHomeActivityName());
        // The path must be copied into the intent before setDeeplinkReadyToBeProcessed clears it;
        // swapping these lines loses it.
        buildIntentWithDeeplinkPath(intent);
        setDeeplinkReadyToBeProcessed();
        sendVipPageViewIfNew();
        startActivity(intent);
    }

    private void openParentScreen() {
        // Home is opened only when this screen was reached from the splash screen; otherwise
        // finishing returns to the screen below.
        if (fromSplashScreen) { // only open it when this screen was opened from the splash screen
            @SuppressWarnings("rawtypes")
            Class activityToGoTo = AppConfig.getInstance().getHomeActivityClass();
            Intent activityIntent = new Intent(SingleAdDetailsActivity.this, activityToGoTo);
            buildIntentWithDeeplinkPath(activityIntent);
            setDeeplinkReadyToBeProcessed();
            sendVipPageViewIfNew();
            startActivity(activityIntent);
        }
    }
    /**
     * Override here so we don't act like a regular fullScreen ad.
     */
    @Override
    protected void showNotFoundErrorMessage() {
        // Deep-link bookkeeping happens only for deep-link loads. Every not-found case then shows
        // the expired message and finishes.
        if(isLoadedFromDeeplink()) {
            setDeeplinkReadyToBeProcessed();
            sendVipPageViewIfError();
        }
        showExpiredAdMessageAndFinish();
    }

    //endregion ----- Lifecycle Methods

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ActivityNameEvent event) {
        if(event.getActivityName() != null) {
            // The event is sticky, so the last posted activity name arrives on registration. A
            // null name keeps the current value.
            fromSplashScreen = event.getActivityName().equals(SplashScreenActivity.class.getName());
        }
    }

    @Override
    protected void setDeeplinkReadyToBeProcessed() {
        super.setDeeplinkReadyToBeProcessed();
        // Cleared after the base call so the same path cannot be processed twice.
        clearDeeplinkPath();
    }
}
