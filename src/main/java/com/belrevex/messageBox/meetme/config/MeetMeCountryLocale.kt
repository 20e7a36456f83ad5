package com.belrevex.messageBox.meetme.config

/**
 * Defines the predefined locale configurations available. Appropriate configs extend the {@link
 * LocaleConfig} class and the available country configurations can be seen in {@link
 * MeetMeCountryLocale}
 */
enum class MeetMeCountryLocale {
    /**
     * The South Africa config.
     */
    ZA,

    /**
     * No config.
     */
    NONE
}
