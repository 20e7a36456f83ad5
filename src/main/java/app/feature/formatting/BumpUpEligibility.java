/*
 * Decides whether an ad may be offered a bump up. The ad must be expired and lie outside the
 * excluded categories, checked by its own category id and its top-level category id. It must also
 * carry none of the configured excluded attribute values and have no active bump-up feature.
 * Separately, findBumpUpFeature picks that feature out of a list.
 */
package app.feature.formatting;

import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.quaveRia.models.PurchasableFeature;

import java.util.List;
import java.util.Map;

import app.config4.AppConfig;
import categories.CategoryRepository;

public class BumpUpEligibility {
    private final AppConfig appConfig;
    private final CategoryRepository categoryRepository;

    public BumpUpEligibility() {
        this(AppConfig.getInstance(), CategoryRepository.getInstance());
    }

    /**
     * The category path lookup runs before the status test, so it happens even for ads that are
     * not expired.
     */
    private boolean isExpiredOutsideExcludedCategories(Ad ad) {
        return !appConfig.getDefaultSearchConfig().getExcludedCategoryIds().contains(ad.getCategoryId())
                && !appConfig.getDefaultSearchConfig().getExcludedCategoryIds().contains(categoryRepository.getCategoryPath(ad.getCategoryId()).getL1().getId())
                && Ad.AdStatus.EXPIRED == ad.getStatus();
    }

    private boolean hasBumpUpFeature(Ad ad) {
        return ad.getActiveFeatures().contains("AD_BUMP_UP") || ad.getActiveFeatures().contains("AD_BUMP_UP_MULTI");
    }

    private boolean hasExcludedAttribute(Ad ad) {
        // Keys are attribute names and values are the option that excludes the ad; an attribute
        // the ad lacks is skipped.
        Map<String, String> excludedAttributes = appConfig.getFieldNameMap();
        for (String attributeName : excludedAttributes.keySet()) {
            AttributeData attribute = ad.getAttributeData(attributeName);
            String excludedValue = excludedAttributes.get(attributeName);

            if (attribute != null && excludedValue.equals(attribute.getSelectedOption())) {
                return true;
            }
        }
        return false;
    }

    public PurchasableFeature findBumpUpFeature(List<PurchasableFeature> features) {
        if (features == null) {
            return null;
        }

        for (PurchasableFeature feature : features) {
            // Only an exact, case-sensitive "AD_BUMP_UP" matches; the first such entry is
            // returned, and null comes back when the list is null or has none.
            if ("AD_BUMP_UP".equals(feature.getName())) {
                return feature;
            }
        }
        return null;
    }

    public boolean isEligible(Ad ad) {
        return isExpiredOutsideExcludedCategories(ad)
                && !hasExcludedAttribute(ad)
                && !hasBumpUpFeature(ad);
    }

    protected BumpUpEligibility(AppConfig appConfig, CategoryRepository categoryRepository) {
        this.appConfig = appConfig;
        this.categoryRepository = categoryRepository;
    }
}
