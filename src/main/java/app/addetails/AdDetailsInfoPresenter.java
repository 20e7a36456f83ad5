/*
 * Fills the ad details footer with the ad id, view count, post date or pending status, report
 * action and VAT label. bind calls the private show methods in turn, while a preview ad skips them
 * and hides the footer. The injected checker decides whether reporting is offered. Subclasses
 * reach the view and string resources through protected members.
 */
package app.addetails;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.utils.Logger;
import app.utils.StringUtils;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.views.AdDetailsFooterView;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AdDateUtils;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.common.utils.TimeFormatter;

import java.util.Date;

import app.config4.AppConfig;

public class AdDetailsInfoPresenter {
    private static final String TAG = Logger.tagFor(AdDetailsInfoPresenter.class);

    //used to detect if the ad belongs to the current signed in user
    private NonOwnAdChecker checker;

    //protected to allow extension by inactive details page
    protected AdDetailsFooterView view;
    private AppConfig settings;

    public AdDetailsInfoPresenter(AdDetailsFooterView adDetailsFooterView) {
        this(new NonOwnAdChecker(),adDetailsFooterView, AppConfig.getInstance());
    }

    public AdDetailsInfoPresenter(NonOwnAdChecker nonOwnAdChecker, AdDetailsFooterView adDetailsFooterView, AppConfig settings) {
        view = adDetailsFooterView;
        checker = nonOwnAdChecker;
        this.settings = settings;
    }

    /**
     * Returns an empty string when the ad has no post date; if the long time format comes back
     * empty, AdDateUtils formats the date instead.
     */
    private String formatPostDate(Ad ad) {
        String formattedDate = "";

        Date postDate = ad.getPostDateOrNull();

        if (postDate != null) {
            TimeFormatter timeFormatter = new TimeFormatter();
            formattedDate = timeFormatter.formatLong(postDate);
            if (TextUtils.isEmpty(formattedDate)) {
                formattedDate = AdDateUtils.formatDate(postDate);
            }
        }

        return formattedDate;
    }

    private void showTimeStamp(Ad ad) {
        if (ad != null) {
            // show pending status if ad is pending
            if(ad.isPending()) {
                // The status enum's ordinal picks the label from the status name array, so the
                // array order must match the enum order.
                view.setTimeStamp(R.array.AdStatusNames, ad.getStatus().ordinal());
            } else {
                final String timeStamp = formatPostDate(ad);
                if (StringUtils.isEmpty(timeStamp)) {
                    view.setTimeStamp(R.string.UnknownDate);
                } else {
                    view.setTimeStamp(timeStamp);
                }
            }
        } else {
            view.setTimeStamp(R.string.UnknownDate);
        }
    }

    /**
     * An empty formatted count shows a counter of zero; a count that cannot be parsed as an
     * integer hides both the counter and the id separator.
     */
    private void showViewCount(Ad mAd) {
        Log.e(TAG, "ad views: " + mAd.getAdViewCount() + " was returned!");
        String views = AppFormatUtils.formatFloat(mAd.getAdViewCount());
        if (!StringUtils.isEmpty(views)) {
            try {
                // The parsed integer picks the plural form, while the formatted string is the text
                // shown.
                view.setAdViewCount(com.ebay.app.R.plurals.AdVisitCounter, Integer.parseInt(mAd.getAdViewCount()), views);
                view.showAdIdSeparator();
            } catch (NumberFormatException ex) {
                Log.e(TAG, "Old stats API did not return a valid value for ad view count: " + mAd.getAdViewCount() + " was returned!", ex);
                view.hideVisitCounter();
                view.hideAdIdSeparator();
            }
        } else {
            view.setAdViewCount(com.ebay.app.R.plurals.AdVisitCounter, 0, "0");
            view.showAdIdSeparator();
        }
    }

    private void showSellerActions(Ad ad) {
        // Reporting is enabled only when the checker allows the ad; by default that is any
        // non-null ad not owned by the signed-in user.
        if (checker.canShow(ad)) {
            view.enableReport(ad);
        } else {
            view.disableReport();
        }
    }

    public void bind(Ad ad) {
        if (ad.isPreviewAd()) {
            view.setVisibility(View.GONE);

        } else {
            view.setVisibility(View.VISIBLE);
            view.setAdId(ad);
            showViewCount(ad);
            showTimeStamp(ad);
            showSellerActions(ad);

            //VAT
            if (ad.getVAT() != null) {
                view.setVATLabel(ad.getVAT());
            }
        }
    }

    /**
     * Used by subclasses to fetch localized strings from resources.
     * @param id The resource id to fetch.
     * @return The localized string resource with the given id
     */
    protected String getStringRes(int id) {
        return view.getContext().getString(id);
    }

    //logic class used to determine if the ad can be shown.
    public static class NonOwnAdChecker {
        /**
         * Returns false for a null ad, so callers need no separate null check.
         */
        public boolean canShow(Ad ad) {
            return ad != null && !ad.belongsToSignedInUser();
        }
    }
}
