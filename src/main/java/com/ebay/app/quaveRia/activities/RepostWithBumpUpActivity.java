/*
 * Modal screen that asks whether to repost an ad with or without a bump-up. It reads the ad and
 * the bump-up feature from its arguments and shows the feature in the repost view. It then wires
 * three actions: close, repost with bump-up, and repost without. Each action closes the screen
 * with a fade first. The two reposts then pass the ad to the sell item launcher, with either the
 * "AD_BUMP_UP" option or null.
 */
package com.ebay.app.quaveRia.activities;

import android.os.Bundle;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.activities.AppBaseActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.quaveRia.models.PurchasableFeature;
import com.ebay.app.quaveRia.views.RepostWithBumpUpView;

import java.util.Arrays;
import java.util.List;

import app.feature.formatting.SellItemLauncher;

public class RepostWithBumpUpActivity extends AppBaseActivity
{
    private Ad ad;
    private PurchasableFeature bumpUpFeature;

    private View rootView;

    private RepostWithBumpUpView repostView;

    @Override
    public View getRootView()
    {
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();
        // Both values are read before the view is built, because the bump-up listener and repostAd
        // use them.
        ad = extras.getParcelable("ad");
        bumpUpFeature = extras.getParcelable("bump_up");

        setContentView(R.layout.repost_modal);

        // getRootView returns this view, so it stays null until setContentView and this lookup
        // have run.
        rootView = findViewById(R.id.repost_bump_up_activity_view);

        repostView = findViewById(R.id.repost_with_bump_up);
        repostView.showCloseButton();

        repostView.setOnCloseClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeActivity();
            }
        });

        repostView.setBumpUp(bumpUpFeature);
        repostView.setWithBumpUpListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeActivity();
                // finish does not end the activity at once, so launching from this activity right
                // after it still works.
                repostAd(Arrays.asList("AD_BUMP_UP"));
            }
        });
        repostView.setWithoutBumpUpListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                closeActivity();
                // null means the ad is reposted with no extra post options.
                repostAd(null);
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Back uses the same fade close as the close button and reposts nothing.
        closeActivity();
    }

    private void closeActivity()
    {
        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    private void repostAd(List<String> postOptions)
    {
        SellItemLauncher.launch(this, ad, postOptions);
    }
}
