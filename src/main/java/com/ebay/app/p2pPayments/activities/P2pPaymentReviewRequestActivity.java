/*
 * Drives the review-and-send step for a payment request. The launch intent must carry the request
 * id; the layout is inflated into the main content view, and the send button stays disabled until
 * a funding option is selected. On each resume the screen registers on the EventBus and posts the
 * request, taken from the repository or rebuilt from intent extras. It also loads the request
 * through a presenter while no option is selected; loaded options and selections arrive back as
 * bus events. Sending makes one repository call at a time: success may open the confirmation
 * screen, then sets an OK result and finishes, while failure opens the error screen.
 */
package com.ebay.app.p2pPayments.activities;

import p2pevents.P2pErrorEvent;
import p2pevents.P2pFundingOptionSelectedEvent;
import p2pevents.P2pFundingOptionsLoadedEvent;
import p2pevents.P2pChooseFundingOptionEvent;
import p2pevents.P2pPaymentRequestEvent;
import p2pevents.P2pScrollEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import p2pobservers.PaymentRequestObserver;
import p2ppresenters.PaymentRequestPresenter;
import p2prepository.P2pPaymentRepository;
import p2presponses.ErrorResponse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseSingleFragmentActivity;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.LocaleUtils;
import com.ebay.app.common.utils.ProfileUtils;
import com.ebay.app.p2pPayments.models.P2pError;
import com.ebay.app.p2pPayments.models.P2pFundingOption;
import com.ebay.app.p2pPayments.models.P2pPaymentRequest;
import com.ebay.app.p2pPayments.models.P2pState;
import com.velderex.analytics.AnalyticsBuilder;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.ThreadMode;

public class P2pPaymentReviewRequestActivity extends BaseSingleFragmentActivity {
    /**
     * Holds the send subscription; onDestroy disposes it so a reply arriving after the screen is
     * gone is not delivered.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Refilled from each non-empty funding-options event; the chooser screen receives this list
     * and its first entry becomes the default choice.
     */
    private ArrayList<P2pFundingOption> fundingOptions = new ArrayList<>();
    /**
     * Set only by the selection event. While it is null the send button stays disabled and
     * onPostResume loads the request again.
     */
    private P2pFundingOption selectedOption;

    /**
     * Blocks a second send while one is in flight. It is not kept when the screen is recreated,
     * because the request's subscription is disposed with the old screen.
     */
    private boolean paymentRequestInProgress = false;
    /**
     * Created in onPostResume while no option is selected, and released in onDestroy if one was
     * ever created.
     */
    private PaymentRequestPresenter paymentRequest;

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ReviewAndSend);
    }

    @Override
    protected Fragment getInitialFragment() {
        // No fragment is used; onCreate inflates the review layout directly.
        return null;
    }

    /**
     * Bound in onCreate right after the layout is inflated.
     */
    private Button sendPaymentButton;

    /**
     * The bundle is expected to carry payment_request_id, otherwise onCreate finishes at once. The
     * launcher gets RESULT_OK after a successful send.
     */
    public static void start(Context context, ActivityResultLauncher<Intent> activityResultLauncher, Bundle bundle) {
        Intent intent = new Intent(context, P2pPaymentReviewRequestActivity.class);
        intent.putExtras(bundle);
        activityResultLauncher.launch(intent);
    }

    private String getPaymentRequestAmount() {
        Intent intent = getIntent();
        String paymentRequestAmount = null;
        if (intent != null) {
            // A missing amount reads as 0 and becomes "0.0"; 12.5 becomes "12.5". The result is
            // null only when there is no intent.
            paymentRequestAmount = String.valueOf(intent.getDoubleExtra("payment_request_amount", 0));
        }

        return paymentRequestAmount;
    }

    private String getPaymentRequestCurrency() {
        Intent intent = getIntent();
        String paymentRequestCurrency = null;
        if (intent != null) {
            paymentRequestCurrency = intent.getStringExtra("payment_request_currency");
        }

        return paymentRequestCurrency;
    }

    private String getPaymentRequestId() {
        Intent intent = getIntent();
        String paymentRequestId = null;
        if (intent != null) {
            paymentRequestId = intent.getStringExtra("payment_request_id");
        }
        return paymentRequestId;
    }

    private String getSellerId() {
        Intent intent = getIntent();
        String sellerId = "";
        if (intent != null) {
            // The empty default is replaced by null when the extra is absent, because
            // getStringExtra returns null then.
            sellerId = intent.getStringExtra("sellerId");
        }
        return sellerId;
    }

    private String getChannelId() {
        Intent intent = getIntent();
        String channelId = "";
        if (intent != null) {
            channelId = intent.getStringExtra("channelId");
        }
        return channelId;
    }

    private AdSimpleViewModel getAdFromIntent() {
        Intent intent = getIntent();
        AdSimpleViewModel ad = null;
        if (intent != null) {
            ad = intent.getParcelableExtra("ad");
        }
        return ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mFirstPass = false;
        super.onCreate(savedInstanceState);

        // Without a request id there is nothing to send, so the screen closes before tracking or
        // inflating anything.
        if (TextUtils.isEmpty(getPaymentRequestId())) {
            finish();
            return;
        }

        trackReviewScreen();

        // Set up the layout
        LayoutInflater.from(this)
                .inflate(R.layout.p2p_paypal_review_payment_activity, (ViewGroup) getMainContentView(), true);
        sendPaymentButton = findViewById(R.id.send_payment_button);
        sendPaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ensure we aren't handling a payment request to avoid sending the
                // request twice
                if (!paymentRequestInProgress) {
                    // Set before the call starts so that further taps are ignored; both callbacks
                    // clear it again.
                    paymentRequestInProgress = true;

                    // Disable button while we process the payment
                    showProgressBar();
                    disableSendButton();

                    trackSendAttempt(getPaymentRequestId());

                    // Uses selectedOption, which is non-null whenever updateSendButtonState has
                    // enabled the button.
                    disposables.add(P2pPaymentRepository.getInstance().sendPaymentRequest(getPaymentRequestId(), selectedOption.getName(), getChannelId(), getSellerId(), LocaleUtils.getInstance(), ProfileUtils.getProfile())
                            .subscribeWith(new PaymentRequestObserver<P2pPaymentRequest>() {
                                @Override
                                protected void onError(ErrorResponse response) {
                                    // Clearing the flag and recomputing the button state lets the
                                    // user retry with the same option.
                                    paymentRequestInProgress = false;
                                    hideProgressBar();
                                    updateSendButtonState();

                                    // A null response only resets the UI; nothing is tracked and
                                    // no error screen opens.
                                    if (response != null) {
                                        String errReason = "";
                                        // The failure label prefers the exception text, then the
                                        // P2P error code, and otherwise stays empty.
                                        if (response.getException() != null) {
                                            errReason = response.getException().toString();
                                        } else if (response.getP2pError() != null) {
                                            errReason = response.getP2pError().getErrorCode();
                                        }
                                        trackSendFailure(getPaymentRequestId(), errReason);

                                        P2pErrorActivity.start(P2pPaymentReviewRequestActivity.this, response.getP2pError());
                                    }
                                }

                                @Override
                                protected void onSuccess(P2pPaymentRequest request) {
                                    hideProgressBar();
                                    paymentRequestInProgress = false;

                                    // Confirmation opens only when the reply matches this request
                                    // id, is FULFILLED and the config enables the screen. Every
                                    // success still tracks, sets RESULT_OK (-1) and finishes.
                                    if (TextUtils.equals(request.getId(), getPaymentRequestId())
                                            && request.getState() == P2pState.FULFILLED) {
                                        if (isConfirmationScreenEnabled()) {
                                            P2pPaymentConfirmationActivity.start(P2pPaymentReviewRequestActivity.this, request);
                                        }
                                    }

                                    trackSendSuccess(request.getId());

                                    setResult(-1);
                                    finish();
                                }
                            }));
                }
            }
        });

        updateSendButtonState();
    }

    @Override
    public void onDestroy() {
        if (paymentRequest != null) {
            paymentRequest.release();
        }
        // Disposing cancels an in-flight send so its callbacks do not touch a destroyed screen.
        disposables.dispose();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(P2pChooseFundingOptionEvent event) {
        // Passes the options from the latest load, which is an empty list if none has arrived yet.
        P2pChooseFundingOptionActivity.start(this, fundingOptions);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A null intent yields false for both flags, so the removeExtra call below only runs on a
        // non-null intent.
        boolean showSuccessMessage = (intent != null && intent.hasExtra("P2pStepUpAuthSuccessActivity_Success"));
        boolean navigationFailed = (intent != null && intent.hasExtra("P2pFundingOptionNavigationFailedActivity_Navigation_Failed"));

        // A navigation-failure extra without a step-up success extra closes this screen. The flag
        // is stripped before the intent reaches super.
        if (!showSuccessMessage && navigationFailed) {
            // Strip the navigation failure flag before passing the intent on
            intent.removeExtra("P2pFundingOptionNavigationFailedActivity_Navigation_Failed");
            finish();
        }
        super.onNewIntent(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(P2pErrorEvent event) {
        // Network errors show a snackbar, and other errors with a P2pError open the error screen.
        // In every case this screen finishes.
        hideProgressBar();

        P2pError p2pError = event.getError();
        // Check for network errors and display error messages / notifications accordingly
        if (event.isNetworkError()) {
            showNoNetworkSnackBar();
        } else {
            if (p2pError != null) {
                P2pErrorActivity.start(this, p2pError);
            }
        }

        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideProgressBar();

        // Clears sticky request and selection events so they are not redelivered on the next
        // register; unregistering pairs with the register call in onResume.
        EventBus eventBus = EventBus.getDefault();
        eventBus.removeStickyEvent(P2pPaymentRequestEvent.class);
        eventBus.removeStickyEvent(P2pFundingOptionSelectedEvent.class);
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(P2pFundingOptionsLoadedEvent event) {
        hideProgressBar();

        final List<P2pFundingOption> fundingOptions = event.getFundingOptions();

        // A null or empty list sends the user to the no-funding-source screen and leaves the
        // previous options and selection untouched.
        if (fundingOptions == null || fundingOptions.size() == 0) {
            // We have no funding source options, it's not allowed to send the request
            // at all
            P2pNoActiveFundingSourceActivity.start(this);
        } else {
            this.fundingOptions.clear();
            this.fundingOptions.addAll(fundingOptions);
            // The first option becomes the default by posting a selection event, so it takes the
            // same path as a chosen option and enables the send button.
            EventBus.getDefault().post(new P2pFundingOptionSelectedEvent(this.fundingOptions.get(0)));
            scrollToBottom();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Get the payment request (if we have one)
        P2pPaymentRepository paymentRepository = P2pPaymentRepository.getInstance();
        String requestId = getPaymentRequestId();

        //checking if fundingOption Selection succeeded.
        if (selectedOption == null && !TextUtils.isEmpty(requestId)) {
            showProgressBar();

            paymentRequest = PaymentRequestPresenter.create(requestId, LocaleUtils.getInstance(), ProfileUtils.getProfile());
            addRxDisposable(paymentRequest.subscribe(this));
        }

        // A cached request takes priority; otherwise one is rebuilt from the extras. For example,
        // id "r1", amount 12.5 and currency "EUR" give a request with amount "12.5".
        P2pPaymentRequest request = paymentRepository.getPaymentRequestById(requestId);
        if (request == null) {
            // Fall back to a request built from the intent extras
            request = new P2pPaymentRequest.Builder()
                    .setId(getPaymentRequestId())
                    .setAmount(getPaymentRequestAmount())
                    .setCurrency(getPaymentRequestCurrency())
                    .build();
        }

        EventBus eventBus = EventBus.getDefault();
        // Posted on every resume, so subscribers get the current request and the ad from the
        // launch intent each time the screen returns.
        eventBus.post(new P2pPaymentRequestEvent(request, getAdFromIntent()));

        scrollToBottom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(P2pScrollEvent event) {
        scrollToBottom();
    }

    /**
     * The scroll is posted to the view's queue so it runs after pending layout and reaches the
     * real bottom.
     */
    private void scrollToBottom() {
        final ScrollView scrollview = findViewById(R.id.scrollview);
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Sticky, so a selection posted while this screen was unregistered is delivered when onResume
     * registers again. A null option is ignored and keeps the previous choice.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(P2pFundingOptionSelectedEvent event) {
        if (event.getFundingOption() != null) {
            this.selectedOption = event.getFundingOption();

            updateSendButtonState();
        }
    }

    private void updateSendButtonState() {
        if (selectedOption != null) {
            enableSendButton();
        } else {
            disableSendButton();
        }
    }

    public void disableSendButton() {
        sendPaymentButton.setEnabled(false);
        // The 0.38 alpha dims the button to show that it cannot be tapped.
        sendPaymentButton.setAlpha(0.38f);
    }

    public void enableSendButton() {
        sendPaymentButton.setEnabled(true);
        sendPaymentButton.setAlpha(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits bus delivery to the resumed screen;
        // registering also delivers any pending sticky selection.
        EventBus.getDefault().register(this);
    }

    private boolean isConfirmationScreenEnabled() {
        return AppConfig.getInstance().getP2pFeatureConfig().isConfirmationScreenEnabled();
    }

    private void trackReviewScreen() {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.sendPageView("P2PPaymentSendReview");
    }

    private void trackSendAttempt(String paymentId) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.setCategory("P2PPaymentSendReview");
        builder.addLabel("paymentId=" + paymentId);
        builder.sendEvent("P2PPaymentSendAttempt");
    }

    private void trackSendSuccess(String paymentId) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        // Success is filed under the AdConversation category, while attempts and failures use
        // P2PPaymentSendReview.
        builder.setCategory("AdConversation");
        builder.addLabel("paymentId=" + paymentId);
        builder.sendEvent("P2PPaymentSendSuccess");
    }

    private void trackSendFailure(String paymentId, String err) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.setCategory("P2PPaymentSendReview");
        builder.addLabel("paymentId=" + paymentId);
        builder.addLabel("err=" + err);
        builder.sendEvent("P2PPaymentSendFail");
    }
}
