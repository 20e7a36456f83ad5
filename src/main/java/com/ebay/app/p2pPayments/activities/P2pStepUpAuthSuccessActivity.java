/*
 * Works as an invisible hop after step-up auth succeeds: each time it resumes, it reopens its
 * declared parent activity with a success flag and then finishes itself.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.NavUtils;

import com.ebay.app.common.activities.AppBaseActivity;

public class P2pStepUpAuthSuccessActivity extends AppBaseActivity {
    private View rootView;

    private void returnToCaller() {
        // With no parent declared the intent is null, so the activity just finishes without
        // reporting success.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent != null) {
            // With CLEAR_TOP, an existing parent instance is brought forward and the activities
            // above it are removed, so no second copy is stacked.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            upIntent.putExtra("P2pStepUpAuthSuccessActivity_Success", true);
            startActivity(upIntent);
        }
        finish();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new FrameLayout(this);
        setContentView(rootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        returnToCaller();
    }

}
