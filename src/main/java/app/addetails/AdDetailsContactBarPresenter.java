/*
 * Binds the ad details contact bar to an ad, choosing which buttons it shows and whether the bar
 * disappears at once, animates in or is left as it is. bindAd tests its cases in order, so the
 * first match wins. updateForAd either rebinds through bindAd or only hides or removes the bar
 * without touching its buttons.
 */
package app.addetails;

import android.view.View;

import app.dalromex.MotorsImageCtaAbTest;
import app.login.LoginManager;

import util.StringUtils;

import com.ebay.app.common.adDetails.views.AdDetailsContactButtonBar;
import com.ebay.app.common.models.ad.Ad;

public class AdDetailsContactBarPresenter {

    private final AdDetailsContactButtonBar contactButtonBar;

    private MotorsImageCtaAbTest contactHelper;

    private LoginManager userSession;

    public AdDetailsContactBarPresenter (AdDetailsContactButtonBar contactButtons) {
        this(new MotorsImageCtaAbTest(contactButtons.getContext()), contactButtons, LoginManager.getInstance());
    }

    public AdDetailsContactBarPresenter (MotorsImageCtaAbTest test, AdDetailsContactButtonBar contactButtons, LoginManager manager) {
        this.contactButtonBar = contactButtons;
        this.contactHelper = test;
        // A null manager falls back to the shared LoginManager instance, which is also what the
        // one-argument constructor passes.
        if(manager!=null){
            this.userSession = manager;
        } else {
            this.userSession = LoginManager.getInstance();
        }
    }

    /**
     * With immediate true the bar is removed from layout; otherwise it animates in over 250 ms
     * only when idle-hidden, and in every other state it is left as it is.
     */
    private void hideContactBar(boolean immediate) {
        if (contactButtonBar.isIdleHidden() && !immediate) {
            contactButtonBar.showAnimated(250L);
        } else if(immediate) {
            contactButtonBar.setVisibility(View.GONE);
        }
    }

    public void bindAd(Ad ad, boolean immediate) {
        // Gallery buttons need the special category, the enabled helper, a bar in gallery mode and
        // an ad whose user id differs from the session's.
        if(isSpecialCategory(ad) && contactHelper.isEnabled() &&  contactButtonBar.getGalleryMode() && !ad.getUserId().equals(userSession.getUserId())){ // we want to bind this a seperate way
            contactButtonBar.bindGalleryButtons(ad);
            hideContactBar(immediate);
        } else if (hasJobLink(ad)) {
            contactButtonBar.bindApplyOnlineButton(ad);
            hideContactBar(immediate);
        } else if (isContactable(ad)) {
            contactButtonBar.bindChatButton(ad);
            contactButtonBar.bindEmailButton(ad);
            contactButtonBar.bindPhoneButton(ad);
            contactButtonBar.bindApplyButton(ad);
            hideContactBar(immediate);
        } else {
            contactButtonBar.setVisibility(View.GONE);
        }
    }

    public boolean isSpecialCategory(Ad ad){
        return "18320".equals(ad.getCategoryId());
    }

    public boolean hasJobLink(Ad ad) {
        return !StringUtils.isEmpty(ad.getJobLink());
    }

    protected boolean isContactable(Ad quickSummaryAd) {
        return quickSummaryAd != null &&
                !quickSummaryAd.belongsToSignedInUser() &&
                !quickSummaryAd.isExpired() &&
                !quickSummaryAd.isDeleted() &&
                !quickSummaryAd.isArchived();
    }

    /**
     * When content is not updated, a contactable ad keeps its bar but hidden, while any other ad
     * has the bar removed from layout.
     */
    public void updateForAd(Ad ad, boolean showDefaultState, boolean updateContent) {
        if(updateContent){
            bindAd(ad, showDefaultState);
        } else if (isContactable(ad)) {
            contactButtonBar.hide();
        } else {
            contactButtonBar.setVisibility(View.GONE);
        }
    }
}
