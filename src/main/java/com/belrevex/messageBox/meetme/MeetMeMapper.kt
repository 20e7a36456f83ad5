/*
 * Converts meet-me offers to and from chat text and derives their status from the locale tables in
 * MeetMeConfig. formatRequest writes question prefix, location, localized delimiter, time and
 * closing delimiter, and splitTimestamp detects the prefix's locale and cuts the time and location
 * back out. Answers are texts equal to a configured positive or negative answer, and getStatus
 * weighs them against the conversation's main message.
 */
package com.belrevex.messageBox.meetme

import com.belrevex.messageBox.MeetMeConfig
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.adapters.viewHolders.MeetMeMessageStatus
import com.belrevex.messageBox.meetme.hub.MeetMeHubViewModel
import com.belrevex.messageBox.models.Conversation3
import com.belrevex.messageBox.models.Message
import com.belrevex.messageBox.models.State
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Maps meet-me requests and answers to and from message text and works out their status **/
class MeetMeMapper(
    private val config: MeetMeConfig =
        MessageBox.instance.appDependencies.config.meetMeConfig
) {
    /**
     * Built on first use with the configured locale, so both formatRequest output and times
     * reformatted by splitTimestamp share this pattern.
     */
    private val defaultDateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(
            "hh:mm a, MMMM dd, yyyy",
            config.localeConfig.locale
        )
    }

    /**
     * Holds the shared mapper, built with the default config read from MessageBox.instance when
     * getInstance is first called.
     */
    private object InstanceHolder {
        val instance = MeetMeMapper()
    }

    companion object {
        private val instance = lazy { InstanceHolder.instance }

        /**
         * Returns the singleton instance of [MeetMeMapper].
         */
        fun getInstance() = instance.value
    }

    /**
     * Keeps the text before the closing delimiter and after the last localized delimiter, so "Q
     * Park D T E" yields "T"; a locale with no localized delimiter yields "".
     */
    private fun extractOfferText(text: String, locale: Locale): String {
        return text.substringBefore(config.localeConfig.delimiter)
            .substringAfterLast(config.localeConfig.localizedDelimiter[locale] ?: return "").trim()
    }

    /**
     * Uses the first question prefix found anywhere in the text, which may differ from the prefix
     * findLocale matched; "Q Park D T E" yields "Park".
     */
    private fun extractQuestion(text: String, locale: Locale): String {
        val localizedDelimiter = config.localeConfig.localizedDelimiter[locale] ?: return ""
        val prefix = config.localeConfig.questions.keys.firstOrNull { text.contains(it) }
            ?: return ""
        return text.substringBefore(localizedDelimiter).substringAfter(prefix).trim()
    }

    private fun formatTime(time: Long): String =
        defaultDateFormat.format(Date(time)).trim()

    /**
     * Matches question prefixes at the start of the text, ignoring case, and falls back to English
     * when none fits.
     */
    private fun findLocale(text: String): Locale {
        return config.localeConfig.questions.toList().firstOrNull { text.startsWith(it.first, true) }?.second
            ?: Locale.ENGLISH
    }

    /**
     * An accepted result needs a non-failed positive answer and no non-failed negative answer.
     */
    private fun isAccepted(conversation: Conversation3) =
        conversation.messages.any { isPositiveAnswer(it.text) && it.state != State.FAILED } && !isDeclined(conversation)

    private fun isAnswer(text: String): Boolean =
        isPositiveAnswer(text) || isNegativeAnswer(text)

    private fun isDeclined(meetMeMessages: Conversation3) =
        meetMeMessages.messages.any { isNegativeAnswer(it.text) && it.state != State.FAILED }

    /**
     * Compares, ignoring case, against the answers of every locale, not only the configured one.
     */
    private fun isNegativeAnswer(text: String) =
        config.localeConfig.negativeAnswers.values.any { it.equals(text, true) }

    private fun isPositiveAnswer(text: String) =
        config.localeConfig.positiveAnswers.values.any { it.equals(text, true) }

    // A meet-me question starts with a known prefix, holds the localized delimiter and ends with the delimiter.
    private fun matchLocale(text: String): Pair<Boolean, Locale> {
        // Every question's locale needs a localized delimiter entry, or the !! below throws; the
        // first matching question decides the locale.
        val matchingLocalePair =
            config.localeConfig.questions.toList().firstOrNull {
                text.startsWith(
                    it.first,
                    true
                ) && text.contains(config.localeConfig.localizedDelimiter[it.second]!!) && text.endsWith(config.localeConfig.delimiter)
            }
        return if (matchingLocalePair != null) {
            Pair(true, matchingLocalePair.second)
        } else {
            Pair(false, Locale.ENGLISH)
        }

    }

    /**
     * Throws when the configured locale has no answer text, as positiveAnswer does below.
     */
    val negativeAnswer: String
        get() {
            return config.localeConfig.negativeAnswers[config.localeConfig.locale]
                ?: throw Exception("Incorrect meetme configuration within negativeAnswer")
        }


    val positiveAnswer: String
        get() {
            return config.localeConfig.positiveAnswers[config.localeConfig.locale]
                ?: throw Exception("Incorrect meetme configuration within positiveAnswers")
        }

    fun formatRequest(meetMeRequest: MeetMeHubViewModel): String {
        val time = formatTime(meetMeRequest.time)

        val meetMeQuestion =
            config.localeConfig.questions.toList().firstOrNull {
                it.second == config.localeConfig.locale
            }?.first
        val meetMeOfferQuestion = config.localeConfig.localizedDelimiter[config.localeConfig.locale]

        // Produces the layout that extractOfferText and extractQuestion parse back.
        return "$meetMeQuestion ${meetMeRequest.location} $meetMeOfferQuestion $time${config.localeConfig.delimiter}"
    }

    /**
     * Returns the time text first and the location second.
     */
    fun splitTimestamp(message: Message): Pair<String, String> {
        val locale = findLocale(message.text)
        val timeStamp = extractOfferText(message.text, locale)
        val question = extractQuestion(message.text, locale)
        return if (locale == config.localeConfig.locale) {
            Pair(timeStamp, question)
        } else {
            // Parses a time written under another locale with that locale's pattern and rewrites
            // it in the configured format; text that does not parse throws ParseException.
            Pair(
                SimpleDateFormat("hh:mm a, MMMM dd, yyyy", locale).parse(timeStamp)
                    .let { defaultDateFormat.format(it) }, question
            )

        }
    }

    fun isMeetMeMessage(message: Message): Boolean {
        val text = message.text
        return isAnswer(text) || matchLocale(text).first
    }

    fun isLocalizedAnswerText(text: String): Boolean = matchLocale(text).first

    /**
     * The main message's own PENDING or FAILED state is checked first, then decline, then accept;
     * anything else is still PROPOSED.
     */
    fun getStatus(meetMeMessage: Conversation3) : MeetMeMessageStatus {
        return when {
            meetMeMessage.message.state == State.PENDING -> MeetMeMessageStatus.PENDING
            meetMeMessage.message.state == State.FAILED -> MeetMeMessageStatus.FAILED
            isDeclined(meetMeMessage) -> MeetMeMessageStatus.DECLINED
            isAccepted(meetMeMessage) -> MeetMeMessageStatus.ACCEPTED
            else -> MeetMeMessageStatus.PROPOSED
        }
    }
}
