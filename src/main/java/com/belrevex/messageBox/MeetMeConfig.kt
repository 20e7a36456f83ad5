/*
 * Holds the starting camera options and country for MeetMe and derives the matching locale config
 * from the country. Default uses the default camera options and no country.
 */
package com.belrevex.messageBox

import com.belrevex.messageBox.meetme.config.CameraOptions
import com.belrevex.messageBox.meetme.config.LocaleConfig
import com.belrevex.messageBox.meetme.config.MeetMeCountryLocale
import com.belrevex.messageBox.meetme.config.MeetMeCountryLocaleConfigZA
import com.belrevex.messageBox.meetme.config.NoLocaleConfig

open class MeetMeConfig(
        val initialCameraOptions: CameraOptions,
        val country: MeetMeCountryLocale
    ) {

    object Default : MeetMeConfig(CameraOptions.DEFAULT, MeetMeCountryLocale.NONE)

    /**
     * Built on first access; the when covers both countries, ZA and NONE, each mapped to its own
     * config.
     */
    val localeConfig: LocaleConfig by lazy {
        when (country) {
            MeetMeCountryLocale.ZA -> MeetMeCountryLocaleConfigZA()
            MeetMeCountryLocale.NONE -> NoLocaleConfig()
        }
    }
}
