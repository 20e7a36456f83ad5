/*
 * Rewrites a message list so that meet-me messages appear as conversation objects, unless the
 * config is the default, in which case the list passes through unchanged. The MeMessages that the
 * mapper recognises as meet-me are picked out and sorted by date. They are then grouped into
 * conversations, each started by a localized answer text. Every conversation but the latest gets a
 * read declined answer appended. The grouped messages are then removed from the list and the
 * conversations are added at its end. The result is wrapped in a Single.
 */
package com.belrevex.messageBox.meetme

import com.belrevex.messageBox.MeetMeConfig
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.MeMessage
import com.belrevex.messageBox.models.Message
import com.belrevex.messageBox.models.MessageBuilder
import com.belrevex.messageBox.models.State
import io.reactivex.Single

class MeetMeComposer(
    private val config: MeetMeConfig = MessageBox.appDependencies.messageBoxProvider.session.meetMeConfig,
    private val mapper: MeetMeMapper = MeetMeMapper.instance
) {

    /**
     * Built once per composer; the same list is appended to every conversation that gets it.
     */
    private val declinedAnswer: List<MeMessage> by lazy {
        listOf(
            MessageBuilder().apply {
                text(mapper.negativeAnswer)
                state(State.READ)
            }.build()
        )
    }

    // Every conversation except the latest one gets the declined answer appended.
    private fun List<Conversation>.appendDeclinedAnswer(): List<Conversation> {
        // The input comes from date-sorted messages, so the last conversation is the latest one.
        return this
            .dropLast(1)
            .map { it.copy(messages = it.messages + declinedAnswer) }
    }

    // A localized answer starts a new conversation; any other message joins the latest one.
    private fun List<MeMessage>.groupMeetMeMessages(): List<Conversation> {
        val resultList = mutableListOf<Conversation>()
        this.forEach { message ->
            if (mapper.isLocalizedAnswerText(message.text)) {
                resultList.add(Conversation(message, messages = emptyList(), date = message.sortByDate))
            } else {
                // A non-answer message that comes before any localized answer has no conversation
                // to join, so it is left out and stays in the message list as is.
                resultList
                    .lastOrNull()
                    ?.let {
                        val lastConversation = it.copy(messages = it.messages + message)
                        // Removing and re-adding the entry keeps the updated conversation at the
                        // end, so the next non-answer message still joins it.
                        resultList.remove(it)
                        resultList.add(lastConversation)
                    }
            }
        }
        return resultList
    }

    /**
     * sortedBy is stable, so messages with equal dates keep their list order.
     */
    private fun List<Message>.findMeetmeMessages(): List<MeMessage> {
        return this
            .asSequence()
            .mapNotNull { it as? MeMessage }
            .filter { mapper.isMeetMeMessage(it) }
            .sortedBy { it.sortByDate }
            .toList()
    }

    private fun List<Message>.mergeMeetMeMessages(): List<Message> {
        val messages = this
        val meetMeMessages = messages.findMeetmeMessages()
        val conversationMessages = meetMeMessages.groupMeetMeMessages()
        // appendDeclinedAnswer drops the last conversation, so it is kept here and re-added
        // unchanged. For answers A, B and C, A and B get the declined answer, and C is added as
        // is. With no localized answer, the list is empty and the messages are returned unchanged.
        return conversationMessages.lastOrNull()
                ?.let { lastConversation ->
                    conversationMessages
                        .appendDeclinedAnswer()
                        .toMutableList()
                        .apply { add(lastConversation) }

                }
                ?.let {  conversations ->
                    messages.toMutableList()
                        .apply {
                            // dropWhile keeps the leading meet-me messages that come before the
                            // first localized answer, the same ones groupMeetMeMessages skipped,
                            // so nothing is lost. The conversations go to the end of the list, not
                            // to the original positions.
                            removeAll(meetMeMessages.dropWhile { !mapper.isLocalizedAnswerText(it.text) })
                            addAll(conversations)
                        }
                }
            ?: messages
    }

    fun composeMessages(messages: List<Message>): Single<List<Message>> {
        val resultMessages = when (config) {
            MeetMeConfig.Default.DEFAULT -> messages
            else -> messages.mergeMeetMeMessages()
        }
        return Single.just(resultMessages)
    }
}
