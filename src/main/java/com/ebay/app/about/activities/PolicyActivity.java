/*
 * Builds the launch intent for a screen that shows a policy web page, and hosts that page in a
 * PolicyFragment. IntentBuilder puts a "URL" and a "title" into a bundle, which travels under the
 * "args" extra. The activity hands its arguments to the fragment unchanged and reads "title" back
 * as its own title.
 */
package com.ebay.app.about.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.R;
import com.ebay.app.about.fragments.PolicyFragment;
import com.ebay.app.common.activities.SingleFragmentActivity;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.Constants;
import com.ebay.app.common.fragments.BaseFragment;

public class PolicyActivity extends SingleFragmentActivity {

    public static class IntentBuilder {
        public Intent buildIntent(Activity context) {
            Bundle bundle = new Bundle();
            // Only a Canadian app locale whose locale string is not exactly "en-CA" gets the
            // alternate policy URL. For example, "fr-CA" takes the alternate URL, while "en-CA"
            // and every non-Canadian locale use the main one.
            if (AppConfig.getInstance().getAppLocale() == Constants.AppLocale.LocaleCA) {
                if (AppConfig.getInstance().getLocaleString().equals("en-CA")) {
                    bundle.putString("URL", AppConfig.getInstance().getPolicyUrl());
                } else {
                    bundle.putString("URL", AppConfig.getInstance().getAlternatePolicyUrl());
                }
            } else {
                bundle.putString("URL", AppConfig.getInstance().getPolicyUrl());
            }
            // The title follows a separate config flag, so it is chosen independently of which URL
            // was picked above.
            if (AppConfig.getInstance().isPrivacyNoticePolicy()) {
                bundle.putString("title", context.getResources().getString(R.string.MobilePrivacyNotice));
            } else {
                bundle.putString("title", context.getResources().getString(R.string.TermsOfUse));
            }

            Intent privacyActivityIntent = new Intent(context, PolicyActivity.class);
            privacyActivityIntent.putExtra("args", bundle);
            return privacyActivityIntent;
        }
    }

    @Override
    public BaseFragment getInitialFragment() {
        PolicyFragment fragment = new PolicyFragment();
        fragment.setArguments(getArguments());
        return fragment;
    }

    @Override
    protected String getActivityTitle() {
        // With no arguments the title is null rather than throwing.
        return getArguments() != null ? getArguments().getString("title") : null;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

}
