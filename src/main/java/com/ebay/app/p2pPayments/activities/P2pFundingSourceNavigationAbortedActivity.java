/*
 * Acts as an invisible hop back to the parent screen. Each time it resumes, it builds the parent
 * activity's intent, adds a navigation-failed extra, starts that intent and finishes itself.
 * onCreate installs an empty FrameLayout only so that getRootView has a view to return.
 * onNewIntent stores the newest intent so that getIntent reflects the latest launch.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.app.NavUtils;

import com.ebay.app.common.activities.AppBaseActivity;

/**
 * Returns to the parent activity, flagging that navigation to the funding source failed.
 */
public class P2pFundingSourceNavigationAbortedActivity extends AppBaseActivity {
    private View rootView;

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
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        finishWithNavigationFailure();
    }

    /**
     * If the manifest declares no parent, nothing is started and the activity only finishes.
     * P2pPaymentReviewRequestActivity.onNewIntent checks this extra key and closes when it finds
     * it.
     */
    private void finishWithNavigationFailure() {
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent != null) {
            // CLEAR_TOP removes any activities above an existing parent instance in its task.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            upIntent.putExtra("P2pFundingOptionNavigationFailedActivity_Navigation_Failed", true);

            startActivity(upIntent);
        }

        finish();
    }
}
