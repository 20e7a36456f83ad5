/*
 * Holds one public static int per string entry that the user-account screens use. The entries
 * cover profile editing, sign-up and registration field errors, phone login, OTP verification
 * steps and results, account deletion, and dialog buttons. Callers pass these ints to resource
 * lookups to get the text. The class keeps no other state and cannot be instantiated.
 */
package com.drarotor.au.app.useraccount;

public final class R$string {
    /**
     * This entry's name mentions a web URL, but like every field here it holds only an int
     * identifier, and the address itself is looked up from it. No field is final, so any code can
     * reassign it.
     */
    public static int account_deletion_web_url = 2132083322;
    public static int chevron_right = 2132083657;
    public static int choose_profile_photo = 2132083660;
    public static int close = 2132083665;
    public static int continue_button = 2132083769;
    public static int discard_button = 2132083811;
    public static int done = 2132083821;
    public static int edit_profile_hint = 2132083835;
    public static int email = 2132083838;
    public static int error_capturing_image = 2132083851;
    public static int error_default = 2132083852;
    public static int error_dialog_title = 2132083855;
    public static int error_loading_profile = 2132083859;
    public static int error_updating_profile = 2132083866;
    public static int login_phone_number_input_desc = 2132084193;
    public static int login_phone_number_input_mobile_number = 2132084194;
    public static int login_phone_number_input_title = 2132084195;
    public static int name = 2132084492;
    public static int new_profile_photo = 2132084506;
    /**
     * The otp_verification entries are separate identifiers, one per piece of text. Screens look
     * each up on its own, so adding a step needs a new field.
     */
    public static int otp_verification_input = 2132084577;
    public static int otp_verification_instruction1 = 2132084578;
    public static int otp_verification_instruction2 = 2132084579;
    public static int otp_verification_instruction_your_mobile = 2132084580;
    public static int otp_verification_learn_more = 2132084581;
    public static int otp_verification_learn_more_details = 2132084582;
    public static int otp_verification_learn_more_footer = 2132084583;
    public static int otp_verification_learn_more_title = 2132084584;
    public static int otp_verification_otp_resend = 2132084585;
    public static int otp_verification_otp_timer = 2132084586;
    public static int otp_verification_reason_1 = 2132084587;
    public static int otp_verification_reason_2 = 2132084588;
    public static int otp_verification_reason_3 = 2132084589;
    public static int otp_verification_reason_4 = 2132084590;
    public static int otp_verification_resend_button = 2132084591;
    public static int otp_verification_success_details = 2132084592;
    public static int otp_verification_success_done_button = 2132084593;
    public static int otp_verification_success_title = 2132084594;
    public static int otp_verification_title = 2132084595;
    public static int otp_verification_verify_button = 2132084596;
    public static int phone = 2132084808;
    public static int profile_settings = 2132084892;
    /**
     * registration_* and sign_up_* errors are distinct entries, so each flow's wording can change
     * without affecting the other.
     */
    public static int registration_display_name_error = 2132084934;
    public static int registration_phone_error = 2132084935;
    public static int request_deletion = 2132084941;
    public static int save_button = 2132084957;
    public static int sign_up_confirm_password_error = 2132085033;
    public static int sign_up_email_error = 2132085034;
    public static int sign_up_name_error = 2132085035;
    public static int sign_up_password_error = 2132085036;
    public static int unsaved_changes_dialog_title = 2132085439;
    public static int verified = 2132085454;

    /**
     * Private, so outside code cannot create an instance and uses only the static fields.
     */
    private R$string() {
    }
}
