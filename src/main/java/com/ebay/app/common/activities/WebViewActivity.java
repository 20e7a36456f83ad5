/*
 * Shows one web page in a WebViewFragment inside a drawer screen. onCreate chooses the url and
 * title from the "WebViewContent" extra before the parent's onCreate runs. Most content types map
 * to fixed string resources, the offer types read CarSellOffers, the external and unknown types go
 * through WebsiteSanitizer, and the help desk url has the app type and version appended. The
 * fragment is created in onResume, the back key first moves through the web history, and the menu
 * copies the url or opens it in a browser.
 */
package com.ebay.app.common.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.login.LoginManager;
import app.helpers.CarSellOffers;
import app.website.WebsiteSanitizer;

import com.ebay.app.R;
import com.ebay.app.common.fragments.WebViewFragment;
import com.velderex.analytics.AnalyticsBuilder;

/**
 * Activity displaying a web page chosen by the content type passed in the launching intent.
 */
public class WebViewActivity extends DrawerActivity {

    /**
     * Url displayed in web view fragment.
     */
    protected String url;
    /**
     * Returned by getActivityTitle as the screen title.
     */
    protected String title;
    /**
     * Assigned by getInitialFragment; onResume relies on it being null to create the fragment only
     * once.
     */
    protected WebViewFragment webFragment;
    /**
     * Content type from the launch intent; when it is absent, url and title stay null.
     */
    private String contentType;

    private String appendAppParams(StringBuffer url) {
        // Starts the query with ?, so the base url must carry no query of its own; e.g. a base of
        // /help becomes /help?apptype=android_app&appversion= followed by the version name.
        url.append("?apptype=android_app");
        url.append("&appversion=" + getAppVersion(this));
        return url.toString();
    }

    /**
     * Opens url in this web view under the given title; the url goes through the external website
     * sanitizer.
     */
    public static void start(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra("WebViewContent", "ExternalWebsite")
                .putExtra("WebViewUrl", url)
                .putExtra("WebViewTitle", title));
    }

    private static String getAppVersion(Context context) {
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty version, so appversion= is still appended, just
            // with no value.
            return "";
        }
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return title;
    }

    @Override
    public Fragment getInitialFragment() {
        webFragment = WebViewFragment.newInstance(url);
        return webFragment;
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean isHomeButtonEnabled() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Only a logged-out user leaving one of the three legal pages triggers the return-clicked
        // event under the registration form category; back handling then goes on as usual.
        if (contentType != null && !LoginManager.getInstance().isLoggedIn()) {
            switch (contentType) {
                case "CookiePolicy":
                case "PrivacyPolicy":
                case "TermsAndConditions":
                    new AnalyticsBuilder().setDefaultPageName().setCategoryName("UserRegistrationForm")
                            .trackEvent("UserRegistrationLegalReturnClicked");

                    break;
            }
        }

        // Back steps through the web view history first; the activity handles back only when there
        // is no earlier page.
        if (webFragment.canWebViewGoBack()) {
            webFragment.navigateBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // All choices are made before super.onCreate so url and title are ready for anything the
        // parent's onCreate reads.
        contentType = intent.getStringExtra("WebViewContent");
        if (contentType != null) {
            String webViewUrl = intent.getStringExtra("WebViewUrl");
            String webViewTitle = intent.getStringExtra("WebViewTitle");
            // Built for every content type, though only ExternalWebsite and unknown types read it.
            WebsiteSanitizer urlSanitizer = new WebsiteSanitizer(webViewTitle, webViewUrl);

            switch (contentType) {
                case "NewToGumtree":
                    url = getResources().getString(R.string.newToGumtreeUrl);
                    title = getResources().getString(R.string.new_to_gumtree_webview_title);
                    break;

                case "PaymentFailureHelp":
                    url = getResources().getString(R.string.PaymentErrorHelpUrl);
                    title = getResources().getString(R.string.payment_error_help_webview_title);
                    break;

                case "TermsAndConditions":
                    title = getResources().getString(R.string.terms_of_use);
                    url = getResources().getString(R.string.termsAndConditionsURL);
                    break;

                case "HelpDesk":
                    title = getString(R.string.HelpDesk);
                    StringBuffer helpDeskUrl = new StringBuffer(getResources().getString(R.string.helpDeskURL));
                    url = appendAppParams(helpDeskUrl);
                    break;

                case "PrivacyPolicy":
                    title = getResources().getString(R.string.privacy_policy);
                    url = getResources().getString(R.string.privacyPolicyURL);
                    break;

                case "CookiePolicy":
                    title = getResources().getString(R.string.cookie_policy);
                    url = getResources().getString(R.string.cookiePolicyURL);
                    break;

                case "InsTantCashOfferEndOfSYI":
                    title = CarSellOffers.Companion.getInstantCashTilesSyi().getTitle();
                    url = CarSellOffers.Companion.getInstantCashTilesSyi().getUrl();
                    break;

                case "InsTantCashOfferMotorsHp":
                    title = CarSellOffers.Companion.getInstantCashMotorsHp().getTitle();
                    url = CarSellOffers.Companion.getInstantCashMotorsHp().getUrl();
                    break;

                case "InsTantCashOfferManageAds":
                    title = CarSellOffers.Companion.getInstantCashTilesManageAds().getTitle();
                    url = CarSellOffers.Companion.getInstantCashTilesManageAds().getUrl();
                    break;

                case "ExternalWebsite":
                    url = urlSanitizer.getUrl();
                    title = urlSanitizer.getTitle();
                    break;

                case "VehicleReport":
                    title = getResources().getString(R.string.VehicleReportWebViewTitle);
                    // Takes the url extra as given, under a fixed report title.
                    url = intent.getStringExtra("WebViewUrl");
                    break;
                case "AccountDeletionOnWeb":
                    url = getResources().getString(R.string.account_deletion_web_url);
                    title = getResources().getString(R.string.account_deletion_webview_title);
                    break;
                default:
                    // Unknown content types fall back to the sanitizer's default title and url.
                    title = urlSanitizer.getDefaultTitle();
                    url = urlSanitizer.getDefaultUrl();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.webview_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItemId = item.getItemId();
        // Copies the current url to the clipboard as plain text labelled websiteUrl.
        if (menuItemId == R.id.copyLink) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("websiteUrl", url);
            clipboard.setPrimaryClip(clip);
            return true;
        }
        if (menuItemId == R.id.openInBrowser) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Hands the url to whichever app handles ACTION_VIEW for it.
            intent.setData(Uri.parse(url));
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Creates and shows the fragment only on the first resume; later resumes keep the existing
        // one.
        if (webFragment == null) {
            replaceStack(getInitialFragment());
        }

        // Locks the left drawer on every resume, so it cannot be opened on this screen.
        lockLeftDrawer();
    }
}
