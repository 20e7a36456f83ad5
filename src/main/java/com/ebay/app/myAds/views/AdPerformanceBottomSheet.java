/*
 * Bottom sheet that shows performance help for the ad the user is viewing. While its window is
 * visible it listens on EventBus, and the sticky AdDetailsLoadedEvent sets currentAd. For an ad
 * that has not expired, the sheet then schedules an auto-expand and either loads purchasable
 * features from PurchaseRepository, which ends in a bump-up repost offer or a tip, or shows a
 * performance tip straight away. Loading events and repository callbacks switch between the
 * progress indicator and the scrolling content. The userCollapsed flag survives saved instance
 * state and stops auto-expansion after the user closes the sheet.
 */
package com.ebay.app.myAds.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import ads.RepostAdController;

import com.ebay.app.R$id;
import com.ebay.app.R$layout;
import com.ebay.app.common.activities.DrawerActivity;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.RepositoryListener;
import com.ebay.app.quaveRia.FeatureConstants$SellingPoint;
import com.ebay.app.quaveRia.models.PurchasableFeature;
import com.ebay.app.quaveRia.models.PurchasableItemOrder;
import com.ebay.app.quaveRia.models.PurchasableItemPackage;
import com.ebay.app.quaveRia.views.RepostWithBumpUpView;
import com.ebay.app.myAds.performanceTips.AdPerformanceTip;
import com.ebay.app.myAds.performanceTips.SharePerformanceTip;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ad.performancetips.AdPerformanceTipPair;

import app.ads.api.ApiError;
import app.ads.model2.AdDetailsLoadedEvent;
import events.AdLoadingFinishedEvent;
import events.AdLoadingStartedEvent;
import app.ads.model2.RepostSuccessEvent;
import app.config4.AppConfig;
import features.FeaturesLoadedEvent;
import app.feature.formatting.BumpUpEligibility;
import app.performance.PerformanceTipPresenter;
import app.purchase2.PurchaseRepository;
import utils.StringUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CoordinatorLayout.DefaultBehavior(AdPerformanceBottomSheet.AdPerformanceBottomSheetBehavior.class)
public class AdPerformanceBottomSheet extends LinearLayout {

    /**
     * Blocks touches to views beneath the sheet and never reacts to nested scrolling, so scrolling
     * the content does not drag the sheet. Drag gestures count only when they land on the
     * visibility toggle.
     */
    public static class AdPerformanceBottomSheetBehavior extends BottomSheetBehavior<AdPerformanceBottomSheet> {
        public AdPerformanceBottomSheetBehavior() {
        }

        public AdPerformanceBottomSheetBehavior(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean blocksInteractionBelow(CoordinatorLayout parent, AdPerformanceBottomSheet child) {
            return true;
        }

        @Override
        public boolean onInterceptTouchEvent(CoordinatorLayout parent, AdPerformanceBottomSheet child, MotionEvent event) {
            // Intercepts only when the base behavior wants to and the touch point lies inside the
            // toggle's rectangle, so touches elsewhere reach the sheet's children, such as the
            // scroll view.
            return super.onInterceptTouchEvent(parent, child, event) && child.isTouchOnVisibilityToggle(event);
        }

        @Override
        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AdPerformanceBottomSheet child, View directTargetChild, View target, int axes) {
            // Returning false keeps nested scrolling in the content from ever moving the sheet.
            return false;
        }

        @Override
        public boolean onTouchEvent(CoordinatorLayout parent, AdPerformanceBottomSheet child, MotionEvent event) {
            // Any exception thrown by the base behavior is caught and reported as an unhandled
            // event.
            try {
                if (super.onTouchEvent(parent, child, event)) {
                    // The event counts as handled only if the base behavior consumed it and it
                    // lies on the toggle. Otherwise false is returned even if the base behavior
                    // acted on it.
                    if (child.isTouchOnVisibilityToggle(event)) return true;
                }
            } catch (Exception e) {
                return false;
            }
            return false;
        }
    }

    /**
     * Repository listener tied to the ad it was created with. It removes itself on success or on
     * error, so each registration receives one outcome. Features are shown only when the result's
     * ad id matches that ad.
     */
    private class PackageCallback implements RepositoryListener<PurchasableItemPackage> {
        private Ad ad;

        public PackageCallback(Ad ad) {
            this.ad = ad;
        }

        @Override
        public void onError(String adId, ApiError e) {
            // Deregisters before touching the view, so later repository results no longer arrive
            // here.
            featureRepository.removeListener(this);
            setLoadingState(false);
        }

        @Override
        public void onStart(String adId) {
            setLoadingState(true);
        }

        @Override
        public void onSuccess(String adId, PurchasableItemPackage result) {
            featureRepository.removeListener(this);
            setLoadingState(false);
            handlePackage(adId, result);
        }

        void handlePackage(String adId, PurchasableItemPackage result) {
            // A package for another ad id is ignored, but onSuccess has already cleared the
            // loading state by this point.
            if (ad.getId().equals(adId)) {
                // Other subscribers are notified before the sheet picks its offer or tip.
                EventBus.getDefault().post(new FeaturesLoadedEvent());
                showFeatures(ad, result.getFeatures());
            }
        }
    }

    /**
     * Created on the first repository load and reused for every later load, together with the ad
     * it was first given.
     */
    private PackageCallback packageCallback;
    private ProgressBar loadingIndicator;
    private RepostWithBumpUpView repostView;
    private NestedScrollView contentScrollView;
    private View visibilityToggle;
    private ImageView chevronView;
    private PerformanceTipPresenter genericTipsPresenter;
    private Ad currentAd;
    /**
     * Decides whether an ad qualifies for feature loading and picks the bump-up feature out of a
     * feature list.
     */
    private BumpUpEligibility tipTracker;
    private PurchaseRepository featureRepository;
    /**
     * Scratch rectangle reused for each hit test of the toggle.
     */
    private final Rect visibleRect = new Rect();

    /**
     * Set only when the user collapses an expanded sheet through the toggle, and never reset in
     * this class. It blocks auto-expansion in onEventMainThread and is kept across saved state.
     */
    private boolean userCollapsed = false;

    /**
     * Cleared whenever the window stops being visible.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public AdPerformanceBottomSheet(final Context context) {
        this(context, null);
    }

    public AdPerformanceBottomSheet(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPerformanceBottomSheet(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // A clickable sheet consumes taps on its own empty areas.
        setClickable(true);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R$layout.ad_performance_bottom_sheet, this, true);

        loadingIndicator = findViewById(R$id.adPerformanceMaterialProgressIndicator);

        repostView = findViewById(R$id.repost_with_bump_up);
        contentScrollView = findViewById(R$id.adPerformanceNestedScrollView);

        visibilityToggle = findViewById(R$id.visibilityToggle);
        visibilityToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Only the two settled states react to a tap; while the sheet is dragging or
                // settling, a tap does nothing. Only a collapse made by the user sets
                // userCollapsed.
                final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(AdPerformanceBottomSheet.this);
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    userCollapsed = true;
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        chevronView = findViewById(R$id.ad_performance_chevron);
        // The chevron starts turned by 180 degrees, and nothing in this class rotates it again.
        chevronView.setRotation(-180);

        final AdPerformanceGenericTips genericTipsView = findViewById(R$id.adPerformanceGenericTips);
        genericTipsPresenter = new PerformanceTipPresenter(context, genericTipsView);

        // Saving must be enabled for onSaveInstanceState and onRestoreInstanceState to carry
        // userCollapsed.
        setSaveEnabled(true);

        featureRepository = PurchaseRepository.getInstance();
        tipTracker = new BumpUpEligibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final AdLoadingFinishedEvent adLoadingFinishedEvent) {
        // Events for other ads are ignored. Until the first details event, currentAd is null and
        // no event matches.
        if (adLoadingFinishedEvent.getAd().equals(currentAd)) {
            setLoadingState(false);
        }
    }

    /**
     * Sticky, so a start event posted before this view registered still shows the indicator once
     * it registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(final AdLoadingStartedEvent adLoadingStartedEvent) {
        if (adLoadingStartedEvent.getAd().equals(currentAd)) {
            setLoadingState(true);
        }
    }

    /**
     * A bump-up feature in the list wins. Otherwise a tip is shown for currentAd, not for the ad
     * argument.
     */
    private void showFeatures(final Ad ad, final List<PurchasableFeature> features) {
        final PurchasableFeature bumpUpFeature = tipTracker.findBumpUpFeature(features);
        if (bumpUpFeature != null) {
            showBumpUpOffer(ad, bumpUpFeature);
        } else {
            showPerformanceTip(currentAd);
        }
    }

    private void hideRepostView() {
        repostView.setVisibility(GONE);
    }

    /**
     * True when newAd is null or its id differs from currentAd's. currentAd must be non-null
     * whenever newAd is non-null, and the caller checks that first.
     */
    private boolean isDifferentAd(@NonNull final Ad newAd) {
        return newAd == null || !StringUtils.areEqual(currentAd.getId(), newAd.getId());
    }

    /**
     * The behavior passes touch points in parent coordinates, so the toggle's bounds are mapped
     * into the parent first. For example, a 1080x120 toggle placed at (0, 800) in the parent maps
     * to (0,800)-(1080,920), so a touch at y=850 hits and one at y=950 misses. The parent must be
     * a ViewGroup.
     */
    private boolean isTouchOnVisibilityToggle(final MotionEvent e) {
        if (visibilityToggle != null) {
            visibilityToggle.getDrawingRect(visibleRect);
            ((ViewGroup) getParent()).offsetDescendantRectToMyCoords(visibilityToggle, visibleRect);
            return visibleRect.contains((int) e.getX(), (int) e.getY());
        }
        return false;
    }

    /**
     * Cached features are shown at once. Otherwise the listener is registered before loadPackage,
     * so the repository's onStart, onSuccess and onError callbacks drive the loading state.
     */
    private void loadFeatures(final Ad ad) {
        final String adId = ad.getId();
        if (featureRepository.hasFeatures(adId)) {
            showFeatures(ad, featureRepository.getFeatures(adId));
        } else {
            if (packageCallback == null) packageCallback = new PackageCallback(currentAd);
            featureRepository.addListener(packageCallback);
            // Shows the indicator right away, before the repository calls onStart.
            loadingIndicator.setVisibility(VISIBLE);
            featureRepository.loadPackage(ad);
        }
    }

    @Override
    protected void onRestoreInstanceState(@Nullable final Parcelable state) {
        // Expects the Bundle built by onSaveInstanceState; any other Parcelable would throw a
        // ClassCastException here.
        final Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("SuperState"));
        userCollapsed = ((Bundle) state).getBoolean("User_Collapsed", false);
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable parcelable = super.onSaveInstanceState();
        final Bundle bundle = new Bundle();
        // The keys must match the ones read in onRestoreInstanceState. The parent's state is
        // wrapped rather than replaced.
        bundle.putBoolean("User_Collapsed", userCollapsed);
        bundle.putParcelable("SuperState", parcelable);
        return bundle;
    }

    private void setLoadingState(boolean loading) {
        // The indicator and the content are never visible together.
        loadingIndicator.setVisibility(loading ? VISIBLE : GONE);
        contentScrollView.setVisibility(loading ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the repost offer with two choices. One buys a repost order for the SELLER_VIP selling
     * point that includes the bump-up feature; the other reposts without buying and passes the
     * feature along in the extras.
     */
    private void showBumpUpOffer(final Ad ad, final PurchasableFeature feature) {
        repostView.setVisibility(View.VISIBLE);
        repostView.hideCloseButton();
        repostView.setBumpUp(feature);
        repostView.setWithBumpUpListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final PurchasableItemOrder order = new PurchasableItemOrder(ad.getId(), FeatureConstants$SellingPoint.SELLER_VIP);
                order.addFeatureToOrder(ad.getId(), feature);
                order.setRepost(true);
                // The cast requires the view's context to be a DrawerActivity.
                AppConfig.getInstance()
                    .createAgentForDrawer((DrawerActivity) getContext())
                    .purchase(order);
            }
        });
        repostView.setWithoutBumpUpListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                final Bundle bundle = new Bundle();
                bundle.putBoolean("nudge_bump_up", true);
                bundle.putParcelable("bump_up", feature);
                new RepostAdController(ad).repostWithExtras(bundle);
            }
        });
    }

    private void showPerformanceTip(@NonNull final Ad ad) {
        AdPerformanceTip tip = genericTipsPresenter.selectTip(ad);
        // A share tip is dropped, so the pair carries no tip and AdShare shows its share buttons
        // instead.
        if (tip instanceof SharePerformanceTip) tip = null;
        AdPerformanceTipPair pair = new AdPerformanceTipPair(ad, tip);
        // Posted sticky so that AdShare still receives the pair if it registers later.
        EventBus.getDefault().postSticky(pair);
        genericTipsPresenter.showTip(pair.getTip());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final RepostSuccessEvent repostSuccessEvent) {
        // Every repost success hides the repost offer. Only one for currentAd re-posts the
        // details event as SELLER_VIP, which runs onEventMainThread again.
        hideRepostView();
        if (repostSuccessEvent.getAd().equals(currentAd)) {
            EventBus.getDefault().postSticky(new AdDetailsLoadedEvent(currentAd, PageType.SELLER_VIP));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AdDetailsLoadedEvent event) {
        final Ad ad = event.getAd();
        // Accepts the first ad, or a newer object for the same ad id. Once currentAd is set,
        // events for a different ad id are ignored; for example, with currentAd id "A" an event
        // for "B" changes nothing. For an expired ad only currentAd is updated.
        if ((currentAd == null) || !isDifferentAd(ad)) {
            currentAd = ad;
            if (!ad.isExpired()) {
                // The 500 ms delay runs after the current details event has been handled.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(AdPerformanceBottomSheet.this);
                        if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                            // only auto expand if the user hasn't collapsed the bottom sheet
                            if (!userCollapsed) bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                        // Any sticky start event still present, whatever its ad, is treated as
                        // loading still in progress, so the indicator stays.
                        if (EventBus.getDefault().getStickyEvent(AdLoadingStartedEvent.class) == null) {
                            setLoadingState(false);
                        }
                    }
                }, 500L);
                // An eligible ad goes through feature loading, which ends in a bump-up offer or a
                // tip. Any other ad gets a tip directly.
                if (tipTracker.isEligible(currentAd)) {
                    loadFeatures(currentAd);
                } else {
                    showPerformanceTip(currentAd);
                }
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        final EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            // Leaving the bus while hidden means sticky details and loading events are delivered
            // again on the next registration.
            eventBus.unregister(this);
            disposables.clear();
        }
    }
}
