/*
 * Shows the marketing tutorial that invites the user to link a PayPal account, and runs the
 * linking when asked. A LinkPayPalClickedEvent leads either to the EULA dialog first, with the
 * screen id remembered, or straight to linking through a new P2pLinkPresenter. Results come back
 * as EventBus events: response and error events hide the progress bar, errors are shown and
 * tracked, and sticky success or abort events close the screen. Events arrive only between onStart
 * and onStop, while the activity is registered.
 */
package com.ebay.app.p2pPayments.activities;

import p2pevents.P2pLinkAbortedEvent;
import p2pevents.P2pLinkErrorEvent;
import p2pevents.P2pLinkResponseEvent;
import p2pevents.P2pLinkSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dialogs.DialogButtonClickedEvent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.AppInfo;
import com.ebay.app.common.utils.EulaHelper;
import com.ebay.app.common.utils.LocaleUtils;
import com.velderex.analytics.AnalyticsBuilder;

import org.greenrobot.eventbus.ThreadMode;

import p2perrors.P2pApiError;
import p2plink.P2pLinkPresenter;
import providers.AppInfoProvider;
import providers.ContextProvider;
import tutorial.PayPalMarketingTutorialConfig;
import tutorial.PayPalMarketingTutorialView;
import tutorialevents.LinkPayPalClickedEvent;

public class PayPalMarketingTutorialActivity extends BaseActivity {

    /**
     * Screen id of the tutorial page where link was tapped, kept across the EULA dialog so the
     * attempt is tracked against that page once the user accepts.
     */
    private int screenId;

    private EulaHelper eulaHelper = new EulaHelper();
    private P2pLinkPresenter linkPresenter;
    private PayPalMarketingTutorialView tutorialView;

    private void onEulaAccepted() {
        trackLinkAttempt(screenId);
        startLinking(LocaleUtils.getAppContext(), AppInfo.getInstance());
    }

    /**
     * Each call makes a fresh presenter; its subscription goes to the base class's disposable
     * tracking instead of being held here.
     */
    private void startLinking(ContextProvider userProvider, AppInfoProvider appContextProvider) {
        linkPresenter = new P2pLinkPresenter(this, userProvider, appContextProvider);
        addRxDisposable(linkPresenter.link());
    }

    private void trackPrimerView() {
        new AnalyticsBuilder().sendScreenView("P2PPaymentLinkPrimer");
    }

    private void trackLinkAttempt(int screenId) {
        new AnalyticsBuilder()
                .category("P2PPaymentLinkPrimer")
                .label("screen="+screenId)
                .sendEvent("P2PPaymentLinkAttempt");
    }


    private void trackLinkFailure(ApiErrorCode code) {
        new AnalyticsBuilder()
                .category("P2PPaymentLinkPrimer")
                .label("err=" + (code != null ? code.toString() : ""))
                .sendEvent("P2PPaymentLinkFail");
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void onBackPressed() {
        // The tutorial view sees the back press first, but normal back handling always follows.
        if (tutorialView != null) {
            tutorialView.handleBackPressed();
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackPrimerView();
        PayPalMarketingTutorialConfig paypalPolicy = AppConfig.getInstance().getP2pConfig().getMarketingTutorialConfig();
        tutorialView = new PayPalMarketingTutorialView(this, paypalPolicy);
        setContentView(tutorialView);
    }

    @Override
    protected void onDestroy() {
        if (linkPresenter != null) {
            linkPresenter.destroy();
            linkPresenter = null;
        }
        tutorialView = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LinkPayPalClickedEvent event) {

       // When the EULA is needed, linking waits for the dialog result handled by the
       // DialogButtonClickedEvent subscriber, and no progress bar is shown on this path.
       if(eulaHelper.isEulaRequired()) {
           screenId = event.getScreen();
           new EulaHelper().showEulaDialog(this);
       } else {
            showProgressBar();
            trackLinkAttempt(event.getScreen());
            startLinking(LocaleUtils.getAppContext(), AppInfo.getInstance());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so this check keeps repeated
        // onStart calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogButtonClickedEvent event) {
        // Only the EULA dialog's buttons are acted on; other dialogs posting this event are
        // ignored.
        if("eulaDialog".equals(event.getTag())) {
            eulaHelper.handleDialogResult(event.getButton(),  () -> onEulaAccepted());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(P2pLinkResponseEvent event) {
        hideProgressBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(P2pLinkErrorEvent event) {

        hideProgressBar();
        P2pApiError error = event.getError();

        // A null error only hides the progress bar; nothing is shown or tracked.
        if (error != null) {
            // A network failure gets a snackbar in place, and any other error opens the error
            // screen with the P2P error details; both cases are tracked.
            if (error.getErrorCode() == ApiErrorCode.NETWORK_FAILURE_ERROR) {
                showNoNetworkSnackBar();
            } else {
                P2pErrorActivity.start(this, error.getP2pError());
            }
            trackLinkFailure(error.getErrorCode());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(P2pLinkSuccessEvent event) {
        // Sticky events stay on the bus after delivery, so this one is removed here to keep it
        // from closing the screen again the next time something subscribes.
        EventBus.getDefault().removeStickyEvent(event);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(P2pLinkAbortedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        finish();
    }
}
