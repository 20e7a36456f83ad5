/*
 * Holds one static int identifier for a theme style; the class cannot be instantiated.
 */
package com.drarotor.au.app.useraccount;

public final class R$style {
    public static int TranslucentActivityTheme = 2132149642;

    private R$style() {
    }
}
