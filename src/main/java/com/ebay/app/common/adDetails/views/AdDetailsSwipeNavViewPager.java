/*
 * Shows the ad details content as the middle page of a pager, with optional blank placeholder
 * pages for the previous and next ads on either side. Swiping onto a placeholder does not move to
 * that page; it posts an AdPositionEvent with the list position of the ad to show. setup supplies
 * the position, repository and ad, and must run before the first draw, because a one-time pre-draw
 * hook then builds the page list and adapter. A page listener records a pending value through N0,
 * and when scrolling settles in K0 it compares that value with the main content's index to choose
 * previous, next or no navigation. The placeholder spinners show while dragging and are hidden
 * when the pager settles without navigating.
 */
package com.ebay.app.common.adDetails.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.repositories.AdRepository2;
import com.ebay.app.common.views.PatchedViewPager;
import com.velderex.analytics.AnalyticsBuilder;

import java.util.ArrayList;
import java.util.List;

import ads.DetailImageLoader;

import app.config4.AppConfig;

import app.events.AdPositionEvent;

import org.greenrobot.eventbus.EventBus;

import repository.SingleAdRepository;

public class AdDetailsSwipeNavViewPager extends PatchedViewPager {
    public interface SwipeNavListener {
        void onSwipePrevious();
        void onSwipeNext();
    }

    /**
     * The ad currently shown: the one passed to setup, or the cached ad at position when setup
     * gets null.
     */
    private Ad ad;
    private int position;
    private AdRepository2 adsRepository;

    private Activity activity;
    private SwipeRefreshLayout refreshFirst;
    private SwipeRefreshLayout refreshLast;

    private View blankPageFirst;
    private View mainContent;
    private View blankPageLast;
    private List<View> pages = new ArrayList<>();

    private boolean pagerReady = false;
    /**
     * The index of the first cached ad with a VIP, found once in setup; it stays 0 when no ad has
     * one, and showPages uses it to decide whether to drop the previous page.
     */
    private int firstVipIndex = 0;

    /**
     * The position field is never changed here; each swipe only posts the target index, and the
     * forward swipe can also request more ads.
     */
    private SwipeNavListener listener = new SwipeNavListener() {
        @Override
        public void onSwipePrevious() {
            sendSwipeAnalytics(true);

            // go backwards as far as the first VIP
            int newPosition = position - 1;
            // Example: at position 5, with ads 4 and 3 lacking a VIP and ad 2 having one,
            // newPosition ends at 2; the loop stops at 0, so 0 is posted even if that ad has no
            // VIP.
            while (newPosition > 0 && hasNoVipAt(newPosition)) {
                newPosition--;
            }

            EventBus.getDefault().post(new AdPositionEvent(newPosition));
        }

        private boolean shouldLoadMore(int newPosition) {
            // More ads are requested when the target lies within five of the end of the cache,
            // e.g. target 16 with 20 cached gives 21 >= 20, and only if the repository reports
            // more to load.
            return newPosition + 5 >= adsRepository.getCurrentSize() && adsRepository.canLoadMore();
        }

        private void loadMoreAds() {
            adsRepository.getAds(false, true);
        }

        @Override
        public void onSwipeNext() {
            int newPosition = position;
            int adCount = adsRepository.getCurrentSize();

            // When the shown ad is no longer in the repository, the ad at the same index becomes
            // the current one and the position is not advanced.
            if (isAdMissing()) {
                ad = getAdAt(position);
            }
            else {
                newPosition++;
            }

            // go forwards as far as the first VIP
            while (newPosition < adCount - 1 && hasNoVipAt(newPosition)) {
                newPosition++;
            }

            if (shouldLoadMore(newPosition)) {
                loadMoreAds();
            }

            sendSwipeAnalytics(false);
            EventBus.getDefault().post(new AdPositionEvent(newPosition));
        }
    };

    private class SwipePagerAdapter extends PagerAdapter {
        @Override
        public int e() {
            // The page count is whatever showPages added: the main content plus zero, one or two
            // placeholders.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are existing child views of this pager, returned as they are instead of being
            // created.
            return pages.get(position);
        }

        @Override
        public void b(ViewGroup container, int position, Object object) {
        }
    }

    public AdDetailsSwipeNavViewPager(Context context) {
        this(context, null);
    }

    private Ad getAd() {
        if (ad != null) {
            return ad;
        }
        return getAdAt(position);
    }

    private boolean usesRealRepository() {
        return !(adsRepository instanceof SingleAdRepository);
    }

    private boolean hasNoVipAt(int index) {
        List<Ad> ads = adsRepository.getCachedAds();
        // Out-of-range indexes count as having no VIP, so the scan loops in the listener stop at
        // the list bounds instead of throwing.
        return index < 0 || index >= ads.size() || !ads.get(index).hasVIP();
    }

    private void sendSwipeAnalytics(boolean swipeRight) {
        Ad ad = getAd();

        new AnalyticsBuilder()
            .setAdDetails((ad != null) ? ad.toAdDetails() : null)
            .setLabel("swipeDirection:" + (swipeRight ? "right" : "left"))
            .setDefaultPageName()
            .trackEvent("VIPSwiped");
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Treating nested ViewPagers and RecyclerViews as scrollable lets horizontal drags inside
        // them move the inner view before this pager swipes; the identity check keeps this pager
        // from matching itself.
        return (v != AdDetailsSwipeNavViewPager.this && v instanceof ViewPager)
            || (v != AdDetailsSwipeNavViewPager.this && v instanceof RecyclerView)
            || super.canScroll(v, checkV, dx, x, y);
    }

    private void setupPreDrawLayout() {
        blankPageFirst.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so the pages are built only once, on the first draw
                // after inflation.
                blankPageFirst.getViewTreeObserver().removeOnPreDrawListener(this);

                refreshFirst = (SwipeRefreshLayout) blankPageFirst.findViewById(R.id.blank_page_disabled_swipe_refresh_layout);
                refreshFirst.setColorSchemeResources(R.color.primaryDark);
                // Both refresh layouts are disabled so users cannot pull them; they serve only as
                // spinners driven by showRefreshing and hideRefreshing.
                refreshFirst.setEnabled(false);

                refreshLast = (SwipeRefreshLayout) blankPageLast.findViewById(R.id.blank_page_disabled_swipe_refresh_layout);
                refreshLast.setColorSchemeResources(R.color.primaryDark);
                refreshLast.setEnabled(false);

                int width = getResources().getDisplayMetrics().widthPixels;

                View fakePagerLeft = blankPageFirst.findViewById(R.id.fakeImagePager);
                // Setting the placeholder image height to the screen width makes it square, e.g. a
                // 1080-pixel-wide screen gives a 1080 by 1080 area.
                fakePagerLeft.getLayoutParams().height = width;

                View fakePagerRight = blankPageLast.findViewById(R.id.fakeImagePager);
                fakePagerRight.getLayoutParams().height = width;

                showPages(fakePagerLeft, fakePagerRight);
                return true;
            }
        });
    }

    /**
     * Must be called before the first draw, because showPages reads position and the repository
     * then and returns without setting an adapter if the repository is still null.
     */
    public void setup(android.app.Activity activity, int position, AdRepository2 repository, Ad ad) {
        this.position = position;
        this.adsRepository = repository;
        this.activity = activity;

        if (ad != null){
            this.ad = ad;
        } else {
            this.ad = getAdAt(position);
        }

        List<Ad> ads = this.adsRepository.getCachedAds();
        for (int i = 0; i < ads.size(); i++) {
            if (ads.get(i) != null && ads.get(i).hasVIP()) {
                firstVipIndex = i;
                break;
            }
        }
    }

    private Ad getAdAt(int position) {
        // Returns null instead of throwing when the repository is null or the index is outside the
        // cache.
        return (adsRepository != null && adsRepository.getCachedAds().size() > position && position >= 0) ? adsRepository.getCachedAds().get(position) : null;
    }

    private void hideRefreshing() {
        if (refreshFirst != null && refreshFirst.o()) {
            refreshFirst.setRefreshing(false);
        }
        if (refreshLast != null && refreshLast.o()) {
            refreshLast.setRefreshing(false);
        }
    }

    private void showRefreshing() {
        if (refreshFirst != null && !refreshFirst.o()) {
            refreshFirst.setRefreshing(true);
        }
        if (refreshLast != null && !refreshLast.o()) {
            refreshLast.setRefreshing(true);
        }
    }

    private void loadFirstPicture(@NonNull View view, @NonNull Ad ad) {
        // Skips loading when no activity was set, when the activity is destroyed, or when the ad
        // has no first panel picture.
        if (activity == null || activity.isDestroyed()) return;
        String url = ad.getPictures().getFirstPanelPicture();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final ImageView imageView = (ImageView) view.findViewById(R.id.fakeImage);
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        DetailImageLoader.INSTANCE.displayImage(ad.getId(), url, imageView, activity);
    }

    private boolean isAdMissing() {
        return !adsRepository.contains(ad);
    }

    private void showPages(@NonNull View previousView, @NonNull View nextView) {
        if (adsRepository == null) return;

        // Works on a copy so the size checks and lookups below all see the same list.
        List<Ad> cachedAds = new ArrayList<>(adsRepository.getCachedAds());

        final Ad nextAd;
        if (position < cachedAds.size() - 1) {
            final Ad ad = cachedAds.get(position + 1);
            // A next ad without a VIP is dropped only when it is the last one, e.g. with 10 cached
            // at position 8 and ad 9 lacking a VIP there is no next page.
            nextAd = (!ad.hasVIP() && position == cachedAds.size() - 2) ? null : ad;
        } else {
            nextAd = null;
        }

        final Ad previousAd;
        if (position > 0 && cachedAds.size() > position) {
            final Ad ad = cachedAds.get(position - 1);
            // A previous ad without a VIP is dropped when position is at or before firstVipIndex,
            // since every earlier ad then lacks a VIP.
            previousAd = (!ad.hasVIP() && position <= firstVipIndex) ? null : ad;
        } else {
            previousAd = null;
        }

        AdDetailsViewPolicy viewPolicy = AppConfig.getInstance().getGumtreeUi();
        boolean prevAdVisible = viewPolicy.isPageVisible(previousAd);
        boolean nextAdVisible = viewPolicy.isPageVisible(nextAd);

        // The policy sets only visibility; whether a placeholder is added to pages depends only on
        // its ad being non-null and the repository not being a SingleAdRepository.
        previousView.setVisibility(prevAdVisible ? View.VISIBLE : View.GONE);
        nextView.setVisibility(nextAdVisible ? View.VISIBLE : View.GONE);

        int initialPagerIndex = 0;

        if (previousAd != null && usesRealRepository()) {
            // With a previous page in front, the main content sits at index 1, so the pager opens
            // there instead of at 0.
            initialPagerIndex++;

            pages.add(blankPageFirst);
            loadFirstPicture(blankPageFirst, previousAd);
        }

        // the content is always here
        pages.add(mainContent);

        if (nextAd != null && usesRealRepository()) {
            pages.add(blankPageLast);
            loadFirstPicture(blankPageLast, nextAd);
        }

        setAdapter(new SwipePagerAdapter());
        // A limit of 2 keeps all of the up to three pages attached at once.
        setOffscreenPageLimit(2);
        setCurrentItem(initialPagerIndex);

        // Until this flag is set, N0 ignores the values it receives.
        pagerReady = true;
    }

    public AdDetailsSwipeNavViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        blankPageFirst = findViewById(R.id.blank_page_0);
        mainContent = findViewById(R.id.main_content);
        blankPageLast = findViewById(R.id.blank_page_2);

        // The pre-draw hook is added here because the three child pages can be found only after
        // inflation finishes.
        setupPreDrawLayout();

        c(new ViewPager.OnPageChangeListener() {
            // selected page index, -1 while no selection is pending
            private int scrollState = -1;

            private void notifyNext() {
                if (listener != null) {
                    listener.onSwipeNext();
                }
            }

            private void notifyPrevious() {
                if (listener != null) {
                    listener.onSwipePrevious();
                }
            }

            private boolean hasPendingState() {
                return scrollState != -1;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any positive offset means a drag is under way, so the placeholder spinners
                // start.
                if (positionOffsetPixels > 0) {
                    showRefreshing();
                }
            }

            @Override
            public void K0(int state) {
                if (state == PatchedViewPager.SCROLL_STATE_IDLE) {
                    if (hasPendingState()) {
                        // Pages before the main content map to previous; pages after it map to next.
                        int mainIndex = pages.indexOf(mainContent);
                        if (scrollState < mainIndex) {
                            notifyPrevious();
                        }
                        else if (scrollState > mainIndex) {
                            notifyNext();
                        }
                        else {
                            hideRefreshing();
                        }
                        // Resetting to -1 makes sure one settled swipe triggers navigation only
                        // once.
                        scrollState = -1;
                    }
                    else {
                        // The spinner is hidden when no navigation is pending.
                        hideRefreshing();
                    }
                }
            }

            @Override
            public void N0(int state) {
                if (!pagerReady) {
                    return;
                }

                // K0 reads this value when scrolling settles.
                scrollState = state;
            }
        });
    }
}
