package com.belrevex.messageBox.meetme.config

import android.content.res.Resources
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import java.util.Locale

/**
 * Implement the Meetme {@link LocaleConfig} specifically for South Africa
 */
class MeetMeCountryLocaleConfigZA : LocaleConfig() {
    /**
     * Resolved on first access, so MessageBox must be set up before any map is read.
     */
    private val resources: Resources by lazy { MessageBox.instance.appDependencies.context.resources }

    private val ZA_EN by lazy { Locale("en_ZA") }

    override val locale: Locale by lazy {
        ZA_EN
    }

    /**
     * Needs an entry for each locale in questions, since matchLocale dereferences it with !!.
     */
    override val localizedDelimiter: Map<Locale, String> by lazy {
        mapOf(
            Pair(
                ZA_EN,
                resources.getString(R.string.mb_meet_me_message_prefix_offer_delim_EN)
            )
        )
    }
    override val positiveAnswers: Map<Locale, String> by lazy {
        mapOf(
            Pair(
                ZA_EN,
                resources.getString(R.string.mb_meet_me_message_answer_accept_EN)
            )
        )
    }
    override val negativeAnswers: Map<Locale, String> by lazy {
        mapOf(
            Pair(
                ZA_EN,
                resources.getString(R.string.mb_meet_me_message_answer_decline_EN)
            )
        )
    }
    /**
     * Keyed by prefix text rather than locale, because the mapper searches message text for these
     * keys.
     */
    override val questions: Map<String, Locale> by lazy {
        mapOf(
            Pair(
                resources.getString(R.string.mb_meet_me_message_prefix_offer_question_EN),
                ZA_EN
            )
        )
    }
}
