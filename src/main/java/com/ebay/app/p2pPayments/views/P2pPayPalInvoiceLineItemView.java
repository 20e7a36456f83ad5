/*
 * Invoice breakdown with price, fee and total rows, each made of a label set from a string
 * resource id and a value set from preformatted text. A presenter built with the shared
 * InvoiceDataProvider instance receives the amount from sticky PaymentAmountEvent posts on the
 * default EventBus. The presenter is given this view as its InvoiceLineItemView, whose methods set
 * the rows, resolve strings and show or hide the whole view. Bus registration follows window
 * visibility.
 */
package com.ebay.app.p2pPayments.views;

import providers.InvoiceDataProvider;

import events.PaymentAmountEvent;

import contracts.InvoiceLineItemView;

import presenters.InvoiceLineItemPresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2pPayPalInvoiceLineItemView  extends LinearLayout implements InvoiceLineItemView {

    private InvoiceLineItemPresenter presenter;

    private TextView priceLabel;
    private TextView priceValue;
    private TextView feeLabel;
    private TextView feeValue;
    private TextView totalLabel;
    private TextView totalValue;

    public P2pPayPalInvoiceLineItemView(Context context) {
        this(context, null);
    }

    public P2pPayPalInvoiceLineItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public P2pPayPalInvoiceLineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor preview construction stops here, so no layout, fields or presenter
        // exist.
        if (isInEditMode()) {
            return;
        }

        // The inflated rows are added directly to this LinearLayout, so the orientation decides
        // that they stack top to bottom.
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.p2p_paypal_invoice_line_item, this, true);

        priceLabel = (TextView) findViewById(R.id.priceLabel);
        priceValue = (TextView) findViewById(R.id.priceValue);
        feeLabel = (TextView) findViewById(R.id.feeLabel);
        feeValue = (TextView) findViewById(R.id.feeValue);
        totalLabel = (TextView) findViewById(R.id.totalLabel);
        totalValue = (TextView) findViewById(R.id.totalValue);

        presenter = new InvoiceLineItemPresenter(this, InvoiceDataProvider.getInstance());
    }

    @Override
    public void setPriceLabel(final int labelResourceId){
        priceLabel.setText(labelResourceId);
    }

    @Override
    public void setPriceValue(final String priceValue){
        this.priceValue.setText(priceValue);
    }

    @Override
    public void setFeeLabel(final int labelResourceId){
        feeLabel.setText(labelResourceId);
    }

    @Override
    public void setFeeValue(final String feeValue){
        this.feeValue.setText(feeValue);
    }

    @Override
    public void setTotalLabel(final int labelResourceId){
        totalLabel.setText(labelResourceId);
    }

    @Override
    public void setTotalValue(final String amount) {
        this.totalValue.setText(amount);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        final EventBus bus = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            // The isRegistered check avoids a second register, which EventBus rejects, because
            // visibility can be reported as visible more than once.
            if (!bus.isRegistered(this)) {
                bus.register(this);
            }
        } else {
            bus.unregister(this);
        }
    }

    /**
     * Because the subscription is sticky, the latest PaymentAmountEvent arrives as soon as the
     * view registers. Only its amount is passed on, and the event's currency is not used here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PaymentAmountEvent eventObject) {
        presenter.setAmount(eventObject.getAmount());
    }

    @Override
    public String getString(final int resourceId){
        // Lets the presenter turn a resource id into text without holding a Context.
        return getResources().getString(resourceId);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // GONE removes the whole invoice from layout, so it takes no space.
        setVisibility(View.GONE);
    }

}
