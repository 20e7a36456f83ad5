/*
 * Holds the int id of one style resource for the payment package.
 */
package com.drarotor.au.app.payment;

public final class R$style {

    private R$style() {
    }

    public static int AdyenCheckout = 2132148244;

}
