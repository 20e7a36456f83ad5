/*
 * Hosts the amount-entry fragment used to request a payment. When the screen opens with flat ad
 * and user extras instead of a ready "invoice" extra, onCreate first rebuilds the intent into the
 * invoice form. A RESULT_OK from the amount step, under the fixed request code, closes this screen
 * with RESULT_OK as well.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseSingleFragmentActivity;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.velderex.analytics.AnalyticsBuilder;

import amountfragments.EnterAmountFragment;

public class P2pEnterAmountActivity extends BaseSingleFragmentActivity  {
    /**
     * Given to the fragment in getInitialFragment and matched again in onActivityResult.
     */
    private static final int ENTER_AMOUNT_REQUEST_CODE = 1000;

    @Override
    protected Fragment getInitialFragment() {
        return EnterAmountFragment.newInstance(ENTER_AMOUNT_REQUEST_CODE);
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.EnterAmount);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An intent that already carries an invoice is used as it is.
        if (getIntent().hasExtra("invoice")) {
            super.onCreate(savedInstanceState);
            return;
        }
        // Runs before super.onCreate so that anything the base class reads from getIntent during
        // creation sees the rewritten form.
        prepareInvoiceIntent();
        super.onCreate(savedInstanceState);
    }

    private void prepareInvoiceIntent() {
        Intent oldIntent = getIntent();
        final AdSimpleViewModel ad = new AdSimpleViewModel(
                oldIntent.getStringExtra("adId"),
                oldIntent.getStringExtra("locationId"),
                oldIntent.getStringExtra("adTitle"),
                oldIntent.getStringExtra("adPicture"),
                oldIntent.getStringExtra("adPrice"),
                oldIntent.getStringExtra("priceType"),
                "AUD");

        final P2pInvoice invoice = new P2pInvoice(
                oldIntent.getStringExtra("sellerId"),
                oldIntent.getStringExtra("buyerId"),
                ad);
        // channelId sets the payment type, and it is also reused as the conversation id below.
        invoice.parsePaymentType(oldIntent.getStringExtra("channelId"));

        Intent newIntent = new Intent();
        newIntent.putExtra("invoice", invoice);
        newIntent.putExtra("conversation_id", oldIntent.getStringExtra("channelId"));
        // The replacement intent keeps only "invoice" and "conversation_id"; the flat extras can
        // no longer be read through getIntent.
        setIntent(newIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ENTER_AMOUNT_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else {
            // Other request codes and non-OK results go to the base handling, so a cancelled
            // amount step leaves this screen open.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        trackCancel();
    }

    private void trackCancel() {
        new AnalyticsBuilder()
                .setCurrentScreen("P2PPaymentRequestAmount")
                .sendUserEvent("P2PPaymentRequestCancel");
    }
}
