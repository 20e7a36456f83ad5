/*
 * Shows the confirmation screen after a seller's payment request, using the success-message layout
 * of its base class. start passes the amount in an intent extra, and getPrimarySuccessMessage
 * formats that amount with the default currency symbol. Either button posts a
 * P2pSellerRequestConfirmedEvent and then closes the screen.
 */
package com.ebay.app.p2pPayments.activities;

import p2pevents.P2pSellerRequestConfirmedEvent;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;

import com.ebay.app.R;
import com.ebay.app.common.activities.SuccessMessageActivity;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.p2pPayments.models.P2pPaymentDetails;

public class P2pSellerRequestConfirmationActivity extends SuccessMessageActivity {
    public static void start(Context context, P2pPaymentDetails p2PPaymentAmount) {
        Intent intent = new Intent(context, P2pSellerRequestConfirmationActivity.class);
        // Only the amount travels in the intent, and getPrimarySuccessMessage reads it back under
        // the same "payment_amount" key.
        intent.putExtra("payment_amount", p2PPaymentAmount.getAmount());
        context.startActivity(intent);
    }

    @Override
    protected String getPrimarySuccessMessage() {
        String amount = getIntent().getStringExtra("payment_amount");
        String currencySymbol = SupportedCurrency.getDefaultCurrencySymbol();
        // The currency setting decides whether the symbol goes before or after the amount: symbol
        // S with amount 25 gives "S25" or "25S".
        String amountStr = new SupportedCurrency().showCurrencySymbolOnTheLeft()?
                currencySymbol + amount:
                amount + currencySymbol;

        return String.format(getString(R.string.p2pSellerRequestConfirmationPrimarySuccessMessage), amountStr);
    }

    @Override
    protected String getSecondarySuccessMessage() {
        return getString(R.string.p2pSellerRequestConfirmationSecondarySuccessMessage);
    }

    @Override
    protected Spanned getDetailMessage() {
        // No detail block is shown.
        return null;
    }

    @Override
    protected void onPrimaryAction() {
        EventBus.getDefault().post(new P2pSellerRequestConfirmedEvent());
        finish();
    }

    @Override
    protected void onSecondaryAction() {
        // Both actions end the same way, so listeners see one identical event whichever button was
        // pressed.
        EventBus.getDefault().post(new P2pSellerRequestConfirmedEvent());
        finish();
    }

    @Override
    protected void onTertiaryAction() {

    }


}
