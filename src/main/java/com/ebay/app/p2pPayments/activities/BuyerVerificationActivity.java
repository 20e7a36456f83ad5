/*
 * Shows a warning before a buyer pays a payment request, with close, no and yes actions. The
 * intent must carry a payment request id and an ad. When it has only flat ad extras such as adId,
 * an AdSimpleViewModel is first built from them and stored back on the intent. Yes opens the
 * payment review screen with all extras; when that screen returns, its result code is passed on
 * and this screen finishes. Close, no and back each record a cancel event with the payment id.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.utils.ContextUtils;
import com.ebay.app.common.utils.LocaleUtils;
import com.velderex.analytics.AnalyticsBuilder;

import paypalmessages.PayPalMessages;

import util.StringUtils;

public class BuyerVerificationActivity extends BaseActivity {

    ActivityResultLauncher<Intent> resultLauncher;

    public BuyerVerificationActivity() {
        super();
        // Registered in the constructor because AndroidX requires result launchers to be
        // registered before the activity is started.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPaymentResult);
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back sets no result, so the caller gets the default RESULT_CANCELED.
        trackSendWarningCancel(getIntent().getStringExtra("payment_request_id"));
    }

    private boolean isInvalidRequest(@NonNull Intent intent) {
        String paymentRequestId = intent.getStringExtra("payment_request_id");
        AdSimpleViewModel adSimple = intent.getParcelableExtra("ad");

        // Catches extras that are present but hold an empty id or a null ad, which the hasExtra
        // check in onCreate lets through.
        return StringUtils.isEmpty(paymentRequestId) || (adSimple == null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p2p_buyer_location_verification_activity);
        Intent intent = this.getIntent();
        // Builds the ad only when it is absent and an adId exists, so intents with flat ad fields
        // then pass the check below.
        if (!intent.hasExtra("ad") && intent.hasExtra("adId")) {
            addAdToIntent();
        }
        // A missing extra throws and crashes creation instead of finishing quietly.
        if (!(intent.hasExtra("payment_request_id") && intent.hasExtra("ad"))) {
            throw new IllegalArgumentException("Request Id and ad cannot be missing from intent");
        }
        TextView payPalProtectionTextView = findViewById(R.id.p2p_buyer_verification_paypal_protection_text_view) ;
        TextView primaryTextView = findViewById(R.id.p2p_buyer_verification_primary_text) ;
        primaryTextView.setText(this.getString(R.string.p2p_buyer_verification_primary_text));
        String buyerProtectionMessage = PayPalMessages.getInstance().getProtectionMessage(LocaleUtils.getLocale());
        payPalProtectionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        payPalProtectionTextView.setText(ContextUtils.fromHtml(buyerProtectionMessage));
        ImageButton closeButton = findViewById(R.id.p2p_buyer_verification_close_button);
        Button yesButton = findViewById(R.id.p2p_buyer_verification_yes_button);
        Button noButton = findViewById(R.id.p2p_buyer_verification_no_button);
        // Finishing here skips the page-view tracking and leaves the buttons without listeners.
        if (isInvalidRequest(intent)) {
            finish();
            return;
        }
        trackSendWarningShown();
        String paymentRequestId = intent.getStringExtra("payment_request_id");
        AdSimpleViewModel adSimple = intent.getParcelableExtra("ad");

        closeButton.setOnClickListener(v -> onCloseWarningClicked(paymentRequestId, v));
        yesButton.setOnClickListener(v -> openPaymentReview());
        noButton.setOnClickListener(v -> onNoWarningClicked(paymentRequestId, v));
    }

    private void onPaymentResult(final ActivityResult activityResult) {
        // Passes on the review screen's result code unchanged, so RESULT_OK or RESULT_CANCELED
        // reaches this activity's caller.
        setResult(activityResult.getResultCode());
        BuyerVerificationActivity.this.finish();
    }

    private void onCloseWarningClicked(String paymentRequestId, View v) {
        trackSendWarningCancel(paymentRequestId);
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onNoWarningClicked(String paymentRequestId, View v) {
        trackSendWarningCancel(paymentRequestId);
        setResult(RESULT_CANCELED);
        finish();
    }

    private void addAdToIntent() {
        Intent intent = getIntent();
        AdSimpleViewModel ad = new AdSimpleViewModel(
                intent.getStringExtra("adId"),
                intent.getStringExtra("locationId"),
                intent.getStringExtra("adTitle"),
                intent.getStringExtra("adPicture"),
                intent.getStringExtra("adPrice"),
                intent.getStringExtra("priceType"),
                "AUD");
        // Writes into the activity's own intent, so later getIntent reads, including the extras
        // sent to the review screen, see the built ad. The currency is always AUD here.
        intent.putExtra("ad", ad);
    }

    private void trackSendWarningShown() {
        new AnalyticsBuilder().sendPageView("P2PPaymentSendWarning");
    }

    private void trackSendWarningCancel(String paymentId) {
        new AnalyticsBuilder().setCurrentScreen("P2PPaymentSendWarning").setLabel("paymentId=" + paymentId).sendUserEvent("P2PPaymentSendCancel");
    }

    public void openPaymentReview() {
        // Passes every extra, including the payment request id and the ad; the result comes back
        // through onPaymentResult.
        P2pPaymentReviewRequestActivity.start(this, resultLauncher, getIntent().getExtras());
    }
}
