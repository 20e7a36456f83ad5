/*
 * Shows an ad's job highlights as bullet lines, but only when the app config's
 * feature-bullet-points list names the ad's premium tier. The view listens on EventBus only while
 * its window is visible. Each sticky AdDetailsErrorEvent that carries an ad rebuilds the bullets
 * or hides the view.
 */
package com.ebay.app.common.adDetails.views;

import mappers.PotentialBuyersMapper;

import config.AppConfig;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.views.ad.AdFeatureBulletPoints;
import com.ebay.app.quaveRia.FeatureConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import strings.StringUtils;

import v4.AdDetailsErrorEvent;

public class AdDetailsAdFeatureBulletPoints extends AdFeatureBulletPoints {

    public AdDetailsAdFeatureBulletPoints(Context context) {
        this(context, null);
    }

    public AdDetailsAdFeatureBulletPoints(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public AdDetailsAdFeatureBulletPoints(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * SUPER_PREMIUM_AD is checked first, so a premium ad gets that tier even if it is also
     * featured. PREMIUM_AD also needs the ad to be featured and to sit under the root category.
     * For example, with config ["PREMIUM_AD"], a featured ad under the root gets PREMIUM_AD, and
     * the same ad unfeatured is hidden.
     */
    private void updateBulletPoints(Ad ad) {
        // The config value is cast to a list of strings. When that entry is missing, no tier is
        // chosen and the view is hidden.
        List<String> bulletPointNames = (List<String>)
                AppConfig.getInstance().getFeatureDisplays().get(FeatureConstants.FeatureDisplay.FEATURE_BULLET_POINTS);
        String strPremiumType = null;
        if (bulletPointNames != null) {
            if (bulletPointNames.contains("SUPER_PREMIUM_AD") && ad.isPremium()) {
                strPremiumType = "SUPER_PREMIUM_AD";
            } else if (bulletPointNames.contains("PREMIUM_AD")
                    && ad.isFeatured()
                    && isInRootCategory(ad)) {
                strPremiumType = "PREMIUM_AD";
            }
        }
        if (strPremiumType == null) {
            // If the current ad type isn't returned in bulletPointNames
            // just hide it
            setVisibility(View.GONE);
        } else {
            // The chosen tier only gates display. Both tiers show the same highlights.
            List<String> bulletPoints = ad.getJobHighlights();

            List<String> filteredPoints = new ArrayList<>();

            if (bulletPoints != null) {
                for (String str : bulletPoints) {
                    // Empty entries are dropped and each kept entry gets a bullet prefix, so ["",
                    // "Full time"] becomes ["• Full time"].
                    if (!StringUtils.isEmpty(str)) {
                        filteredPoints.add(
                                String.format(Locale.getDefault(),
                                        "\u2022 %s", str));
                    }
                }
            }

            // The view is also hidden when the ad has no non-empty highlights.
            if (filteredPoints.size() > 0) {
                setFeatureBulletPoints(filteredPoints);
            } else {
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * True when the category is the configured root or has the root among its parents.
     */
    private boolean matchesRootCategory(Category category) {
        return AppConfig.getInstance().getRootCategoryId()
                .equals(category.getId())
                || category.equalsOrHasParent(
                AppConfig.getInstance().getRootCategoryId());
    }

    private boolean isInRootCategory(Ad ad) {
        // The ad's category id is resolved to a Category through PotentialBuyersMapper before it
        // is matched.
        return matchesRootCategory(PotentialBuyersMapper.getInstance()
                .getCategory(ad.getCategoryId()));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();

        // Registration is guarded because EventBus rejects registering the same subscriber twice.
        // Any non-visible state unregisters the view.
        if (visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    /**
     * Because the subscription is sticky, the last posted event is delivered again on each
     * registration, so the view refills when it becomes visible. Events without an ad are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsErrorEvent response) {
        Ad ad = response.getAd();

        if (ad != null) {
            updateBulletPoints(ad);
        }
    }
}
