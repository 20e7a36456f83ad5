/*
 * Holds the int ids of two plural resources, which Android reads together with a quantity.
 */
package com.drarotor.au.app.messages;

public final class R$plurals {

    private R$plurals() {
    }

    public static int channel_list_delete_confirmation_description = 2131951628;

    public static int channel_list_selection_mode_title = 2131951629;

}
