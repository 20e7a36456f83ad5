/*
 * Chooses one feature name for an ad from these inputs: its top-ad flag, whether
 * PriceUtils.meetsPriceThreshold accepts its price against 50, its page number against 10, its
 * picture count, and its home page gallery and highlight flags. It then returns the unpurchased
 * repository feature with that name, or null.
 */
package app.ad.promotion;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.PriceUtils;
import com.ebay.app.quaveRia.models.PurchasableFeature;

import app.purchase2.PurchaseRepository;

/*
 * Use this class to choose a PurchasableFeature that maps to bump up for AdModel.
 * It also filters out the choice if the ad already has this feature purchased.
 */
public class DefaultBumpUpFeatureSelector extends BumpUpFeatureSelector{

    @Override
    public PurchasableFeature selectBumpUpFeature(Ad ad) {
        // A null ad yields null without touching the repository.
        if (null == ad){
            return null;
        }

        if (ad.isTopAd()){
            if (PriceUtils.meetsPriceThreshold(ad.getPriceValue(), 50)){
                // Example: a top ad that passes the price check, on page 12 with 3 pictures, is
                // offered AD_BUMP_UP.
                if (ad.getAdPageNumberAsInt() >= 10 &&
                        ad.getPictureCount() > 0){
                    return findUnpurchasedFeature(ad, "AD_BUMP_UP");
                }
                else if (ad.getAdPageNumberAsInt() < 10 &&
                        ad.getPictureCount() > 0){
                    // Below page 10 with pictures, a missing gallery placement is offered first,
                    // then a missing highlight, then bump up.
                    if (ad.isInHomePageGallery()){
                        if (ad.isHighlighted()){
                            return findUnpurchasedFeature(ad, "AD_BUMP_UP");
                        }
                        else{
                            return findUnpurchasedFeature(ad, "AD_HIGHLIGHT");
                        }
                    }
                    else{
                        return findUnpurchasedFeature(ad, "AD_GP_HP_GALLERY");
                    }
                }
                else if (ad.getAdPageNumberAsInt() < 10 &&
                        ad.getPictureCount() == 0){
                    if (ad.isHighlighted()){
                        return findUnpurchasedFeature(ad, "AD_BUMP_UP");
                    }
                    else{
                        return findUnpurchasedFeature(ad, "AD_HIGHLIGHT");
                    }
                }
            }
            else {
                // A top ad that fails the price check gets bump up once it is on page 10 or later
                // or is already highlighted; otherwise it gets highlight.
                if (ad.getAdPageNumberAsInt() >= 10 ||
                        ad.isHighlighted()){
                    return findUnpurchasedFeature(ad, "AD_BUMP_UP");
                }
                else{
                    return findUnpurchasedFeature(ad, "AD_HIGHLIGHT");
                }
            }
        }
        else {
            // A non-top ad that passes the price check is offered top ad on any page. Otherwise
            // page and highlight decide: page 4 unhighlighted gives AD_HIGHLIGHT, and page 4
            // highlighted gives AD_BUMP_UP.
            if (PriceUtils.meetsPriceThreshold(ad.getPriceValue(), 50)){
                return findUnpurchasedFeature(ad, "AD_GP_TOP_AD");
            }
            else if ( ad.getAdPageNumberAsInt() < 10 &&
                    !ad.isHighlighted() ){
                return findUnpurchasedFeature(ad, "AD_HIGHLIGHT");
            }
            else{
                return findUnpurchasedFeature(ad, "AD_BUMP_UP");
            }
        }
        // Reached only when a top ad passes the price check but no inner branch matches, such as
        // page 12 with no pictures.
        return findUnpurchasedFeature(ad, "AD_HIGHLIGHT");
    }

    public DefaultBumpUpFeatureSelector(){
        this(PurchaseRepository.getInstance());
    }

    protected DefaultBumpUpFeatureSelector(PurchaseRepository featureRepository){
        super(featureRepository);
    }
}
