/*
 * Shows one share button per supported messaging app installed on the device, and hides the whole
 * share view when none is installed. Clicking a button starts a share activity for the ad aimed at
 * that app's package.
 */
package app.performance;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AdShareTextHelper;
import com.ebay.app.common.utils.AppFormatUtils;
import com.ebay.app.myAds.views.AdShare;

public class ShareButtonsPresenter {

    private AdShare shareView;
    private Context context;

    public ShareButtonsPresenter(Context context, AdShare shareButtons) {
        this.shareView = shareButtons;
        this.context = context;
    }

    public void showShareButtons(final Ad ad) {
        boolean isFacebookInstalled = AppFormatUtils.isAppInstalled("com.facebook.katana");
        boolean isMessengerInstalled = AppFormatUtils.isAppInstalled("com.facebook.orca");
        boolean isTwitterInstalled = AppFormatUtils.isAppInstalled("com.twitter.android");
        boolean isWhatsappInstalled = AppFormatUtils.isAppInstalled("com.whatsapp");

        // All four checks have already run, so the non-short-circuit | gives the same result as
        // ||.
        if (!(isFacebookInstalled | isMessengerInstalled | isTwitterInstalled | isWhatsappInstalled)) {
            shareView.setVisibility(View.GONE);
            return;
        }

        // Each call shows or hides its own button, so a button for an uninstalled app is hidden.
        bindShareButton(ad, isFacebookInstalled, R.id.facebook_button, "com.facebook.katana");
        bindShareButton(ad, isMessengerInstalled, R.id.fb_messenger_button, "com.facebook.orca");
        bindShareButton(ad, isTwitterInstalled, R.id.twitter_button, "com.twitter.android");
        bindShareButton(ad, isWhatsappInstalled, R.id.whatsapp_button, "com.whatsapp");
        shareView.setVisibility(View.VISIBLE);
    }

    private void bindShareButton(final Ad ad, boolean isInstalled, int id, final String packageName) {
        // The cast assumes each id resolves to an ImageView inside the share view.
        ImageView button = (ImageView) shareView.findViewById(id);
        button.setVisibility(isInstalled ? View.VISIBLE : View.GONE);
        if (isInstalled) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareVia(ad, packageName);
                }
            });
        }
    }

    private void shareVia(Ad ad, String packageName) {
        // The ad and target package go into the share intent, with empty strings for the remaining
        // two arguments.
        context.startActivity(AdShareTextHelper.createShareIntent(ad, packageName, "", ""));
    }

}
