/*
 * Default promotion purchase screen. Its first fragment comes from the purchase flow, built from
 * the launch arguments. Orders marked for immediate placement go straight to review. Back
 * navigation pops fragments before finishing. On completion it shows a non-cancelable confirmation
 * dialog and marks the ad repository's cache stale.
 */
package com.ebay.app.quaveRia.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.fragments.dialogs.ClassifiedsAlertDialog;
import com.ebay.app.quaveRia.fragments.PromoteReviewOrderFragment;
import com.ebay.app.quaveRia.models.PurchasableItemOrder;
import logging.Logger;
import repository.AdRepository2;

public class QuaveRiaActivity extends BaseQuaveRiaActivity
{

    public static final String TAG = Logger.tag(QuaveRiaActivity.class);
    @Override
    public Fragment getInitialFragment()
    {
        Bundle arguments = getArguments();
        return getPresenter().createFragment(arguments);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Bundle arguments = getArguments();
        order = arguments.getParcelable("feature_order");
        // A missing order counts as no immediate review, so setFirstPass then sets the first-pass
        // flag.
        boolean showReview = order != null && order.shouldPlaceOrderAsap();
        setFirstPass(showReview);

        if (showReview)
        {
            // Review is requested before super.onCreate, which reads the same "feature_order"
            // argument into order again.
            presenter.showReview(order);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackNavigation()
    {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0)
        {
            popStack();
        }
        else
        {
            // Unlike BumpUpActivity, an empty back stack simply finishes instead of going to the
            // parent activity.
            finish();
        }
    }

    @Override
    public void showOrderComplete()
    {
        ClassifiedsAlertDialog dialogConfig = new ClassifiedsAlertDialog.DialogBuilder("orderComplete")
                .setTitle(getString(R.string.OrderConfirmation))
                .setPositiveButton(getString(R.string.MyAds))
                .setPositiveListener(PromoteReviewOrderFragment.class)
                .setCustomLayout(R.layout.promote_order_complete_view)
                .build();
        // Back presses and outside taps won't dismiss the dialog; it is left through the positive
        // button, whose listener class is set above.
        dialogConfig.setCancelable(false);
        dialogConfig.showReplacing(this, getSupportFragmentManager());

        // Invalidate cached ads so they are reloaded
        AdRepository2.getInstance().markCacheStale();
    }
}
