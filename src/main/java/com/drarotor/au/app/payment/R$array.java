/*
 * Holds the int id of one array resource for the payment package.
 */
package com.drarotor.au.app.payment;

public final class R$array {

    private R$array() {
    }

    public static int payments_order_support_links = 2130903060;

}
