/*
 * Hosts the step-up authentication page in a web view fragment built from the "step_up_url" intent
 * extra. Leaving with back opens the funding-source-aborted screen.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ebay.app.common.activities.WebViewActivity;

import stepupauth.P2pStepUpAuthWebViewFragment;

public class P2pStepUpAuthWebViewActivity extends WebViewActivity {

    @Override
    public Fragment getInitialFragment() {
        fragment = P2pStepUpAuthWebViewFragment.newInstance(url);
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that url is already filled in if the base class builds the
        // initial fragment during its own creation.
        url = getIntent().getStringExtra("step_up_url");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // The aborted screen starts first, and then normal back handling closes this one.
        startActivity(new Intent(P2pStepUpAuthWebViewActivity.this, P2pFundingSourceNavigationAbortedActivity.class));
        super.onBackPressed();
    }
}
