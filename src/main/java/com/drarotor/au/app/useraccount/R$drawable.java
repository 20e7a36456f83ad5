/*
 * Holds four static int identifiers for drawables on the user-account screens; no instance can be
 * created.
 */
package com.drarotor.au.app.useraccount;

public final class R$drawable {
    public static int ic_google_square_neutral = 2131231996;
    public static int ic_login_safety_tip = 2131232077;
    public static int ic_registration_email = 2131232331;
    public static int profile_double_tick = 2131232743;

    private R$drawable() {
    }
}
