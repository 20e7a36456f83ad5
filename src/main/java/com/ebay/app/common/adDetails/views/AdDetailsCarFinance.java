/*
 * Shows car-finance price and interest-rate text for an ad, acting as the view half of
 * AdDetailsPresenter. The constructor inflates the layout, looks up both text views and forwards
 * taps on the whole view to the presenter. The view starts GONE. While its window is visible it
 * listens on the default EventBus for the sticky AdDetailsEvent and hands that ad to the
 * presenter. The presenter in turn calls setPriceText, setInterestRateText or showTermsDialog
 * here.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.AdDetailsEvent;
import com.ebay.app.common.adDetails.views.presenters.AdDetailsPresenter;
import com.ebay.app.common.fragments.dialogs.FragmentDialogs;
import com.ebay.app.common.utils.DisplayUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsCarFinance extends LinearLayout implements AdDetailsPresenter.AdDetailsView {

    /**
     * Created during field initialisation, before the constructor body runs, so the click listener
     * set there always has a presenter to call.
     */
    private AdDetailsPresenter presenter = new AdDetailsPresenter(this);

    private TextView priceAndFrequencyView;
    private TextView interestRateView;

    public AdDetailsCarFinance(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public AdDetailsCarFinance(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.car_finance_container, this, true);
        priceAndFrequencyView = ((TextView)findViewById(R.id.price_and_frequency));
        interestRateView = ((TextView)findViewById(R.id.interest_rate));
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                 presenter.onCarFinanceClicked();
            }
        });
        this.setVisibility(GONE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus bus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            if (!bus.isRegistered(this)) {
                // The isRegistered check stops a repeated VISIBLE change from registering twice,
                // which EventBus rejects with an exception.
                bus.register(this);
            }
        } else {
            bus.unregister(this);
        }
    }

    /**
     * Sticky, so an AdDetailsEvent posted before this view registered is still delivered as soon
     * as registration happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdDetailsEvent event) {
        presenter.setAd(event.getAd());
    }

    @Override
    public void setPriceText(int id, Object... params) {
        // The null check covers a layout without the price_and_frequency view, where findViewById
        // returned null; the text is the string resource id formatted with params.
        if (priceAndFrequencyView != null) priceAndFrequencyView.setText(formatString(id, params));
    }

    @Override
    public void setInterestRateText(int id, Object... params) {
        if (interestRateView != null) interestRateView.setText(formatString(id, params));
    }

    @Override
    public void showTermsDialog(String title) {
        new FragmentDialogs.DialogBuilder("terms_and_condition").setPositiveButtonText(getContext().getString(R.string.OK)).setCancelable(true).setMessage(title)
                .build().show(DisplayUtils.getActivity(getContext()), DisplayUtils.getFragmentActivity(getContext()).getSupportFragmentManager());
    }

    private String formatString(int id, Object... params) {
        // Resolves the resource id as a format string with params as its arguments, so the number
        // and types of params must match the resource's placeholders.
        return getResources().getString(id, params);
    }
}
