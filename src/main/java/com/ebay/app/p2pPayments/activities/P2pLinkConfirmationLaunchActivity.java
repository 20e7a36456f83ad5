/*
 * Turns a link-result deep link into routing extras. It reads the "result" query parameter of a
 * "p2p-pay" link whose last path segment is "link" and picks the screen to show. The screen's
 * class name and its argument bundle are then written into the incoming intent's extras. It also
 * records analytics for success and for timeout or fail results, and posts a cancel event when the
 * user cancelled.
 */
package com.ebay.app.p2pPayments.activities;

import p2pevents.P2pLinkCancelledEvent;

import textutils.TextHelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ebay.app.common.activities.BaseDeepLinkActivity;
import com.ebay.app.p2pPayments.models.P2pError;
import com.velderex.analytics.AnalyticsBuilder;

import org.greenrobot.eventbus.EventBus;

/**
 * An activity intended to capture the link webflow result reported by a deep link.
 */
public class P2pLinkConfirmationLaunchActivity extends BaseDeepLinkActivity {
    @Override
    protected void handleDeepLink(Intent linkIntent) {
        Uri uri = linkIntent.getData();
        boolean shouldTrackFailure = false;
        Bundle arguments = new Bundle();

        // A null URI, another host or another last segment leaves the intent untouched.
        if (uri != null && "p2p-pay".equals(uri.getHost()) && "link".equals(uri.getLastPathSegment())) {
            String result = uri.getQueryParameter("result");
            // A missing or empty result routes to the error screen with empty arguments and
            // records nothing.
            if (TextHelper.isEmpty(result)) {
                // The result cannot be read
                linkIntent.putExtras(buildActivityExtras(P2pErrorActivity.class.getName(), arguments));
                return;
            }

            String errMsg = uri.getQueryParameter("error");
            String activityName;
            // The mapping is: success opens the confirmation screen; cancel opens the marketing
            // tutorial and posts a cancel event; timeout opens the error screen with a timed-out
            // flag; fail opens the error screen carrying the "error" parameter as its message; any
            // other value opens a plain error screen that is not tracked.
            switch (result) {
                case "success":
                    shouldTrackFailure = true;
                    activityName = P2pLinkConfirmationActivity.class.getName();

                    break;
                case "cancel":
                    activityName = PayPalMarketingTutorialActivity.class.getName();
                    EventBus.getDefault().post(new P2pLinkCancelledEvent());

                    break;
                case "timeout":
                    activityName = P2pErrorActivity.class.getName();
                    arguments.putBoolean("P2pErrorActivity_RequestTimedOut", true);
                    shouldTrackFailure = true;

                    break;
                case "fail":
                    activityName = P2pErrorActivity.class.getName();
                    arguments.putParcelable("P2pErrorActivity_P2pRequestError", P2pError.builder().setErrorMessage(errMsg).build());
                    shouldTrackFailure = true;

                    break;
                default:
                    activityName = P2pErrorActivity.class.getName();

                    break;
            }

            linkIntent.putExtras(buildActivityExtras(activityName, arguments));

            // Track result
            if (activityName.equals(P2pLinkConfirmationActivity.class.getName())) {
                trackLinkSuccess();
            } else if (activityName.equals(P2pErrorActivity.class.getName()) && shouldTrackFailure) {
                arguments.putBoolean("P2pErrorActivity_LinkingError", true);
                trackLinkFailure(result);
            } else if (activityName.equals(PayPalMarketingTutorialActivity.class.getName())) {
                finish();
            }
        }
    }

    /**
     * Stores the target class name under "activity" and its arguments under "args", and flags the
     * extras as coming from a deep link.
     */
    private Bundle buildActivityExtras(String activityName, Bundle args) {
        Bundle activityArgs = new Bundle();
        activityArgs.putString("activity", activityName);
        activityArgs.putBundle("args", args);
        activityArgs.putBoolean("com.ebay.app.DeepLink", true);

        return activityArgs;
    }

    private void trackLinkSuccess() {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.setCategory("P2PPaymentLinkSuccess");
        builder.sendEvent("P2PPaymentLinkSuccess");
    }

    /**
     * The label carries the raw result value, for example "err=timeout"; the text of the "error"
     * parameter is not included.
     */
    private void trackLinkFailure(String errorMessage) {
        AnalyticsBuilder builder = new AnalyticsBuilder();
        builder.setCategory("P2PPaymentLinkFail");
        builder.addLabel("err=" + errorMessage);
        builder.sendEvent("P2PPaymentLinkFail");
    }
}
