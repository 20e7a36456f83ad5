/*
 * Shows the start screen for unlinking the payment account, as a passive view driven by
 * P2pUnlinkStartPresenter. onCreate builds the presenter with API helpers and a string provider,
 * starts it, and routes the OK, cancel and close buttons to it. The presenter calls back into
 * showSecondaryMessage and trackUnlinkBegin. Its lifecycle follows the activity's: it resumes in
 * onResume and is destroyed in onDestroy.
 */
package com.ebay.app.p2pPayments.activities;

import unlink.P2pUnlinkStartPresenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.velderex.analytics.AnalyticsBuilder;

import p2papi.P2pApiManager;
import p2papi.P2pApiRequests;
import resources.StringResourceProvider;

public class P2pUnlinkStartActivity extends BaseActivity implements P2pUnlinkStartPresenter.UnlinkStartView {

    private P2pUnlinkStartPresenter presenter;
    protected View rootView;

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.unlink_start_activity);
        rootView = findViewById(R.id.content);

        // The layout is set before the presenter starts, so any view callback it makes from start
        // can find the layout's widgets.
        presenter = new P2pUnlinkStartPresenter(this, new P2pApiRequests(), P2pApiManager.getInstance(), new StringResourceProvider(this));
        presenter.start();

        findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onOkClicked();
            }
        });

        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCancelClicked();
            }
        });

        // Closing and cancelling take the same path through the presenter.
        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCancelClicked();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class tears down the activity.
        presenter.destroy();
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }


    @Override
    public void showSecondaryMessage(@NonNull String message) {
        TextView tv = (TextView) findViewById(R.id.secondary_unlink_message);
        tv.setText(message);
    }

    @Override
    public void trackUnlinkBegin() {
        new AnalyticsBuilder().sendEvent("P2PPaymentUnlinkBegin");
    }
}
