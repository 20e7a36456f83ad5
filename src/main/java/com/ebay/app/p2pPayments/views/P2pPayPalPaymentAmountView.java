/*
 * Header of the payment screen, showing the amount being requested or sent, its currency symbol,
 * an ad summary and an optional transaction-fee note. A presenter built with the P2P payment
 * config from AppConfig and a new SupportedCurrency receives amount and currency from either a
 * sticky PaymentRequestEvent or a sticky PaymentAmountEvent on the default EventBus. Through the
 * PaymentAmountView methods here, it can set the buyer or seller title, place the symbol on either
 * side of the amount, fill the fee text and show the ad. Show and hide affect only the fee note.
 */
package com.ebay.app.p2pPayments.views;

import events.PaymentRequestEvent;
import events.PaymentAmountEvent;

import contracts.PaymentAmountView;

import presenters.PaymentAmountPresenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.utils.CurrencyFormatUtils;
import com.ebay.app.common.views.ad.TitlePriceImageAdView;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View for displaying information about the money requested in or a result of a PayPal Payment
 */
public class P2pPayPalPaymentAmountView extends RelativeLayout implements PaymentAmountView {

    private PaymentAmountPresenter presenter;

    private TextView requestTitle;
    private TextView transactionFeeInfo;
    private TitlePriceImageAdView titlePriceImageAdView;

    public TextView currencySymbol;
    private TextView invoiceAmount;

    public P2pPayPalPaymentAmountView(Context context) {
        this(context, null);
    }

    public P2pPayPalPaymentAmountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public P2pPayPalPaymentAmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor preview construction stops here, leaving every field and the
        // presenter null.
        if(isInEditMode()){
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.p2p_paypal_payment_amount, this, true);

        requestTitle = (TextView) findViewById(R.id.request_title);
        transactionFeeInfo = (TextView) findViewById(R.id.transaction_fee_info);
        currencySymbol = (TextView) findViewById(R.id.currency_symbol);
        invoiceAmount = (TextView) findViewById(R.id.invoice_amount);
        titlePriceImageAdView = (TitlePriceImageAdView) findViewById(R.id.titlePriceImageAdView);

        presenter = new PaymentAmountPresenter(this, AppConfig.getInstance().getP2pPaymentConfig(), new SupportedCurrency());
    }

    @Override
    public void setCurrencySymbolLeftOfAmount(){
        // The rule is added to the symbol's existing params and never removed, so a later call to
        // setCurrencySymbolRightOfAmount leaves both LEFT_OF and RIGHT_OF set.
        RelativeLayout.LayoutParams currencyLayoutParams = (RelativeLayout.LayoutParams)currencySymbol.getLayoutParams();
        currencyLayoutParams.addRule(LEFT_OF, R.id.invoice_amount);
        // Reassigning the params makes the RelativeLayout lay the symbol out again with the new
        // rule.
        currencySymbol.setLayoutParams(currencyLayoutParams);
    }

    @Override
    public void setCurrencySymbolRightOfAmount(){
        RelativeLayout.LayoutParams currencyLayoutParams = (RelativeLayout.LayoutParams)currencySymbol.getLayoutParams();
        // Mirrors the left-of case, with the same rule accumulation on the shared params.
        currencyLayoutParams.addRule(RIGHT_OF, R.id.invoice_amount);
        currencySymbol.setLayoutParams(currencyLayoutParams);
    }

    @Override
    public void setRequestAmount(final String amount){
        invoiceAmount.setText(amount);
    }

    @Override
    public void setTitlePriceImageAdView(final AdSimpleViewModel ad) {
        titlePriceImageAdView.setAd(ad);
    }

    @Override
    public void setRequestTitleForSeller(){
        requestTitle.setText(R.string.YouAreRequesting);
    }

    @Override
    public void setRequestTitleForBuyer(){
        requestTitle.setText(R.string.YouAreSendingTheSeller);
    }

    @Override
    public void setRequestCurrencySymbol(final String currencySymbol) {
        this.currencySymbol.setText(currencySymbol);
    }

    @Override
    public void setFeeInfo(@NonNull final BigDecimal amount, @NonNull final String currencyCode,
                           @NonNull final BigDecimal feePercentage) {
        // The formatted amount fills the first placeholder and the feePercentage the second, so
        // the resource string must declare them in that order.
        final String resourceString = getContext().getString(R.string.P2PFeeInfoNextToTitle);
        // String.format uses the default locale, and the amount is formatted first through
        // CurrencyFormatUtils with the given currency code, while feePercentage goes in as the raw
        // BigDecimal.
        transactionFeeInfo.setText(String.format(resourceString, CurrencyFormatUtils.formatAmount(amount, currencyCode), feePercentage));

        // Setting the fee text also reveals the note, so it appears without a separate call to
        // show().
        transactionFeeInfo.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        final EventBus bus = EventBus.getDefault();
        // Registration follows window visibility, and the isRegistered check prevents the
        // exception EventBus throws on a double register.
        if (visibility == View.VISIBLE) {
            if (!bus.isRegistered(this)) {
                bus.register(this);
            }
        } else {
            bus.unregister(this);
        }
    }

    /**
     * Both subscribers make the same presenter call. When both sticky events are pending at
     * registration, the one delivered last decides the amount and currency shown.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PaymentRequestEvent eventObject) {
        presenter.setAmount(eventObject.getAmount(), eventObject.getCurrency());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PaymentAmountEvent eventObject) {
        presenter.setAmount(eventObject.getAmount(), eventObject.getCurrency());
    }

    @Override
    public void show() {
        // Unlike a usual show, this toggles only the fee note, and the amount, title and ad stay
        // visible either way.
        transactionFeeInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        transactionFeeInfo.setVisibility(View.GONE);
    }
}
