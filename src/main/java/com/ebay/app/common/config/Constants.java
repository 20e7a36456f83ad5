/*
 * Holds app-wide constants: a cap for image dimensions, a default limit with an alias, and an enum
 * that ties each app locale to a country code.
 */
package com.ebay.app.common.config;

public final class Constants {

    /**
     * Not final, so code can reassign this cap at runtime.
     */
    public static int MAX_IMAGE_DIMENSION = 1600;

    public static final Integer DEFAULT_LIMIT = 30;
    /**
     * Refers to the same boxed Integer as DEFAULT_LIMIT, so the two compare equal even with ==.
     */
    public static final Integer DEFAULT_LIMIT_ALIAS = DEFAULT_LIMIT;

    /**
     * List of country codes per App
     */
    public enum AppLocale {
        LocaleUnknown(""),
        LocaleAR("AR"),
        LocaleAU("AU"),
        LocaleBR("BR"),
        LocaleCA("CA"),
        LocaleCL("CL"),
        LocaleCO("CO"),
        LocaleCR("CR"),
        LocaleDE("DE"),
        LocaleEC("EC"),
        LocaleES("ES"),
        LocaleIE("IE"),
        LocaleIT("IT"),
        LocalePE("PE"),
        LocalePL("PL"),
        LocaleSG("SG"),
        LocaleTW("TW"),
        /**
         * The United Kingdom locale maps to the ISO code GB, not UK.
         */
        LocaleUK("GB"),
        LocaleUS("US"),
        LocaleUY("UY"),
        LocaleZA("ZA");

        private String countryCode;

        AppLocale(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getCountryCode() {
            return countryCode;
        }
    }
}
