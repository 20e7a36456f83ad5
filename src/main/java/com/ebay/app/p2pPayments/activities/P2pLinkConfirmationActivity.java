/*
 * Shows the success screen after a payment account is linked. The screen has three messages, and
 * the last one ends in a tappable terms link; both actions and back lead up to the parent screen.
 * On create it marks the signed-in user's profile as linked and posts an opened event. Every call
 * to finish, including the one in returnToCaller, posts the matching closed event. The link helper
 * is created in onCreate and released in onDestroy, and terms taps open the configured URL through
 * it.
 */
package com.ebay.app.p2pPayments.activities;

import org.greenrobot.eventbus.EventBus;
import p2pevents.P2pLinkConfirmationClosedEvent;
import p2pevents.P2pLinkConfirmationOpenedEvent;

import linkhelpers.LinkLifecycleHelper;
import p2pstate.P2pStateRepository;
import userprofiles.UserProfile;
import usersession.VehicleValuationPresenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.app.NavUtils;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseConfirmationActivity;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.utils.CommonUtils;
import com.ebay.app.common.utils.LocaleUtils;
import com.velderex.analytics.AnalyticsBuilder;
import com.velderex.userprofile.repository.GumtreeUserProfileRepository;

import java.math.BigDecimal;

import org.koin.java.KoinJavaComponent;

/**
 * Confirmation screen shown after a payment account was linked successfully.
 */
public class P2pLinkConfirmationActivity extends BaseConfirmationActivity {
    /**
     * Exists only between onCreate and onDestroy; openTermsPage relies on it, so the terms link
     * works only while the screen is alive.
     */
    private LinkLifecycleHelper lifecycleHelper;

    @Override
    protected String getPrimaryMessage() {
        // The app name fills the placeholder in the primary message template.
        return String.format(getString(R.string.P2pLinkConfirmationSuccessPrimaryMessage), getString(R.string.app_name));
    }

    @Override
    protected String getSecondaryMessage() {
        return getString(R.string.P2pLinkConfirmationSuccessSecondaryMessage);
    }

    @Override
    protected Spanned getTertiaryMessage() {
        return buildTertiaryMessage();
    }

    @Override
    protected void onPrimaryAction() {
        // Close activity and send the user back to the place where they started
        returnToCaller();
    }

    @Override
    protected void onSecondaryAction() {
        // Close activity and send the user back to the place where they started
        returnToCaller();
    }

    @Override
    protected void trackSuccess() {
        new AnalyticsBuilder().sendPageView("P2PPaymentLinkSuccess");
    }

    @Override
    public void finish() {
        // Posting before super.finish means subscribers hear of the close whichever path reached
        // finish.
        EventBus.getDefault().post(new P2pLinkConfirmationClosedEvent());
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it goes through the same up-navigation as the two buttons.
        returnToCaller();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper = new LinkLifecycleHelper(this);

        // Mark the current user's profile as linked, if there is one
        GumtreeUserProfileRepository profileRepository = KoinJavaComponent.get(GumtreeUserProfileRepository.class);
        // A null profile is skipped, so no profile is marked when none is found for the current
        // user id.
        UserProfile userProfile = profileRepository.getUserProfile(VehicleValuationPresenter.getInstance().getUserId());
        if (userProfile != null) {
            userProfile.setP2pLinked(true);
        }

        EventBus.getDefault().post(new P2pLinkConfirmationOpenedEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleHelper.release();
    }

    /**
     * Builds the tertiary text and makes its last seeTerms.length() characters clickable. The span
     * runs from length minus that count to the end, so the template must end with its third
     * argument. Example: a 40-character message with a 9-character label gets a span over
     * characters 31 to 40.
     */
    private SpannableString buildTertiaryMessage() {
        final String seeTerms = getString(R.string.SeeTerms);
        final ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openTermsPage();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // No underline plus the accent colour styles the link like themed text instead of
                // a default link.
                ds.setUnderlineText(false);
                ds.setColor(LocaleUtils.getInstance().getColor(R.color.accent_primary_selector));
            }
        };

        SpannableString message;
        // With a linked amount, the template gets the raw linked amount, then a currency-formatted
        // value built from getAmount, then the terms label.
        if (P2pStateRepository.getInstance().hasLinkedAmount()) {
            BigDecimal amount = P2pStateRepository.getInstance().getLinkedAmount();
            String formattedAmount = formatAmountWithCurrency();
            message = new SpannableString(String.format(getString(R.string.P2pLinkSuccessTertiaryMessage),
                    amount, formattedAmount, seeTerms));
        } else {
            // Without a linked amount, the first two placeholders become empty strings, so the
            // text still ends with the terms label that the span expects.
            String built = LocaleUtils.getInstance().getString(R.string.P2pLinkSuccessTertiaryMessage);
            built = String.format(built,"", "", seeTerms);
            message = new SpannableString(built);
        }
        message.setSpan(clickableSpan, message.length() - seeTerms.length(), message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return message;
    }

    /**
     * Formats getAmount as a price and attaches the default currency symbol on the side the
     * currency settings choose. For example, if formatPrice gives "10" and the symbol is "$", the
     * result is "$10" when the symbol goes on the left and "10$" otherwise.
     */
    private String formatAmountWithCurrency() {
        BigDecimal amount = P2pStateRepository.getInstance().getAmount();
        String currencySymbol = SupportedCurrency.getDefaultCurrencySymbol();
        String formattedAmount = CommonUtils.formatPrice(String.valueOf(amount), false);

        if (new SupportedCurrency().showCurrencySymbolOnTheLeft()) {
            return currencySymbol + formattedAmount;
        } else {
            return formattedAmount + currencySymbol;
        }
    }

    private void openTermsPage() {
        String url = AppConfig.getInstance().getP2pConfig().getTermsUrl();
        lifecycleHelper.openUrl(url);
    }

    /**
     * When the parent must be recreated in its own task, it is started in a new task with the
     * activities above it cleared. Otherwise navigateUpTo returns to the parent in this task. With
     * no declared parent the screen just finishes, and every path ends in finish, which posts the
     * closed event.
     */
    private void returnToCaller() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        boolean shouldRecreateTask = upIntent != null && NavUtils.shouldUpRecreateTask(this, upIntent);

        if (upIntent != null) {
            if (shouldRecreateTask) {
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(upIntent);
            } else {
                NavUtils.navigateUpTo(this, upIntent);
            }
        }

        finish();
    }
}
