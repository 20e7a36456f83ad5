/*
 * Custom card that shows up to two funding rows for a P2P payment, a PayPal-holding row and an
 * alternate-source row, and forwards decisions to a presenter it creates with itself as the
 * FundingOptionView. Funding data arrives as a sticky FundingOptionsEvent on the default EventBus
 * while the window is visible. The view passes the event to the presenter and then posts
 * FundingOptionsConsumedEvent. requestFundingOptions asks for data by posting
 * FundingOptionsRequestEvent, and card clicks also go to the presenter.
 */
package com.ebay.app.p2pPayments.views;

import events.FundingOptionsConsumedEvent;
import events.FundingOptionsEvent;
import events.FundingOptionsRequestEvent;

import contracts.FundingOptionView;

import presenters.P2pPayPalFundingOptionPresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ebay.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * PayPal Balance funding option view for P2P payments
 */
public class P2pPayPalFundingOptionView extends FrameLayout implements FundingOptionView {

    private P2pPayPalFundingOptionPresenter presenter;

    private ViewGroup paypalHoldingView;
    private ViewGroup alternateFundingView;

    private TextView paypalFundingOptionLabel;
    private TextView paypalFundingOptionValue;
    private TextView paypalFundingOptionAmount;
    private TextView paypalChangeHint;

    private TextView alternateFundingOptionLabel;
    private TextView alternateFundingOptionValue;
    private TextView alternateFundingOptionAmount;
    private TextView alternateChangeHint;

    private View cardView;

    public P2pPayPalFundingOptionView(Context context) {
        this(context, null);
    }

    public P2pPayPalFundingOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public P2pPayPalFundingOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor preview the constructor stops here, so nothing is inflated, every
        // field stays null and no presenter exists.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated layout to this FrameLayout. Both row groups must exist in it,
        // because the lookups below search inside them.
        inflater.inflate(R.layout.p2p_paypal_funding_source, this, true);

        paypalHoldingView = (ViewGroup) findViewById(R.id.paypalHoldingView);
        alternateFundingView = (ViewGroup) findViewById(R.id.alternateFundingView);

        // Both rows reuse the same child ids, so each lookup is scoped to its own row group rather
        // than to the whole view.
        paypalFundingOptionLabel = (TextView) paypalHoldingView.findViewById(R.id.fundingOptionLabel);
        paypalFundingOptionValue = (TextView) paypalHoldingView.findViewById(R.id.fundingOptionValue);
        paypalFundingOptionAmount = (TextView) paypalHoldingView.findViewById(R.id.fundingOptionAmount);
        paypalChangeHint = (TextView) paypalHoldingView.findViewById(R.id.changeHint);

        alternateFundingOptionLabel = (TextView) alternateFundingView.findViewById(R.id.fundingOptionLabel);
        alternateFundingOptionValue = (TextView) alternateFundingView.findViewById(R.id.fundingOptionValue);
        alternateFundingOptionAmount = (TextView) alternateFundingView.findViewById(R.id.fundingOptionAmount);
        alternateChangeHint = (TextView) alternateFundingView.findViewById(R.id.changeHint);

        cardView = findViewById(R.id.card);
        // The listener reads the presenter field at click time, and that field is assigned only at
        // the end of this constructor.
        cardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onCardClicked();
            }
        });

        presenter = new P2pPayPalFundingOptionPresenter(this);
    }

    @Override
    public void hidePaypalChangeHint() {
        paypalChangeHint.setVisibility(View.GONE);
    }

    @Override
    public void setPaypalFundingOptionLabel() {
        paypalFundingOptionLabel.setText(R.string.sending_from);
    }

    @Override
    public void setPaypalFundingOptionValue(final String fundingOptionValue) {
        // Setting a value also makes the PayPal row visible again, even after hidePaypalFunding,
        // but it leaves the divider as it was.
        paypalHoldingView.setVisibility(View.VISIBLE);
        paypalFundingOptionValue.setText(fundingOptionValue);
    }

    @Override
    public void setPaypalFundingOptionAmount(final String fundingOptionAmount) {
        paypalFundingOptionAmount.setText(fundingOptionAmount);
    }

    @Override
    public void setAlternateFundingOptionLabel() {
        alternateFundingOptionLabel.setText(R.string.sending_from);
    }

    @Override
    public void setAlternateFundingOptionValue(final String fundingOptionValue) {
        // Like the PayPal setter, this makes the alternate row visible without restoring the
        // divider.
        alternateFundingView.setVisibility(View.VISIBLE);
        alternateFundingOptionValue.setText(fundingOptionValue);
    }

    @Override
    public void setAlternateFundingOptionAmount(final String fundingOptionAmount) {
        alternateFundingOptionAmount.setText(fundingOptionAmount);
    }

    @Override
    public void setAlternateChangeHint() {
        alternateChangeHint.setText(R.string.Change);
    }

    @Override
    public void showPaypalFunding() {
        paypalHoldingView.setVisibility(View.VISIBLE);
        // Shows both rows and the divider between them, undoing either hide method.
        alternateFundingView.setVisibility(View.VISIBLE);
        findViewById(R.id.centerKeyLine).setVisibility(View.VISIBLE);
    }


    @Override
    public void hidePaypalFunding() {
        paypalHoldingView.setVisibility(View.GONE);
        // The divider is hidden along with either row, and only showPaypalFunding shows it again.
        findViewById(R.id.centerKeyLine).setVisibility(View.GONE);
    }

    @Override
    public void hideAlternateFunding() {
        alternateFundingView.setVisibility(View.GONE);
        findViewById(R.id.centerKeyLine).setVisibility(View.GONE);
    }

    @Override
    public void disableCard() {
        // Both flags are cleared so the card neither looks active nor fires the click listener
        // that reaches the presenter.
        cardView.setEnabled(false);
        cardView.setClickable(false);
    }

    @Override
    public void enableCard() {
        cardView.setEnabled(true);
        cardView.setClickable(true);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Bus registration follows window visibility. Registering when visible lets a pending
        // sticky event be delivered at once, and the isRegistered check avoids a second register,
        // which EventBus rejects with an exception.
        final EventBus bus = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            if (!bus.isRegistered(this)) {
                bus.register(this);
            }
        } else {
            bus.unregister(this);
        }
    }

    /**
     * Because the subscription is sticky, the last posted FundingOptionsEvent is delivered as soon
     * as the view registers, even if it was posted earlier. Delivery runs on the main thread, so
     * the presenter can update views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FundingOptionsEvent eventObject) {

        if (eventObject == null) {
            return;
        }

        presenter.onFundingOptions(eventObject);
        // Posted after each non-null event once the presenter has been given it.
        EventBus.getDefault().post(new FundingOptionsConsumedEvent());
    }

    @Override
    public void requestFundingOptions() {
        // Only posts the request; any answer comes back through the sticky subscriber above.
        EventBus.getDefault().post(new FundingOptionsRequestEvent());
    }
}
