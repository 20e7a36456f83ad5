package com.ebay.app.quaveRia.models;

/**
 * How one payment method is shown: its name, the string resource with its localized name (matched
 * against the server's method names), its logo, and for cards the card method object that checks
 * the numbers typed. The method the server offers under this name is handed over with
 * setPaymentMethod: to the card object where there is one, else kept here.
 */
public class PaymentMethodDisplayInfo<T extends PaymentMethod> {

    public final String mName;
    public final int mDisplayStringResource;
    public final int mDrawableResource;
    public final T mPaymentMethod;

    /** The method offered under this name when there is no card object (PayPal). */
    private PaymentMethod mOfferedPaymentMethod;

    public PaymentMethodDisplayInfo(String name, int displayStringResource, int drawableResource, T paymentMethod) {
        mName = name;
        mDisplayStringResource = displayStringResource;
        mDrawableResource = drawableResource;
        mPaymentMethod = paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        mOfferedPaymentMethod = paymentMethod;
    }
}
