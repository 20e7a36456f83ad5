/*
 * Hosts a ReviewAndRequestFragment as its only initial fragment, under a fixed review-and-request
 * title, and reports itself as not a top-level screen. Callers launch it through start, which
 * stores the invoice under "invoice" and the conversation id under "conversation_id" in the
 * intent. start then launches the activity for a result under the caller's request code.
 */
package com.ebay.app.p2pPayments.activities;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseSingleFragmentActivity;
import com.ebay.app.p2pPayments.models.P2pInvoice;

import p2pinvoice.ReviewAndRequestFragment;

/**
 * Hosts the review-and-request screen for a P2P invoice.
 */
public class P2pInvoiceActivity extends BaseSingleFragmentActivity {
    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.ReviewAndRequest);
    }

    @Override
    protected Fragment getInitialFragment() {
        return new ReviewAndRequestFragment();
    }

    public static void start(@NonNull Activity activity, int requestCode, P2pInvoice invoice, String conversationId) {
        Intent intent = new Intent(activity, P2pInvoiceActivity.class);
        intent.putExtra("invoice", invoice);
        intent.putExtra("conversation_id", conversationId);
        // The result comes back to the calling activity's onActivityResult with this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
