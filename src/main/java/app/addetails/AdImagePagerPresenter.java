/*
 * Drives the ad image pager: it loads the ad's pictures, keeps the current page and picture count
 * for the position/total counter, picks one feature flag badge, and fades the counter and badge as
 * the app bar collapses. bind must run first so that pictureCount and currentAd hold the ad's
 * values before page or removal events arrive. Scroll events store the offset that isPastThreshold
 * later reads to decide whether the shared element transition name is cleared.
 */
package app.addetails;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.views.AdDetailsImagePager;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.UiUtils;
import com.ebay.app.quaveRia.FeatureConstants;

import java.util.List;

import app.config4.AppConfig;
import app.events.OffsetChangedEvent;

/**
 * Presenter that implements custom behaviour around each ad details page.
 */
public class AdImagePagerPresenter implements ViewPager.OnPageChangeListener {

    private int currentPosition = 0;
    protected AdDetailsImagePager pager;
    private Ad currentAd;
    private int pictureCount = 0;
    private AppConfig appConfig;
    private int scrollOffset;

    public AdImagePagerPresenter(AdDetailsImagePager adDetailsImagePager) {
        this(AppConfig.getInstance(), adDetailsImagePager);
    }

    protected AdImagePagerPresenter(AppConfig appConfig, AdDetailsImagePager adDetailsImagePager) {
        this.appConfig = appConfig;
        pager = adDetailsImagePager;
    }

    /**
     * Falls back to 2 off-screen pages when the preference is unset.
     */
    private int getOffscreenLimit() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(pager.getContext());
        return preferences.getInt("VIPOffScreenPageLimit", 2);
    }

    /**
     * Counts the number of pictures for a given ad.
     *
     * @param ad - Ad
     * @return the number of pictures of the given ad
     */
    private int countPictures(Ad ad) {
        return ad.getPictureCount();
    }

    /**
     * Updates the text that displays the count
     */
    private void updateCountText() {
        // Positions are zero-based, so the first of five pictures shows as 1/5.
        pager.setImageCountText(Integer.toString(currentPosition + 1) + "/" + Integer.toString(pictureCount));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Delegates to K0, whose body is empty.
        K0(state);
    }

    public void K0(int value) {
        //Do nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //Do nothing
    }

    @Override
    public void onPageSelected(int position) {
        N0(position);
    }

    /**
     * Positions at or past pictureCount hide the counter; with 3 pictures, positions 0 to 2 show
     * 1/3 to 3/3 and position 3 hides it.
     */
    public void N0(int position) {
        setCurrentPosition(position);
        if (position < pictureCount) {
            updateCountText();
        } else {
            pager.hideImageCount();
        }
    }

    public boolean isPastThreshold() {
        // The threshold is -150 dp in pixels, so this is true once the stored offset is 150 dp or
        // more below zero.
        int threshold = UiUtils.dpToPxFromContext(pager.getContext(), -150);
        return scrollOffset <= threshold;
    }

    public void resetTransition() {
        // remove shared element transitions if the user scrolled far enough
        if (isPastThreshold()) {
            pager.setImageViewPagerTransitionName(null);
        }
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void onAdRemoved(String adId) {
        // Only removal of the currently bound ad shows the placeholder; empty ids and calls before
        // any bind are ignored.
        if (!TextUtils.isEmpty(adId) && currentAd != null && adId.equals(currentAd.getId())) {
            pager.showPlaceholder();
        }
    }

    public void onScroll(OffsetChangedEvent offsetChangedEvent) {
        if (offsetChangedEvent.offsetChanged) {
            int appBarHeight = offsetChangedEvent.appBarHeight;
            int offset = offsetChangedEvent.offset;
            scrollOffset = offset;
            // The fade spans the first 20% of the app bar height: with height 500 the threshold is
            // 100, and offsets 0, -50 and -100 give alpha 1, 0.5 and 0, with the count view at 0.8
            // of that.
            int threshold = (int) (appBarHeight * 0.2);

            // as the list scrolls up, calculate the values to fade out the views to zero alpha
            if (threshold > 0) {
                float alpha = Math.min(1, (float) (offset + threshold) / threshold);
                pager.setImageCountViewAlpha(alpha * 0.8f);  // set to slightly transparent
                pager.setFeatureFlagAlpha(alpha);
            }
        }
    }

    public void bind(Ad ad, PageType pageType) {
        // A null ad resets the count, hides the counter and releases the adapter; both paths end
        // by refreshing the adapter.
        if (ad != null) {
            currentAd = ad;
            showFeatureFlags(ad);
            // Set before the counter text is built, since updateCountText and N0 both read it.
            pictureCount = countPictures(ad);

            pager.initAdapter(ad);
            pager.setOffScreenPageLimit(getOffscreenLimit());

            List<String> imageUrlList = ad.getPictures().getImagePanelPictureList();
            pager.setImageUrls(imageUrlList);

            if (pictureCount > 0) {
                updateCountText();
            } else {
                pager.hideImageCount();
            }
        } else {
            pictureCount = 0;
            pager.hideImageCount();
            pager.releaseAdapter();
        }
        pager.refreshAdapter();
    }

    public void showFeatureFlags(Ad ad) {
        // Badges are tried in a fixed order, and only the first that is both listed in the config
        // and true for the ad is shown; a missing list hides the badge.
        List<String> featureFlags = (List<String>) appConfig.getFeatureDisplayMap().get(FeatureConstants.FeatureDisplay.FEATURE_FLAG);
        if (featureFlags != null) {
            if (featureFlags.contains("SUPER_PREMIUM_AD") && ad.isPremium()) {
                pager.setFeatureFlag(R.string.PackagePremium, R.color.feature_premium);

            } else if (featureFlags.contains("PREMIUM_AD") && ad.isFeatured()) {
                pager.setFeatureFlag(R.string.PackageFeatured, R.color.feature_featured);

            } else if (featureFlags.contains("AD_GP_TOP_AD") && ad.isTopAd()) {
                pager.setFeatureFlag(R.string.PromoteTopAd, R.color.feature_top_ad);

            } else if (featureFlags.contains("AD_URGENT") && ad.isUrgent()) {
                pager.setFeatureFlag(R.string.PromoteUrgent, R.color.feature_urgent);

            } else if (featureFlags.contains("AD_FEATURED") && ad.isFeatured()) {
                pager.setFeatureFlag(R.string.FeatureFeaturedLabel, R.color.feature_featured);

            } else if (featureFlags.contains("AD_REDUCED") && ad.isReduced()) {
                pager.setFeatureFlag(R.string.PromoteReduced, R.color.feature_reduced);

            } else {
                pager.hideFeatureFlag();
            }
        } else {
            pager.hideFeatureFlag();
        }
    }
}
