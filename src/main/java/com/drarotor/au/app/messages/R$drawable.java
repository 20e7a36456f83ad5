/*
 * Holds the int ids of drawable resources for the messages package, one public static field each,
 * and the private constructor keeps the class from being instantiated. The values rise in the same
 * order as the names, from 2131232112 to 2131232912. The fields are not final, so each is read at
 * run time rather than inlined into callers.
 */
package com.drarotor.au.app.messages;

public final class R$drawable {

    private R$drawable() {
    }

    public static int ic_messages_avatar_profile = 2131232112;

    public static int ic_messages_block = 2131232113;

    public static int ic_messages_chevron_right = 2131232114;

    public static int ic_messages_close_enclosed = 2131232115;

    public static int ic_messages_delete = 2131232116;

    public static int ic_messages_report = 2131232118;

    public static int ic_messages_star = 2131232119;

    public static int ic_messages_warning = 2131232120;

    public static int messages_icon = 2131232600;

    public static int messages_image_upload = 2131232601;

    public static int messages_no_image = 2131232602;

    public static int messages_paypal_pp = 2131232603;

    public static int messages_photo_icon = 2131232604;

    public static int messages_profile_placeholder = 2131232605;

    /**
     * Each reaction has a plain id and a _selected id one above it, for example 2131232606 and
     * 2131232607 for happy.
     */
    public static int messages_reaction_happy = 2131232606;

    public static int messages_reaction_happy_selected = 2131232607;

    public static int messages_reaction_love = 2131232608;

    public static int messages_reaction_love_selected = 2131232609;

    public static int messages_reaction_thumbs_down = 2131232610;

    public static int messages_reaction_thumbs_down_selected = 2131232611;

    public static int messages_reaction_thumbs_up = 2131232612;

    public static int messages_reaction_thumbs_up_selected = 2131232613;

    public static int messages_reaction_wow = 2131232614;

    public static int messages_reaction_wow_selected = 2131232615;

    public static int messages_send_disabled = 2131232616;

    public static int messages_send_enabled = 2131232617;

    /**
     * Has the same name as the field in R$color but a different value, 2131232912 against
     * 2131101294, so the class used decides which resource is meant.
     */
    public static int stream_ic_notification = 2131232912;

}
