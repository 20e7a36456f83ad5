/*
 * Extends the footer presenter for inactive ad pages: after the normal bind it adds a drive-away
 * price disclaimer and, for archived, expired or deleted ads, hides the visit counter, the id
 * separator and the posted date. Its default checker also withholds reporting from inactive ads.
 */
package app.addetails;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.views.AdDetailsFooterView;
import com.ebay.app.common.models.ad.Ad;

import app.config4.AppConfig;

public class InactiveAdInfoPresenter extends AdDetailsInfoPresenter {

    public InactiveAdInfoPresenter(AdDetailsFooterView adDetailsFooterView) {
        this(new ActiveNonOwnAdChecker(), adDetailsFooterView);
    }

    protected InactiveAdInfoPresenter(NonOwnAdChecker nonOwnAdChecker, AdDetailsFooterView adDetailsFooterView) {
        super(nonOwnAdChecker,adDetailsFooterView, AppConfig.getInstance());
    }

    private boolean isInactive(Ad ad) {
        return ad.isArchived() || ad.isExpired() || ad.isDeleted();
    }

    private void hideForInactive(Ad ad) {
        if(isInactive(ad)) {
            view.hideAdIdSeparator();
        }
    }

    private void showDriveAwayDisclaimer(Ad ad) {
        // The price type is compared ignoring case, so drive_away also matches.
        if("DRIVE_AWAY".equalsIgnoreCase(ad.getPriceType())) {
            view.setDisclaimerText(getStringRes(R.string.DriveAwayDisclaimer));
        }
    }

    private void hideActions(Ad ad) {
        if (isInactive(ad)) {
            view.hideDatePosted();
        }
    }

    private void hideStatus(Ad ad) {
        if (isInactive(ad)) {
            view.hideVisitCounter();
        }
    }


    @Override
    public void bind(Ad ad) {
        // The base bind runs first so that the hiding steps below override what it showed for
        // inactive ads.
        super.bind(ad);
        showDriveAwayDisclaimer(ad);
        hideStatus(ad);
        hideForInactive(ad);
        hideActions(ad);
    }

    //Used to detect a non-owned user
    //Also rejects expired, archived and deleted ads
    public static class ActiveNonOwnAdChecker extends NonOwnAdChecker {
        @Override
        public boolean canShow(Ad ad) {
            // Inactive states are checked only after the base null and ownership check passes, so
            // a null ad never reaches them.
            return super.canShow(ad) && !ad.isExpired() && !ad.isArchived() && !ad.isDeleted();
        }

    }
}
