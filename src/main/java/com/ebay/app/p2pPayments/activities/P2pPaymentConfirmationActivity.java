/*
 * Shows a success screen after a payment is sent. The primary line carries the amount with the
 * default currency symbol, and the secondary line carries the payer's email when its template has
 * a slot; there is no tertiary line. Both actions just finish, and showing the screen records a
 * page view. start fills in the signed-in user's email, while startWithEmail takes one from the
 * caller.
 */
package com.ebay.app.p2pPayments.activities;

import usersession.VehicleValuationPresenter;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseConfirmationActivity;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.p2pPayments.models.P2pPaymentRequest;
import com.velderex.analytics.AnalyticsBuilder;

public class P2pPaymentConfirmationActivity extends BaseConfirmationActivity {

    public static void start(Context context, P2pPaymentRequest request) {
        startWithEmail(context, request, VehicleValuationPresenter.getInstance().getUserEmail());
    }

    public static void startWithEmail(Context context, P2pPaymentRequest request, String email) {
        Intent intent = new Intent(context, P2pPaymentConfirmationActivity.class);
        // getPrimaryMessage reads this back with getStringExtra, so the amount appears there only
        // if it was stored as a String.
        intent.putExtra("payment_amount", request.getAmount());
        intent.putExtra("user_email", email);
        context.startActivity(intent);
    }

    @Override
    protected String getPrimaryMessage() {
        String amount = getIntent().getStringExtra("payment_amount");
        String symbol = SupportedCurrency.getDefaultCurrencySymbol();
        // The symbol side follows the currency settings: "25" with "$" becomes "$25" or "25$".
        if (new SupportedCurrency().showCurrencySymbolOnTheLeft()) {
            amount = symbol + amount;
        } else {
            amount = amount + symbol;
        }

        return String.format(getString(
                R.string.p2pPaymentConfirmationPrimarySuccessMessage), amount);
    }

    @Override
    protected String getSecondaryMessage() {
        String format = getString(R.string.p2pPaymentConfirmationSecondarySuccessMessage);
        // Templates without "%s" are returned unchanged, so the email appears only where the
        // localized text has a slot for it.
        if (format.contains("%s")) {
            return String.format(format, getIntent().getStringExtra("user_email"));
        } else {
            return format;
        }

    }

    @Override
    protected Spanned getTertiaryMessage() {
        return null;
    }

    @Override
    protected void onPrimaryAction() {
        finish();
    }

    @Override
    protected void onSecondaryAction() {
        finish();
    }

    @Override
    protected void trackSuccess() {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.sendPageView("P2PPaymentSentSuccess");
    }
}
