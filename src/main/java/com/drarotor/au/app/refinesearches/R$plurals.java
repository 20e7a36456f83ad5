/*
 * Holds a single static int identifier for one plurals entry; the class cannot be instantiated.
 */
package com.drarotor.au.app.refinesearches;

public final class R$plurals {
    public static int showing_results_refine_drawer = 2131951645;

    private R$plurals() {
    }
}
