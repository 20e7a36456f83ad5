/*
 * Holds the int ids of string resources for the payment package, one public static field per
 * entry, on a class whose only constructor is private and so is never instantiated. The values
 * rise in the same order as the field names, from 2132083341 to 2132085420, so entries that share
 * a name prefix sit in one run of numbers. The fields are not final, so each read goes to the
 * field at run time rather than being inlined as a compile-time constant.
 */
package com.drarotor.au.app.payment;

public final class R$string {

    private R$string() {
    }

    /**
     * This is the lowest value in the class; the last field, transaction_fee_tooltip, is the
     * highest at 2132085420.
     */
    public static int add_shipping_address = 2132083341;

    public static int cancel_button = 2132083485;

    public static int checkout_title = 2132083638;

    public static int complete_button = 2132083751;

    /**
     * The field is an int, so it carries no key text; the key must be read from the string
     * resource this number identifies.
     */
    public static int ecg_google_maps_api_key = 2132083832;

    public static int edit_shipping_address = 2132083837;

    public static int enter_address_title = 2132083845;

    /**
     * The four error_ ids are 2132083856, 2132083858, 2132083864 and 2132083865, so they rise with
     * the names but not always by one.
     */
    public static int error_google_pay_unavailable = 2132083856;

    public static int error_loading_data_desc = 2132083858;

    public static int error_something_went_wrong = 2132083864;

    public static int error_unexpected = 2132083865;

    public static int include_buyer_protection = 2132084035;

    /**
     * The eleven kyc_ ids run from 2132084122 to 2132084132 in steps of one.
     */
    public static int kyc_button_later = 2132084122;

    public static int kyc_button_payout = 2132084123;

    /**
     * The numbered texts are two separate fields, 2132084124 and 2132084125, not one array
     * resource like payment_order_support_links in R$array.
     */
    public static int kyc_desc_1 = 2132084124;

    public static int kyc_desc_2 = 2132084125;

    public static int kyc_hint = 2132084126;

    public static int kyc_required_address = 2132084127;

    public static int kyc_required_bank = 2132084128;

    public static int kyc_required_id = 2132084129;

    public static int kyc_required_title = 2132084130;

    public static int kyc_title = 2132084131;

    public static int kyc_title_request_sent = 2132084132;

    /**
     * The thirty-two make_an_offer_ ids run from 2132084281 to 2132084312 in steps of one, in the
     * same order as their names.
     */
    public static int make_an_offer_button_back_to_listing = 2132084281;

    public static int make_an_offer_button_go_to_messages = 2132084282;

    public static int make_an_offer_button_respond = 2132084283;

    public static int make_an_offer_button_unlock_offer = 2132084284;

    public static int make_an_offer_buyer = 2132084285;

    public static int make_an_offer_disclosure_buyer_desc = 2132084286;

    public static int make_an_offer_disclosure_label = 2132084287;

    public static int make_an_offer_disclosure_seller_desc = 2132084288;

    /**
     * The four offer amount error ids are consecutive, 2132084289 to 2132084292, ordered by name:
     * amount_required, max_amount, min_amount, too_low.
     */
    public static int make_an_offer_error_amount_required = 2132084289;

    public static int make_an_offer_error_max_amount = 2132084290;

    public static int make_an_offer_error_min_amount = 2132084291;

    public static int make_an_offer_error_too_low = 2132084292;

    public static int make_an_offer_highest_offer = 2132084293;

    public static int make_an_offer_listing_price = 2132084294;

    public static int make_an_offer_made_an_offer = 2132084295;

    public static int make_an_offer_message_label = 2132084296;

    public static int make_an_offer_message_placeholder = 2132084297;

    public static int make_an_offer_no_offers = 2132084298;

    public static int make_an_offer_offer_amount_helper = 2132084299;

    public static int make_an_offer_offer_amount_label = 2132084300;

    public static int make_an_offer_radio_accept = 2132084301;

    public static int make_an_offer_radio_accept_new_amount = 2132084302;

    public static int make_an_offer_radio_decline_counter = 2132084303;

    public static int make_an_offer_radio_request_as_counter = 2132084304;

    public static int make_an_offer_review_your_offer = 2132084305;

    public static int make_an_offer_someone_sent_counter = 2132084306;

    public static int make_an_offer_success_desc = 2132084307;

    public static int make_an_offer_success_of = 2132084308;

    public static int make_an_offer_success_title = 2132084309;

    public static int make_an_offer_the_seller = 2132084310;

    public static int make_an_offer_update_offer = 2132084311;

    public static int make_an_offer_your_response = 2132084312;

    public static int notification_title = 2132084526;

    /**
     * The seventeen optin_ ids run from 2132084555 to 2132084571 in steps of one.
     */
    public static int optin_check_tnc = 2132084555;

    public static int optin_intro_desc = 2132084556;

    /**
     * The four feature lines are separate ids, 2132084557 to 2132084560, one for each number in
     * the name.
     */
    public static int optin_intro_features_1 = 2132084557;

    public static int optin_intro_features_2 = 2132084558;

    public static int optin_intro_features_3 = 2132084559;

    public static int optin_intro_features_4 = 2132084560;

    public static int optin_intro_learn_more = 2132084561;

    public static int optin_intro_powered_by = 2132084562;

    public static int optin_intro_title = 2132084563;

    public static int optin_label_first_name = 2132084564;

    public static int optin_label_first_name_place_holder = 2132084565;

    public static int optin_label_last_name = 2132084566;

    public static int optin_label_last_name_place_holder = 2132084567;

    public static int optin_name_error = 2132084568;

    public static int optin_personal_details_heading = 2132084569;

    public static int optin_personal_details_instruction = 2132084570;

    public static int optin_success_title = 2132084571;

    public static int order_summary_title = 2132084575;

    public static int order_total = 2132084576;

    public static int payment_instruction = 2132084620;

    public static int payment_radio_error = 2132084630;

    /**
     * The thirty payment_request_ ids run from 2132084631 to 2132084660 in steps of one.
     */
    public static int payment_request_agreed_shipping = 2132084631;

    public static int payment_request_buyer_pays = 2132084632;

    public static int payment_request_declaration_delivery = 2132084633;

    public static int payment_request_declaration_error = 2132084634;

    public static int payment_request_declaration_pick_up = 2132084635;

    /**
     * The cta, desc and label entries of the delivery partner disclosure are consecutive:
     * 2132084636, 2132084637 and 2132084638.
     */
    public static int payment_request_delivery_partner_disclosure_cta = 2132084636;

    public static int payment_request_delivery_partner_disclosure_desc = 2132084637;

    public static int payment_request_delivery_partner_disclosure_label = 2132084638;

    public static int payment_request_delivery_provider_not_found = 2132084639;

    public static int payment_request_desc = 2132084640;

    public static int payment_request_desc_shipping = 2132084641;

    public static int payment_request_disclosure_desc = 2132084642;

    public static int payment_request_disclosure_title = 2132084643;

    /**
     * The error ids for maximum amount, maximum shipping cost and minimum amount are 2132084644,
     * 2132084645 and 2132084646, following the names.
     */
    public static int payment_request_error_max_amount = 2132084644;

    public static int payment_request_error_max_shipping_cost = 2132084645;

    public static int payment_request_error_min_amount = 2132084646;

    public static int payment_request_how_to_calculate_shipping = 2132084647;

    public static int payment_request_input_amount_required = 2132084648;

    public static int payment_request_input_delivery_provider_label = 2132084649;

    public static int payment_request_input_delivery_provider_required = 2132084650;

    public static int payment_request_input_label = 2132084651;

    public static int payment_request_input_select_provider_hint = 2132084652;

    public static int payment_request_input_shipping_cost_label = 2132084653;

    public static int payment_request_input_shipping_cost_required = 2132084654;

    public static int payment_request_item_price = 2132084655;

    public static int payment_request_learn_more = 2132084656;

    public static int payment_request_radio_label = 2132084657;

    public static int payment_request_radio_pick_up = 2132084658;

    public static int payment_request_radio_shipping = 2132084659;

    public static int payment_request_total = 2132084660;

    public static int payment_title = 2132084662;

    /**
     * This holds only the id, 2132084663, of the string resource where the terms URL is stored.
     */
    public static int payment_tnc_url = 2132084663;

    /**
     * The fifteen payments_button_ ids run from 2132084664 to 2132084678 in steps of one.
     */
    public static int payments_button_accept_continue = 2132084664;

    public static int payments_button_back = 2132084665;

    public static int payments_button_change = 2132084666;

    public static int payments_button_checkout = 2132084667;

    public static int payments_button_close = 2132084668;

    public static int payments_button_confirm = 2132084669;

    public static int payments_button_continue = 2132084670;

    public static int payments_button_continue_payment = 2132084671;

    public static int payments_button_done = 2132084672;

    public static int payments_button_get_started = 2132084673;

    public static int payments_button_ok_got_it = 2132084674;

    public static int payments_button_proceed_payment = 2132084675;

    public static int payments_button_submit = 2132084676;

    public static int payments_button_update_amount = 2132084677;

    public static int payments_button_use_payment_method = 2132084678;

    /**
     * The forty-one payments_checkout_ ids run from 2132084679 to 2132084719 in steps of one.
     */
    public static int payments_checkout_available_methods = 2132084679;

    public static int payments_checkout_consent = 2132084680;

    public static int payments_checkout_consent_error = 2132084681;

    public static int payments_checkout_disclosure_desc = 2132084682;

    public static int payments_checkout_failure_faq = 2132084683;

    public static int payments_checkout_failure_message = 2132084684;

    public static int payments_checkout_failure_message_insufficient_funds = 2132084685;

    public static int payments_checkout_failure_title = 2132084686;

    public static int payments_checkout_item_price = 2132084687;

    public static int payments_checkout_learn_more = 2132084688;

    public static int payments_checkout_pay_seller = 2132084689;

    public static int payments_checkout_pay_via = 2132084690;

    public static int payments_checkout_payment_methods = 2132084691;

    public static int payments_checkout_requested_amount = 2132084692;

    /**
     * The host and the path are separate string entries, 2132084693 and 2132084694.
     */
    public static int payments_checkout_return_url_host = 2132084693;

    public static int payments_checkout_return_url_path = 2132084694;

    public static int payments_checkout_section_your_cart = 2132084695;

    public static int payments_checkout_select_method_title = 2132084696;

    public static int payments_checkout_selected_payment_method = 2132084697;

    public static int payments_checkout_shipping_address_helper = 2132084698;

    public static int payments_checkout_shipping_address_hint = 2132084699;

    public static int payments_checkout_shipping_address_title = 2132084700;

    public static int payments_checkout_shipping_cost = 2132084701;

    public static int payments_checkout_shipping_details_error = 2132084702;

    public static int payments_checkout_shipping_disclosure = 2132084703;

    public static int payments_checkout_shipping_disclosure_cta = 2132084704;

    public static int payments_checkout_shipping_disclosure_title = 2132084705;

    /**
     * Like the other _url fields, this is the id of a string resource and not the address text.
     */
    public static int payments_checkout_shipping_learn_more_url = 2132084706;

    public static int payments_checkout_shipping_name_helper = 2132084707;

    public static int payments_checkout_shipping_name_hint = 2132084708;

    public static int payments_checkout_shipping_name_title = 2132084709;

    /**
     * The two step labels are adjacent, 2132084710 for payment and 2132084711 for shipping, since
     * payment comes first by name.
     */
    public static int payments_checkout_step_payment = 2132084710;

    public static int payments_checkout_step_shipping = 2132084711;

    public static int payments_checkout_sub_total = 2132084712;

    public static int payments_checkout_success_message = 2132084713;

    public static int payments_checkout_success_message_email = 2132084714;

    public static int payments_checkout_success_message_shipping = 2132084715;

    public static int payments_checkout_success_title = 2132084716;

    public static int payments_checkout_title = 2132084717;

    public static int payments_checkout_unsupported_payment_method = 2132084718;

    public static int payments_checkout_you_pay = 2132084719;

    public static int payments_inspect_check = 2132084720;

    public static int payments_inspect_desc = 2132084721;

    public static int payments_inspect_title = 2132084722;

    /**
     * The payments_order_ ids run from 2132084723 to 2132084773 in steps of one, from the button
     * group through the tracking group.
     */
    public static int payments_order_button_delivery_inspection = 2132084723;

    public static int payments_order_button_inspect_start = 2132084724;

    public static int payments_order_button_lodge_dispute = 2132084725;

    public static int payments_order_button_mark_as_shipped = 2132084726;

    public static int payments_order_button_mark_as_sold = 2132084727;

    public static int payments_order_button_rate_seller = 2132084728;

    public static int payments_order_button_release_funds = 2132084729;

    public static int payments_order_button_view_tracking = 2132084730;

    public static int payments_order_date = 2132084731;

    public static int payments_order_enter_tracking_number = 2132084732;

    public static int payments_order_fees = 2132084733;

    public static int payments_order_gt_pay_protection_disclosure_buyer_cta = 2132084734;

    public static int payments_order_gt_pay_protection_disclosure_buyer_desc = 2132084735;

    /**
     * This int identifies the string resource that holds the buyer learn-more URL; it does not
     * hold the URL.
     */
    public static int payments_order_gt_pay_protection_disclosure_buyer_learn_more_url = 2132084736;

    public static int payments_order_gt_pay_protection_disclosure_seller_desc = 2132084737;

    public static int payments_order_gt_pay_protection_disclosure_title = 2132084738;

    public static int payments_order_inspect_desc = 2132084739;

    public static int payments_order_inspect_disclosure_desc = 2132084740;

    public static int payments_order_inspect_disclosure_label = 2132084741;

    public static int payments_order_inspect_dispute_disclosure_cta = 2132084742;

    public static int payments_order_inspect_dispute_disclosure_desc = 2132084743;

    public static int payments_order_inspect_dispute_disclosure_learn_more_url = 2132084744;

    /**
     * The blank-email and invalid-email errors are separate ids, 2132084745 and 2132084746.
     */
    public static int payments_order_inspect_dispute_email_blank_error = 2132084745;

    public static int payments_order_inspect_dispute_email_invalid_error = 2132084746;

    public static int payments_order_inspect_dispute_email_label = 2132084747;

    public static int payments_order_inspect_dispute_email_placeholder = 2132084748;

    public static int payments_order_inspect_funds_released_desc = 2132084749;

    public static int payments_order_inspect_funds_released_desc_rate = 2132084750;

    public static int payments_order_inspect_funds_released_title = 2132084751;

    public static int payments_order_inspect_no_reason_label = 2132084752;

    public static int payments_order_inspect_payment_paused_desc = 2132084753;

    public static int payments_order_inspect_payment_paused_title = 2132084754;

    public static int payments_order_inspect_radio_label = 2132084755;

    public static int payments_order_inspect_radio_no = 2132084756;

    public static int payments_order_inspect_radio_yes = 2132084757;

    public static int payments_order_inspect_title = 2132084758;

    public static int payments_order_item_price = 2132084759;

    public static int payments_order_lodge_dispute_dialog_back = 2132084760;

    public static int payments_order_lodge_dispute_dialog_description = 2132084761;

    public static int payments_order_lodge_dispute_dialog_submit = 2132084762;

    public static int payments_order_lodge_dispute_dialog_title = 2132084763;

    public static int payments_order_shipping_cost = 2132084764;

    public static int payments_order_support_section = 2132084765;

    public static int payments_order_support_text = 2132084766;

    public static int payments_order_title = 2132084767;

    public static int payments_order_tracking_awaiting_confirmation = 2132084768;

    public static int payments_order_tracking_delivery_partner = 2132084769;

    public static int payments_order_tracking_desc_buyer = 2132084770;

    public static int payments_order_tracking_number = 2132084771;

    public static int payments_order_tracking_number_tooltip = 2132084772;

    public static int payments_order_tracking_section = 2132084773;

    /**
     * The handover and shipping welcome groups each have six ids with the same suffixes, so
     * matching entries are six apart: handover_desc is 2132084792 and shipping_desc is 2132084798.
     */
    public static int payments_welcome_handover_desc = 2132084792;

    public static int payments_welcome_handover_disclosure = 2132084793;

    public static int payments_welcome_handover_disclosure_cta = 2132084794;

    public static int payments_welcome_handover_disclosure_title = 2132084795;

    /**
     * This int refers to the string resource holding the handover learn-more URL, not to the URL
     * itself.
     */
    public static int payments_welcome_handover_learn_more_url = 2132084796;

    public static int payments_welcome_handover_title = 2132084797;

    public static int payments_welcome_shipping_desc = 2132084798;

    public static int payments_welcome_shipping_disclosure = 2132084799;

    public static int payments_welcome_shipping_disclosure_cta = 2132084800;

    public static int payments_welcome_shipping_disclosure_title = 2132084801;

    public static int payments_welcome_shipping_learn_more_url = 2132084802;

    public static int payments_welcome_shipping_title = 2132084803;

    public static int save_address_button = 2132084956;

    public static int shipping = 2132085018;

    /**
     * The eleven shipping_address_ ids run from 2132085019 to 2132085029 in steps of one, from
     * address_line_1 to title.
     */
    public static int shipping_address_address_line_1 = 2132085019;

    public static int shipping_address_address_line_2 = 2132085020;

    public static int shipping_address_au_only = 2132085021;

    public static int shipping_address_first_name = 2132085022;

    public static int shipping_address_last_name = 2132085023;

    public static int shipping_address_note = 2132085024;

    public static int shipping_address_postcode = 2132085025;

    public static int shipping_address_screen_title = 2132085026;

    public static int shipping_address_state = 2132085027;

    public static int shipping_address_suburb = 2132085028;

    public static int shipping_address_title = 2132085029;

    /**
     * The fee and its tooltip are adjacent, 2132085419 and 2132085420, and are the two highest
     * values in the class.
     */
    public static int transaction_fee = 2132085419;

    public static int transaction_fee_tooltip = 2132085420;

}
