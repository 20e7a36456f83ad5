/*
 * Holds the int ids of string resources for the messages package, and the private constructor
 * keeps the class from being instantiated. The values rise in the same order as the field names,
 * from 2132083509 for channel_list_delete_confirmation_title to 2132085082 for stream_api_key_dev.
 * Each field holds only a number that identifies a resource, not its text. The fields are not
 * final, so each number is read from the field at run time instead of being inlined as a constant.
 */
package com.drarotor.au.app.messages;

public final class R$string {

    private R$string() {
    }

    public static int channel_list_delete_confirmation_title = 2132083509;

    public static int channel_list_empty_button = 2132083510;

    public static int channel_list_empty_sub_title = 2132083511;

    public static int channel_list_empty_title = 2132083512;

    public static int channel_list_screen_title = 2132083513;

    public static int channel_list_user_blocked_channel = 2132083514;

    public static int channel_list_user_blocked_default = 2132083515;

    public static int channel_list_user_blocked_global = 2132083516;

    /**
     * The four message_link_opening_alert_ ids run from 2132084360 to 2132084363 in steps of one,
     * in the same order as their names.
     */
    public static int message_link_opening_alert_go_back = 2132084360;

    public static int message_link_opening_alert_message = 2132084361;

    public static int message_link_opening_alert_title = 2132084362;

    public static int message_link_opening_alert_visit_link = 2132084363;

    /**
     * The block confirmation ids come before the unblock ones: 2132084364 to 2132084367 here,
     * against 2132084373 and 2132084374 for the unblock pair.
     */
    public static int message_list_block_confirmation_block = 2132084364;

    public static int message_list_block_confirmation_description = 2132084365;

    public static int message_list_block_confirmation_title = 2132084366;

    public static int message_list_block_confirmation_unblock = 2132084367;

    public static int message_list_cancel_request_text = 2132084368;

    public static int message_list_cancel_request_title = 2132084369;

    public static int message_list_rate_user = 2132084370;

    public static int message_list_screen_title = 2132084371;

    public static int message_list_screen_title_no_name = 2132084372;

    public static int message_list_unblock_confirmation_description = 2132084373;

    public static int message_list_unblock_confirmation_title = 2132084374;

    public static int message_list_user_blocked_channel = 2132084375;

    public static int message_list_user_blocked_global = 2132084376;

    public static int message_list_user_blocked_message_channel = 2132084377;

    public static int message_list_user_blocked_message_default = 2132084378;

    public static int message_list_user_blocked_message_global = 2132084379;

    public static int message_list_you_rated = 2132084380;

    /**
     * The messages_action_ ids run from 2132084381 to 2132084388 in steps of one, so the block and
     * unblock actions (2132084381 and 2132084387) are separate entries.
     */
    public static int messages_action_block_user = 2132084381;

    public static int messages_action_delete_conversation = 2132084382;

    public static int messages_action_report_conversation = 2132084383;

    public static int messages_action_select = 2132084384;

    public static int messages_action_select_all = 2132084385;

    public static int messages_action_this_user = 2132084386;

    public static int messages_action_unblock_user = 2132084387;

    public static int messages_action_unselect_all = 2132084388;

    public static int messages_button_back = 2132084389;

    public static int messages_button_cancel_request = 2132084390;

    public static int messages_button_gumtree_pay_settings = 2132084391;

    public static int messages_button_make_offer = 2132084392;

    public static int messages_button_request_payment = 2132084393;

    public static int messages_button_view_request = 2132084394;

    public static int messages_button_yes = 2132084395;

    public static int messages_event_click_cancel_cta = 2132084397;

    public static int messages_event_click_cancel_menu = 2132084398;

    public static int messages_legal_requirements = 2132084399;

    public static int messages_notification_channel_name = 2132084401;

    /**
     * This is an int id only, so the URL text has to be read from the string resource it
     * identifies.
     */
    public static int messages_privacy_policy_url = 2132084402;

    public static int messages_report_success = 2132084403;

    public static int messages_ribbon_action_id = 2132084404;

    public static int messages_ribbon_counter_received = 2132084405;

    public static int messages_ribbon_get_paid = 2132084406;

    public static int messages_ribbon_offer_received = 2132084407;

    public static int messages_ribbon_offer_sent = 2132084408;

    /**
     * Like the privacy policy field above, this holds an id, 2132084409, and not the URL itself.
     */
    public static int messages_terms_of_use_url = 2132084409;

    public static int messages_unexpected_error = 2132084410;

    public static int s_profile = 2132084954;

    public static int something_went_wrong = 2132085058;

    /**
     * The int is a handle to a string resource, so the key text lives in that resource and not in
     * this class.
     */
    public static int stream_api_key = 2132085081;

    /**
     * This value sits one above stream_api_key, 2132085082 against 2132085081, so reading one
     * field or the other selects a different key entry.
     */
    public static int stream_api_key_dev = 2132085082;

}
