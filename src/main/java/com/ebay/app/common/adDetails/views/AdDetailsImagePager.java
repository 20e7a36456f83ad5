/*
 * Inflates an image pager together with a placeholder image, a feature banner and an image-count
 * badge, and hands the paging logic to an AdImagePagerPresenter, which drives the view through its
 * public setters. Ad data reaches the presenter through setAd or through the sticky
 * AdDetailsLoadedEvent, and the event path binds at most once per visible period. The view is
 * registered on the default EventBus only while its window is visible. In that state it receives
 * touch, scroll-offset, ad-removal and image-load events. Hiding the window unregisters it and
 * removes the pager's touch listener. The presenter's current position is kept across state saves
 * through VipImagePagerState.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import logging.Logger;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.UiUtils;
import com.ebay.app.common.views.PatchedViewPager;

import mellatec.GalleryPagerAdapter;

import ads.DetailImageLoader;

import app.addetails.AdImagePagerPresenter;

import app.ads.model2.AdDetailsLoadedEvent;
import app.ads.model2.AdIdHolder;
import app.ads.model2.AdImageRequest;
import adevents.TouchEvent;

import app.events.OffsetChangedEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The parent class for the VIP image pager.
 */
public class AdDetailsImagePager extends FrameLayout {
    /**
     * Built lazily by getPresenter so a subclass can supply another presenter; the constructor
     * assigns it, so the rest of the class uses it without null checks.
     */
    protected AdImagePagerPresenter presenter;
    /**
     * Set once the sticky AdDetailsLoadedEvent has been bound, so a redelivery of that event does
     * not bind again; cleared when the window stops being visible.
     */
    private boolean presenterLoaded = false;
    private static final String TAG = Logger.forClass(AdDetailsImagePager.class);

    private PatchedViewPager viewPager;
    private TextView featureBanner;
    private LinearLayout imageCountView;
    /**
     * Stays null until initAdapter gets a non-null ad, which is why every method using it checks
     * for null first.
     */
    private GalleryPagerAdapter adapter;
    /**
     * Read only when initAdapter creates or updates the adapter, so a category set afterwards has
     * no effect until the next initAdapter call.
     */
    private String gaEventCategory;
    private final ImageView placeholderView;

    private TextView imageCountText;

    public AdDetailsImagePager(Context context) {
        this(context, null);
    }

    public void setOffScreenPageLimit(int limit) {
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(limit);
        }
    }

    /**
     * Falls back to the business logo URL only for a jobs ad that has no first VIP image URL; any
     * other ad returns the VIP URL as it is, even if empty.
     */
    private String getDisplayImageUrl(Ad ad) {
        String imageUrl = ad.getPictures().getFirstImageUrlForVip();
        if (ad.isJobsAd() && TextUtils.isEmpty(imageUrl)) {
            imageUrl = ad.getJobListingBusinessLogoUrl();
        }
        return imageUrl;
    }

    public void setImageUrls(List<String> urls) {
        if (adapter != null) {
            adapter.setImages(this, urls);
        }
    }

    /**
     * Asks the adapter for the view of the pager's current item; returns null until both adapter
     * and pager exist.
     */
    protected View getPagerView() {
        if (adapter != null && viewPager != null) {
            int currentPosition = viewPager.getCurrentItem();
            return adapter.getViewAtPosition(viewPager, currentPosition);
        }
        return null;
    }
    /**
     * Detects taps on the pager: it remembers where a press started, and a release within
     * touchSlop of that point clicks the current page view.
     */
    private class OnSwipeTouchListener implements OnTouchListener {

        private float downX = 0;
        private float downY = 0;
        private float touchSlop;

        OnSwipeTouchListener() {
            // The slop is 5 dp in pixels, so on a density-2 screen it is 10 px.
            touchSlop = UiUtils.dpToPxFromContext(AppInstance2.getInstance(), 5);
        }

        /**
         * Both axes must stay within the slop. With a 10 px slop, a release 8 px right and 12 px
         * down is not a tap.
         */
        private boolean isWithinTouchSlop(float x1, float x2, float y1, float y2) {
            return Math.abs(x1 - x2) <= touchSlop &&
                    Math.abs(y1 - y2) <= touchSlop;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    downX = event.getX();
                    downY = event.getY();
                    // Returning false leaves the down event to the pager, so a following swipe
                    // still pages normally.
                    return false;
                }
                case MotionEvent.ACTION_UP: {
                    // A release close to the press point counts as a tap on the current page
                    if (isWithinTouchSlop(downX, event.getX(), downY, event.getY())) {
                        View pagerView  = getPagerView();
                        if (pagerView != null) {
                            pagerView.performClick();
                            // Consuming the release stops the pager from also handling it; when no
                            // page view exists, control reaches the final return false.
                            return true;
                        }
                    }
                }
            }
            return false;
       }
   }

    /**
     * One listener instance is reused: set in the constructor, attached again when the window
     * becomes visible and removed when it is hidden.
     */
    private OnTouchListener touchListener = new OnSwipeTouchListener();

    /**
     * Because the constructor calls this method, an override in a subclass decides which presenter
     * the pager is wired to.
     */
    public AdImagePagerPresenter getPresenter() {
        if (presenter == null) {
            presenter = new AdImagePagerPresenter(this);
        }
        return presenter;
    }

    public AdDetailsImagePager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsImagePager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching the layout to this view lets the findViewById calls below find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_image_pager, this, true);

        // The presenter has to exist before it is handed to the pager a few lines below.
        presenter = getPresenter();
        placeholderView = findViewById(R.id.vip_placeholder);

        viewPager = findViewById(R.id.view_pager);
        viewPager.c(presenter);
        viewPager.setOnTouchListener(touchListener);

        featureBanner = findViewById(R.id.feature_banner);

        imageCountView = findViewById(R.id.image_count_view);
        imageCountText = findViewById(R.id.image_count_text);
    }

    public void showPlaceholder() {
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
            // Fills the placeholder with the window background colour until an image is loaded
            // into it.
            placeholderView.setImageResource(R.color.windowBackground);
        }
    }


    public void setImageViewPagerTransitionName(String name) {
        if (viewPager != null) {
            ViewCompat.setTransitionName(viewPager, name);
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.k();
        }
    }

    /**
     * Creates the pager adapter for the given ad, or updates the existing one.
     */
    public void initAdapter(Ad ad) {
        Context contextWrapper = getContext();
        if (contextWrapper == null || ad == null) {
            return;
        }

        // The first call creates the adapter and attaches it to the pager; later calls reuse it
        // and pass in the new ad and the current category.
        if (adapter == null) {
            adapter = new GalleryPagerAdapter(contextWrapper, ad, gaEventCategory);
            if (viewPager != null) {
                viewPager.setAdapter(adapter);
            }
        } else {
            adapter.updateAd(ad, gaEventCategory);
        }
    }


    /**
     * Touches posted on the bus, for example from the enclosing scroll view, are fed straight into
     * the pager so that swipes over the image area page it. This happens only while the view is
     * attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TouchEvent touchEvent) {
        MotionEvent event = touchEvent.getEvent();
        if (viewPager != null && isAttachedToWindow()) {
            try {
                viewPager.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "Error when passing on touch event to image pager");
            }
        }
    }

    /**
     * Sticky delivery hands over an event posted before registration as soon as the view
     * registers; the flag limits binding to once until the window is hidden.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdDetailsLoadedEvent event) {
        if (!presenterLoaded) {
            presenterLoaded = true;
            presenter.bind(event.getAd(), event.getPageType());
        }
    }

    /**
     * Represents the saved state of the image pager.
     */
    private static class VipImagePagerState extends BaseSavedState {
        private int position = 0;

        /**
         * Reads in the same order that writeToParcel writes: parent state first, then the position
         * int.
         */
        VipImagePagerState(Parcel in) {
            super(in);
            position = in.readInt();
        }

        int getPosition() {
            return position;
        }

        void setPosition(int pos) {
            position = pos;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }

        VipImagePagerState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<VipImagePagerState> CREATOR = new Parcelable.Creator<VipImagePagerState>() {
            public VipImagePagerState createFromParcel(Parcel in) {
                return new VipImagePagerState(in);
            }

            public VipImagePagerState[] newArray(int size) {
                return new VipImagePagerState[size];
            }
        };
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a VipImagePagerState is handled: the parent state is unwrapped and restored, and
        // the saved position goes to the presenter rather than the pager.
        if (state != null && (state instanceof VipImagePagerState)) {
            final VipImagePagerState vipState = (VipImagePagerState)state;
            super.onRestoreInstanceState(vipState.getSuperState());
            presenter.setCurrentPosition(vipState.getPosition());
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        VipImagePagerState pagerState = new VipImagePagerState(super.onSaveInstanceState());
        // The saved position comes from the presenter, not from the pager's current item.
        pagerState.setPosition(presenter.getCurrentPosition());
        return pagerState;
    }

    public void releaseAdapter() {
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * Only resets the presenter's transition; bus registration and the adapter are left unchanged.
     */
    public void detachPresenter() {
        presenter.resetTransition();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        // On becoming visible, the pager goes back to page 0 and the presenter is told that page
        // is selected. The isRegistered check avoids registering twice, which EventBus rejects.
        if (visibility == View.VISIBLE) {
            viewPager.setOnTouchListener(touchListener);
            viewPager.setCurrentItem(0);
            AdImagePagerPresenter pagerPresenter = getPresenter();
            pagerPresenter.onPageSelected(viewPager.getCurrentItem());
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            // Clearing the flag lets the sticky AdDetailsLoadedEvent bind again the next time the
            // window is shown.
            presenterLoaded = false;
            eventBus.unregister(this);
            viewPager.setOnTouchListener(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OffsetChangedEvent event) {
        presenter.onScroll(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdIdHolder adIdHolder) {
        presenter.onAdRemoved(adIdHolder.getAdId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdImageRequest adImageRequest) {
        // The request is ignored unless its URL is non-empty and both its image view and context
        // are set.
        if (!TextUtils.isEmpty(adImageRequest.getUrl()) && adImageRequest.getImage() != null
            && adImageRequest.getContext() != null) {
            DetailImageLoader.INSTANCE.loadImageWithPlaceholder(adImageRequest.getAdId(),
                adImageRequest.getUrl(), adImageRequest.getImage(), adImageRequest.getContext());
        }

    }

    public ColorStateList getColorStateList(int resId) {
        return ContextCompat.getColorStateList(getContext(), resId);
    }

    public void setAd(Ad ad, PageType pageType) {
        //Load the first image into the placeholder view.
        if (ad.getPictureCount() > 0) {
            DetailImageLoader.INSTANCE.
                loadImageOrFallback(getDisplayImageUrl(ad), ad.getId(), placeholderView, getContext());
        }
        presenter.bind(ad, pageType);
    }

    public void hideImageCount() {
        if (imageCountView != null) {
            imageCountText.setText("");
            imageCountView.setVisibility(View.GONE);
        }
    }

    public void setImageCountText(String countText) {
        if (imageCountText != null && imageCountView != null) {
            imageCountText.setText(countText);
            imageCountView.setVisibility(View.VISIBLE);
        }
    }

    public void setImageCountViewAlpha(float alpha) {
        if (imageCountView != null) {
            imageCountView.setAlpha(alpha);
        }
    }



    public void setFeatureFlagAlpha(float alpha) {
        // Alpha is applied only while the banner is shown, meaning it is visible and every
        // ancestor is visible too.
        if (featureBanner != null && featureBanner.isShown()) {
            featureBanner.setAlpha(alpha);
        }
    }

    public void hideFeatureFlag() {
        if (featureBanner != null) featureBanner.setVisibility(GONE);
    }

    public void setFeatureFlag(@StringRes int res, @ColorRes int color) {
        if (featureBanner != null) {
            featureBanner.setVisibility(VISIBLE);
            featureBanner.setText(res);
            // The background tint comes from the given colour resource, resolved through
            // getColorStateList.
            ViewCompat.setBackgroundTintList(featureBanner, getColorStateList(color));
        }
    }

    public void setGaEventCategoryForZoom(String category) {
        gaEventCategory = category;
    }


}
