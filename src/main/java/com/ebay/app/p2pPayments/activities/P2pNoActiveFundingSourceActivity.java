/*
 * Specialises the error screen for a payer with no usable funding source. It swaps in a payments
 * icon and a take-me-to-PayPal button label, shows fixed no-funding messages, and sends button
 * taps to a P2pNoActiveFundingSourcePresenter. Closing or going back launches
 * P2pFundingSourceNavigationAbortedActivity, which returns to the parent screen with a
 * navigation-failed extra.
 */
package com.ebay.app.p2pPayments.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.CommonUtils;

import p2perrors.P2pErrorPresenter;
import p2perrors.P2pNoActiveFundingSourcePresenter;
import p2pstate.P2pStateRepository;

public class P2pNoActiveFundingSourceActivity extends P2pErrorActivity {

    public static void start(@NonNull Context context) {
        Intent intent = new Intent(context, P2pNoActiveFundingSourceActivity.class);

        Activity activity = CommonUtils.getActivity(context);
        // The calling activity's class name is stored as the source activity, or an empty string
        // when the context does not resolve to an activity.
        String recentActivityClassName = activity != null ? activity.getClass().getName() : "";
        intent.putExtra("P2pErrorActivity_SourceActivity", recentActivityClassName);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    protected P2pErrorPresenter createPresenter() {
        return new P2pNoActiveFundingSourcePresenter(this,
                P2pStateRepository.getInstance(),
                AppConfig.getInstance().getP2pConfig());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ImageView) findViewById(R.id.imgFailure)).setImageResource(R.drawable.ic_payments);
        ((TextView) findViewById(R.id.okText)).setText(R.string.TakeMeToPayPal);

        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh presenter through createPresenter instead of keeping one
                // across taps.
                createPresenter().onActionClicked();
            }
        });
    }

    @Override
    public void showDefaultMessage() {
        primaryMessageView.setText(R.string.P2pNoFundingSourcesPrimaryMessage);
    }

    @Override
    public void showPaypalMessage(String errMessage) {
        // The passed error text is ignored; a fixed secondary message is always shown.
        secondaryMessageView.setText(R.string.P2pNoFundingSourcesSecondaryMessage);
    }

    @Override
    public void onCloseRequested() {
        Intent intent = new Intent(this, P2pFundingSourceNavigationAbortedActivity.class);
        startActivity(intent);
    }

    @Override
    public void onNavigateRequested(String deepLink) {
        // Only passes the deep link to the tracker; this override starts no screen itself.
        tracker.trackNavigation(deepLink);
    }

    @Override
    public void onBackPressed() {
        // Going back routes through the funding source aborted activity
        Intent intent = new Intent(this, P2pFundingSourceNavigationAbortedActivity.class);
        // The aborted activity is started first, then super.onBackPressed closes this screen.
        startActivity(intent);

        super.onBackPressed();
    }
}
