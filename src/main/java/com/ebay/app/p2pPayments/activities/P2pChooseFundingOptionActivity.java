/*
 * Lists the PayPal funding options passed in the "FundingOptions" extra so the buyer can pick one
 * to pay with. start() builds that intent. onCreate fills a RecyclerView adapter, and a later
 * intent delivered through onNewIntent replaces the items. The screen closes itself when the list
 * is missing or empty, or when a CloseFundingOptionsEvent arrives on the default EventBus while it
 * is resumed.
 */
package com.ebay.app.p2pPayments.activities;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import p2pevents.CloseFundingOptionsEvent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseSingleFragmentActivity;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.KeyboardUtils;
import com.ebay.app.p2pPayments.models.P2pFundingOption;
import com.velderex.analytics.AnalyticsBuilder;

import itemdecorations.DividerDecoration;

import fundingadapters.FundingOptionsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class P2pChooseFundingOptionActivity extends BaseSingleFragmentActivity {
    private FundingOptionsAdapter fundingOptionsAdapter;
    private RecyclerView fundingOptionsList;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.PayingWith);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected Fragment getInitialFragment() {
        // No fragment is used; onCreate inflates the layout straight into the main content view.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mFirstPass = false;
        super.onCreate(savedInstanceState);
        trackScreenView();
        LayoutInflater.from(this).inflate(R.layout.p2p_choose_funding_option_activity, (ViewGroup) getMainContentView(), true);
        ImageView p2pLogo = findViewById(R.id.p2p_payment_logo);
        // The logo shows only when the P2P logo config is enabled.
        p2pLogo.setVisibility(AppConfig.getInstance().getP2pLogoConfig().isEnabled() ? View.VISIBLE : View.GONE);
        Intent intent = this.getIntent();
        // A missing extra throws. An extra that is present but null or empty only finishes the
        // screen further down.
        if (intent == null || !intent.hasExtra("FundingOptions")) {
            throw new IllegalArgumentException("ArrayList<P2pFundingOption> needs to be passed in intent");
        }

        fundingOptionsList = (RecyclerView) findViewById(R.id.choose_funding_options_list);
        fundingOptionsAdapter = new FundingOptionsAdapter();

        fundingOptionsList.setHasFixedSize(true);
        fundingOptionsList.setLayoutManager(new LinearLayoutManager(this));
        // Dividers use the mild gray drawable with a 5 dp size, converted to pixels for the
        // current screen density.
        fundingOptionsList.addItemDecoration(new DividerDecoration(ContextCompat.getDrawable(this, R.drawable.divider_mild_gray_background),
                KeyboardUtils.dpToPx(this, 5)));

        if (hasNoFundingOptions(intent)) {
            finish();
        } else {
            ArrayList<P2pFundingOption> fundingOptions = intent.getParcelableArrayListExtra("FundingOptions");
            fundingOptionsAdapter.setItems(fundingOptions);
            fundingOptionsList.setAdapter(fundingOptionsAdapter);
        }

    }

    private boolean hasNoFundingOptions(@NonNull Intent intent) {
        List<P2pFundingOption> fundingOptions = intent.getParcelableArrayListExtra("FundingOptions");
        // Treats a null list and an empty list the same way.
        return fundingOptions == null || fundingOptions.size() == 0;
    }

    /**
     * Delivered only while registered between onResume and onPause, because onResume drops any
     * stored sticky close event before registering.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseFundingOptionsEvent event) {
        this.finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing or empty list in the new intent closes the screen instead of showing an empty
        // list.
        if (intent == null || hasNoFundingOptions(intent)) {
            this.finish();
        } else {
            ArrayList<P2pFundingOption> fundingOptions = intent.getParcelableArrayListExtra("FundingOptions");
            // Uses updateItems here because the adapter already holds the list set in onCreate.
            fundingOptionsAdapter.updateItems(fundingOptions);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here means this screen hears no close events while it is paused.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus eventBus = EventBus.getDefault();
        // Removing the stored sticky event first stops a close event left from an earlier visit
        // from finishing this screen as soon as it registers.
        eventBus.removeStickyEvent(CloseFundingOptionsEvent.class);
        eventBus.register(this);
    }

    public static void start(@NonNull Context context, @NonNull ArrayList<P2pFundingOption> fundingOptions) {
        Intent intent  = new Intent(context, P2pChooseFundingOptionActivity.class);
        intent.putParcelableArrayListExtra("FundingOptions", fundingOptions);
        context.startActivity(intent);
    }

    private void trackScreenView() {
        new AnalyticsBuilder().sendPageView("P2PPaymentSendMethod");
    }
}
