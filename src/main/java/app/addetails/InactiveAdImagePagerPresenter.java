package app.addetails;

import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.views.AdDetailsImagePager;
import com.ebay.app.common.models.ad.Ad;

/**
 * Presenter that implements Ad details page when visiting an ad that has been removed
 */
public class InactiveAdImagePagerPresenter extends AdImagePagerPresenter {

    public InactiveAdImagePagerPresenter(AdDetailsImagePager adDetailsImagePager) {
        super(adDetailsImagePager);
    }

    @Override
    public void bind(Ad ad, PageType pageType) {
        super.bind(ad, pageType);

        // Only inactive ads that have pictures are dimmed; all others are restored to full
        // opacity.
        if((ad.isExpired() || ad.isDeleted() || ad.isArchived()) && ad.getPictureCount() > 0) {
            pager.setAlpha(0.5f);
        } else {
            pager.setAlpha(1f);
        }
    }
}
