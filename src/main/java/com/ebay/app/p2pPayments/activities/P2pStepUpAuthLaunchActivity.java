/*
 * Reads the deep link that comes back from step-up authentication and chooses the next screen for
 * the deep-link flow to open. prepareIntent accepts only links whose host is "p2p-pay" and whose
 * last path segment is "step-up-auth". It maps the "result" query parameter to a target activity
 * plus arguments and stores both in the intent through createActivityExtras. When the
 * "mockStepUpAuth" preference is present, a successful result also shows a toast, and the
 * preference is removed once any non-empty result is handled.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.ebay.app.common.activities.DeepLinkActivity;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.UiUtils;
import com.ebay.app.p2pPayments.models.P2pError;

import util.StringUtils;

public class P2pStepUpAuthLaunchActivity extends DeepLinkActivity {

    /**
     * Packs the target class name, its argument bundle and the deep-link flag into one bundle
     * under fixed keys.
     */
    private Bundle createActivityExtras(String activityName, Bundle args){
        Bundle extras = new Bundle();
        extras.putString("activity", activityName);
        extras.putBundle("args", args);
        extras.putBoolean("com.ebay.app.DeepLink", true);
        return extras;
    }

    private void clearMockStepUpAuth() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.remove("mockStepUpAuth");
        editor.apply();
    }

    private boolean hasMockStepUpAuth() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getAppContext());
        return settings.contains("mockStepUpAuth");
    }

    // Routes the result of the step-up auth deep link to the matching activity.
    @Override
    protected void prepareIntent(Intent intent) {
        dropSenderRouting(intent);
        Uri data = intent.getData();
        Bundle extras = new Bundle();

        // A link with any other host or path falls through, and the intent gets no routing extras.
        if (data != null && "p2p-pay".equals(data.getHost()) && "step-up-auth".equals(data.getLastPathSegment())){
            String res = data.getQueryParameter("result");
            // A missing or empty result still routes to the error screen, but with no arguments
            // and without clearing the mock preference.
            if(StringUtils.isEmpty(res)){
                intent.putExtras(createActivityExtras(P2pErrorActivity.class.getName(), extras));
            } else{
                String error = data.getQueryParameter("error");
                String activity;
                switch (res){
                case "success":
                    if(hasMockStepUpAuth()) {
                        UiUtils.showToast("Step Up Authorization Successful", 1);
                    }
                    activity = P2pStepUpAuthSuccessActivity.class.getName();
                    break;
                case "cancel":
                    activity = P2pErrorActivity.class.getName();
                    break;
                case "timeout":
                    activity = P2pErrorActivity.class.getName();
                    extras.putBoolean("P2pErrorActivity_RequestTimedOut", true);
                    break;
                // Only the fail case passes the "error" parameter on, as the code of a P2pError:
                // result=fail&error=E1 gives a P2pError whose code is E1.
                case "fail":
                    activity = P2pErrorActivity.class.getName();
                    extras.putParcelable("P2pErrorActivity_P2pRequestError", P2pError.builder().withErrorCode(error).build());
                    break;
                case "navigationFailed":
                    activity = P2pFundingSourceNavigationAbortedActivity.class.getName();
                    break;
                // Unknown result values go to the error screen with no extra arguments, the same
                // as "cancel".
                default:
                    activity = P2pErrorActivity.class.getName();
                    break;
                }
                clearMockStepUpAuth();
                intent.putExtras(createActivityExtras(activity, extras));
            }
        }
    }
}
