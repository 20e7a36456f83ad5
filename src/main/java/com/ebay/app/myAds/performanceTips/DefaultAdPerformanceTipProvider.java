/*
 * Picks one performance tip for an ad. chooseTip walks the PerformanceCondition constants in
 * declaration order and calls the matching per-condition method; the first non-null tip is
 * returned, so earlier conditions win. When none matches, it falls back to DefaultPerformanceTips,
 * which rotates the share and reply-quickly tips using counters kept in the enum constants. Those
 * counters are shared by every provider in the process. The per-condition methods are protected,
 * so a subclass can change what each returns; siteConfig and categoryManager are read only by the
 * photo checks.
 */
package com.ebay.app.myAds.performanceTips;

import androidx.annotation.NonNull;

import app.search5.ConfigLimits;
import categories.CategoryRepository;
import app.config4.AppConfig;
import util.StringUtils;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.common.models.ad.Ad;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;


public class DefaultAdPerformanceTipProvider {
    private AppConfig siteConfig;
    private CategoryRepository categoryManager;
    private ConfigLimits      statsProvider;

    /**
     * Declaration order is the check order in chooseTip, so moving a constant changes which tip
     * wins when an ad matches several conditions.
     */
    enum PerformanceCondition {
        AD_EXPIRED,
        AD_PAUSED,
        AD_PENDING,
        AD_PENDING_PAYMENT,
        UNANSWERED_MESSAGE,
        AD_EXPIRES_SOON,
        NO_PHOTOS,
        MINIMAL_PHOTOS,
        AD_IS_OLD,
        MINIMAL_DESCRIPTION,
        MINIMAL_TITLE
    }

    /**
     * Uses the process-wide singletons; the other constructor lets callers supply their own
     * collaborators.
     */
    public DefaultAdPerformanceTipProvider() {
        this(AppConfig.getInstance(),
             CategoryRepository.getInstance(),
             ConfigLimits.getInstance());

    }

    public DefaultAdPerformanceTipProvider(AppConfig siteConfig, CategoryRepository categoryManager, ConfigLimits statsProvider) {
        this.siteConfig = siteConfig;
        this.categoryManager = categoryManager;
        this.statsProvider = statsProvider;
    }

    private AdPerformanceTip pendingTip(Ad ad) {
        if (ad.isPending()) {
            return new PendingAdPerformanceTip(ad);
        }
        return null;
    }

    protected AdPerformanceTip expiredTip(Ad ad) {
        if (ad.isExpired()) {
            return new ExpiredAdPerformanceTip(ad);
        }
        return null;
    }

    /**
     * Always returns null here, so the UNANSWERED_MESSAGE step never yields a tip unless a
     * subclass overrides this.
     */
    protected AdPerformanceTip unansweredMessageTip(Ad ad) {
        return null;
    }

    /**
     * Always returns null here, so the AD_EXPIRES_SOON step never yields a tip unless a subclass
     * overrides this.
     */
    protected AdPerformanceTip unusedTip(Ad ad) {
        return null;
    }

    /**
     * Serves both photo conditions, so overriding it changes the tip for zero photos and for few
     * photos alike.
     */
    protected NoPhotosPerformanceTip noPhotosTip(Ad ad) {
        return new NoPhotosPerformanceTip(ad);
    }

    protected AdPerformanceTip pausedTip(Ad ad) {
        if (ad.isPaused()) {
            return new PausedAdPerformanceTip(ad);
        }
        return null;
    }

    protected AdPerformanceTip pendingPaymentTip(Ad ad) {
        if (ad.isPayable()) {
            return new PendingPaymentPerformanceTip(ad);
        }
        return null;
    }

    /**
     * For example, a 299-character description yields the tip, while 300 or more yields null.
     */
    protected AdPerformanceTip minimalDescriptionTip(Ad ad) {
        String description = ad.getDescription();

        // A missing description counts as too short.
        if (description != null && description.length() >= 300) {
            return null;
        }
        return new MinimalDescriptionPerformanceTip(ad);
    }

    /**
     * A null title counts as length 0. "TV" (2) gets the tip and "Bed" (3) does not.
     */
    protected AdPerformanceTip minimalTitleTip(Ad ad) {
        int length = ad.getTitle() != null ? ad.getTitle().length() : 0;

        if (length < 3){
            return new MinimalTitlePerformanceTip(ad);
        }

        return null;

    }

    /**
     * Ads in the feature-key category or below it never get a photo tip. Example: an ad with 2
     * pictures fails the NO_PHOTOS check (2 > 0) but matches MINIMAL_PHOTOS (2 <= 3), and both
     * return the same tip type.
     */
    protected AdPerformanceTip photoCountTip(Ad ad, int minimum) {
        if (!isInTopCategory(ad) && ad.getPictureCount() <= minimum) {
            return noPhotosTip(ad);
        }
        return null;
    }

    /**
     * Only ads with price type SPECIFIED_AMOUNT older than 30 days qualify: 31 days gives the tip,
     * 30 does not. The isEmpty guard keeps a null price type from reaching equals.
     */
    protected AdPerformanceTip oldAdTip(Ad ad) {
        String priceType = ad.getPriceType();
        if (!StringUtils.isEmpty(priceType) && priceType.equals("SPECIFIED_AMOUNT") && ad.getPostAgeInDays() > 30) {
            return new OldAdPerformanceTip(ad);
        }

        return null;
    }

    /**
     * Select a highly targeted tip from a sorted list of conditions or, if no suitable tip is found, then assume some
     * default safe tips to offer instead.
     *
     * @param ad the ad to apply this to
     * @return a suitable tip
     */
    public AdPerformanceTip chooseTip(Ad ad) {
        // Each iteration overwrites tip, so only the current condition's result is tested.
        AdPerformanceTip tip = null;

        for (PerformanceCondition cond : PerformanceCondition.values()) {
            switch (cond) {
                case AD_EXPIRED:
                    tip = expiredTip(ad);
                    break;
                case AD_PAUSED:
                    tip = pausedTip(ad);
                    break;
                case AD_PENDING:
                    tip = pendingTip(ad);
                    break;
                case AD_PENDING_PAYMENT:
                    tip = pendingPaymentTip(ad);
                    break;
                case UNANSWERED_MESSAGE:
                    tip = unansweredMessageTip(ad);
                    break;
                case AD_EXPIRES_SOON:
                    tip = unusedTip(ad);
                    break;
                case NO_PHOTOS:
                    tip = photoCountTip(ad, 0);
                    break;
                case MINIMAL_PHOTOS:
                    tip = photoCountTip(ad, 3);
                    break;
                case AD_IS_OLD:
                    tip = oldAdTip(ad);
                    break;
                case MINIMAL_DESCRIPTION:
                    tip = minimalDescriptionTip(ad);
                    break;
                case MINIMAL_TITLE:
                    tip = minimalTitleTip(ad);
                    break;
            }

            // First non-null wins. A paused ad with no photos gets PausedAdPerformanceTip because
            // AD_PAUSED precedes NO_PHOTOS.
            if (tip != null) {
                break;
            }
        }

        // Reached only when no condition produced a tip. The fallback advances the shared rotation
        // counters, so each call here changes what the next one returns.
        if (tip == null) {
            tip = DefaultAdPerformanceTipProvider.DefaultPerformanceTips.nextTip(ad);
        }

        return tip;
    }

    /**
     * True when the ad's category id equals the configured feature key, or when that category has
     * the key as a parent according to equalsOrHasParent.
     */
    protected boolean isInTopCategory(Ad ad) {
        HierarchicalItem topCatAd  = categoryManager.getCategoryById(ad.getCategoryId());
        return siteConfig.getFeatureKey().equals(topCatAd.getId())
                || topCatAd.equalsOrHasParent(siteConfig.getFeatureKey());
    }

    /**
     * A value of -1 is excluded. Any other value up to 3 counts: 3 or 0 days remaining returns
     * true, and 4 returns false.
     */
    public boolean isExpiringSoon(@NonNull Ad ad) {

        //show expiringSoon for 3 days remaining
        long   remaining   = ad.daysUntilAdExpires();

        return (remaining != -1 && remaining <= 3);
    }

    /**
     * The ad model carries no rejection message, so the default provider reports none (as with
     * unansweredMessageTip); a provider for a site whose ads carry one overrides this.
     */
    public boolean hasRejectionMessage(@NonNull Ad ad) {
        return false;
    }

    /**
     * Ordering in this enum is very meaningful in that it indicates preference of suggestion order (similar to a sorted map)
     */
    public enum DefaultPerformanceTips {
        SHARE_AD(0.5f),
        REPLY_QUICKLY(0.5f);

        /**
         * Per-constant counter that lives as long as the enum class, so counts accumulate across
         * all providers and ads.
         */
        private int timesShown = 0;
        private static final List<DefaultPerformanceTips> VALUES =
                Collections.unmodifiableList(Arrays.asList(values()));
        /**
         * Target share of all default tips shown. The two constants' targets sum to 1.
         */
        private final float                               percentPriority;

        DefaultPerformanceTips(float priority) {
            this.percentPriority = priority;
        }

        /**
         * Returns the first constant in declaration order whose share of shows is at or under its
         * target, and counts it. From zero: SHARE_AD (total 0), then REPLY_QUICKLY (share 1/1 >
         * 0.5, reply 0/1), then SHARE_AD again (1/2 <= 0.5), so the two alternate. With both
         * targets at 0.5 the shares sum to 1, so one share is always at or under 0.5 and the
         * fallback below is not reached.
         */
        @NonNull
        private static DefaultPerformanceTips pickTip() {
            int total = totalTimesShown();

            for (DefaultPerformanceTips value : VALUES) {
                if (total == 0 || (float) value.timesShown / total <= value.percentPriority) {
                    value.timesShown++;
                    return value;
                }
            }

            // All tips seen as many times as target proportion requires, so just show the first (most preferable) again
            return VALUES.get(0);
        }

        /**
         * Sum of all counters; it is 0 only before any default tip has been picked.
         */
        private static int totalTimesShown() {
            int total = 0;

            for (DefaultPerformanceTips t : VALUES) {
                total += t.timesShown;
            }

            return total;
        }

        /**
         * Maps the picked constant to its tip object. Calling this advances the rotation even if
         * the caller discards the tip.
         */
        public static AdPerformanceTip nextTip(Ad ad) {
            DefaultPerformanceTips tip = pickTip();

            switch (tip) {
                case SHARE_AD:
                    return new SharePerformanceTip(ad);
                case REPLY_QUICKLY:
                    return new ReplyQuicklyPerformanceTip(ad);
            }

            return null;
        }
    }
}
