/*
 * Builds clickable legal notices for the message box and the dealer email, and decides whether an
 * ad may be contacted anonymously. buildLegalText fills a format string resource with the terms of
 * use and privacy policy descriptions, plus the anonymise description when the format has at least
 * three specifiers, then attaches a URLSpan over the first occurrence of each description. The
 * contact checks combine the enabled flag, whether the ad is a dealer ad and the login state of
 * the injected LoginManager. current() returns the instance held by AppConfig's feature config,
 * while getDefault() returns a static one built on LoginManager.getInstance().
 */
package app.config2;

import android.annotation.SuppressLint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.AppInstance2;
import com.ebay.app.common.utils.AppFormatUtils;

import java.util.Arrays;
import java.util.List;

import app.config4.AppConfig;
import app.login.LoginManager;

public class LegalTextProvider {
    private static LegalTextProvider INSTANCE = new LegalTextProvider();
    /**
     * Login state source read by canContact; the second constructor lets a different LoginManager
     * be supplied.
     */
    private final LoginManager settings;
    /**
     * Protected and initially true; when false, isAnonymousAllowed, and therefore canContact,
     * return false for every ad.
     */
    protected boolean enabled = true;

    public LegalTextProvider() {
        this(LoginManager.getInstance());
    }

    public LegalTextProvider(LoginManager settings) {
        this.settings = settings;
    }

    public static LegalTextProvider current() {
        return AppConfig.getInstance().getFeatureConfig();
    }

    public static LegalTextProvider getDefault() {
        return INSTANCE;
    }

    @SuppressLint("StringFormatInvalid")
    protected SpannableString buildLegalText(int format) {
        String anonymiseDescription = AppInstance2.getInstance().getString(R.string.message_box_anonymise);
        String anonymiseUrl = AppInstance2.getInstance().getString(R.string.message_box_anonymise_url);
        String termsOfUseDescription = AppInstance2.getInstance().getString(R.string.message_box_terms_of_use);
        String termsOfUseUrl = AppInstance2.getInstance().getString(R.string.message_box_terms_of_use_url);
        String privacyPolicyDescription = AppInstance2.getInstance().getString(R.string.message_box_privacy_policy);
        String privacyPolicyUrl = AppInstance2.getInstance().getString(R.string.message_box_privacy_policy_url);

        // Account for legal text which doesn't have the anonymised option

        String legalText;
        // Formats with fewer than three specifiers receive only terms and privacy, so a
        // two-placeholder string gets those two in order, while a three-placeholder string gets
        // anonymise first, then terms, then privacy.
        if (AppFormatUtils.countFormatSpecifiers(AppInstance2.getInstance().getString(format)) < 3) {
            legalText = AppInstance2.getInstance().getString(format, termsOfUseDescription, privacyPolicyDescription);
        } else {
            legalText = AppInstance2.getInstance().getString(format, anonymiseDescription, termsOfUseDescription, privacyPolicyDescription);
        }
        SpannableString legalTextSpan = new SpannableString(legalText);

        // An empty anonymise description is skipped, because indexOf of an empty string returns 0
        // and would yield a zero-length span at the start of the text.
        int anonymisedIndex = TextUtils.isEmpty(anonymiseDescription) ? -1 : legalText.indexOf(anonymiseDescription);
        int termsOfUseIndex = legalText.indexOf(termsOfUseDescription);
        int privacyPolicyIndex = legalText.indexOf(privacyPolicyDescription);

        if (anonymisedIndex != -1) {
            legalTextSpan.setSpan(new URLSpan(anonymiseUrl), anonymisedIndex, anonymisedIndex + anonymiseDescription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Both descriptions must occur in legalText; if one is absent, indexOf returns -1 and
        // setSpan throws for that negative start.
        legalTextSpan.setSpan(new URLSpan(termsOfUseUrl), termsOfUseIndex, termsOfUseIndex + termsOfUseDescription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        legalTextSpan.setSpan(new URLSpan(privacyPolicyUrl), privacyPolicyIndex, privacyPolicyIndex + privacyPolicyDescription.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return legalTextSpan;
    }

    public List<String> getCannedResponses() {
        // Arrays.asList wraps the resource array in a fixed-size list backed by it, so callers
        // cannot add or remove responses.
        return Arrays.asList(AppInstance2.getInstance().getStringArray2(R.array.buyer_message_box_canned_responses));
    }

    public SpannableString getLegalRequirementsMessage() {
        return buildLegalText(R.string.message_box_legal_requirements);
    }

    public SpannableString getDealerLegalMessage() {
        return buildLegalText(R.string.email_dealer_legal_requirements);
    }

    public boolean canContact(Ad ad) {
        // isAnonymousAllowed is evaluated first, so the login state is only read for ads that
        // allow anonymous contact.
        return isAnonymousAllowed(ad) && settings.isLoggedIn();
    }

    public boolean isEmailContactEnabled(Ad ad) {
        return ad.isContactMethodEnabled(Ad.ContactMethod.EMAIL);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAnonymousAllowed(Ad ad) {
        // Dealer ads never allow anonymous contact, and no ad does while the provider is disabled.
        if (isEnabled()) {
            return !ad.isDealerAd();
        } else {
            return false;
        }
    }
}
