/*
 * Holds the int ids of drawable resources for the payment package, in a class that cannot be
 * instantiated. The values rise in the same order as the names, from 2131231448 to 2131232916. The
 * fields are not final, so reads happen at run time.
 */
package com.drarotor.au.app.payment;

public final class R$drawable {

    private R$drawable() {
    }

    public static int adyen_logo = 2131231448;

    /**
     * The three numbered watermark ids are consecutive, 2131231778 to 2131231780.
     */
    public static int gumtree_watermark_1 = 2131231778;

    public static int gumtree_watermark_2 = 2131231779;

    public static int gumtree_watermark_3 = 2131231780;

    public static int ils_emergency_funds = 2131232448;

    public static int ils_payment_cart = 2131232469;

    public static int ils_payment_deal_inspect = 2131232470;

    public static int ils_payment_pay_success = 2131232471;

    public static int info_hero = 2131232492;

    public static int inspect_hero = 2131232493;

    public static int pay_request_success = 2131232699;

    /**
     * The nine payment_logo_ ids run from 2131232700 for amex to 2131232708 for visa in steps of
     * one.
     */
    public static int payment_logo_amex = 2131232700;

    public static int payment_logo_applepay = 2131232701;

    public static int payment_logo_card = 2131232702;

    public static int payment_logo_eftpos = 2131232703;

    public static int payment_logo_googlepay = 2131232704;

    public static int payment_logo_master = 2131232705;

    public static int payment_logo_paypal = 2131232706;

    public static int payment_logo_payto = 2131232707;

    public static int payment_logo_visa = 2131232708;

    public static int paypal_primary = 2131232709;

    public static int success_ftp = 2131232916;

}
