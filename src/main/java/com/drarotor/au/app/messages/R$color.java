/*
 * Holds the int ids of two colour resources for the messages package.
 */
package com.drarotor.au.app.messages;

public final class R$color {

    private R$color() {
    }

    public static int stream_compose_app_background = 2131101242;

    public static int stream_ic_notification = 2131101294;

}
