/*
 * Splits messages into sender groups: sort orders them by sortByDate, then walks them once,
 * placing each in a group held in one of two lists, one for ME and one for COUNTER_PARTY. Both
 * public methods lock the same object, so canJoinGroup never reads the lists while sort is
 * rebuilding them.
 */
package com.belrevex.messageBox.models

internal class MessageGroupSorter {
    private val memoryLock = lazy { Any() }

    private val counterPartyGroups = mutableListOf<MessageGroup>()
    private val meGroups = mutableListOf<MessageGroup>()

    private fun lock(): Any {
        return memoryLock.value
    }

    private fun addGroup(group: MessageGroup) {
        group.sender.groupsFor().add(group)
    }

    /**
     * A sender switch always opens a new group, even if an older group of that sender would accept
     * the message; otherwise the newest accepting group takes it. For ME, ME, COUNTER_PARTY, ME,
     * the last message opens a second ME group.
     */
    private fun place(message: SortableMessage, senderChanged: Boolean) {
        val sender = message.sender()
        when {
            sender != null && senderChanged -> startGroup(message)
            sender != null -> {
                val groups = sender.groupsFor()
                val group = groups.lastOrNull { messageGroup -> messageGroup.accepts(message) }
                if (group != null) {
                    group.add(message)
                } else {
                    startGroup(message)
                }
            }
            else -> {
                // the message has no known sender
                notifyEdges()
            }
        }
    }

    private fun clear() {
        counterPartyGroups.clear()
        meGroups.clear()
    }

    private fun notifyEdges() {
        counterPartyGroups.firstOrNull()?.invalidate()
        meGroups.firstOrNull()?.invalidate()
    }

    private fun startGroup(message: SortableMessage) {
        val sender = message.sender()
        if (sender != null) {
            val group = MessageGroup(sender)
            addGroup(group)
            group.add(message)
        }
    }

    private fun SortableMessage.sender(): MessageSender? {
        return when (this) {
            is Message -> sender
            is MeetMeMessage -> sender
            else -> null
        }
    }

    private fun MessageSender.groupsFor(): MutableList<MessageGroup> {
        return when (this) {
            MessageSender.ME -> meGroups
            MessageSender.COUNTER_PARTY -> counterPartyGroups
        }
    }

    /**
     * A message with no known sender answers true at once; otherwise any group of its sender may
     * admit it.
     */
    fun canJoinGroup(message: SortableMessage): Boolean {
        synchronized(lock()) {
            return when (message) {
                is Message -> message.sender
                is MeetMeMessage -> message.sender
                else -> return true
            }.groupsFor().any { messageGroup ->
                messageGroup.canJoin(message)
            }
        }
    }

    fun sort(messages: List<SortableMessage>) {
        synchronized(lock()) {
            // Groups from an earlier call are dropped, so each call rebuilds from scratch.
            clear()

            // For the first message previous is null, so a message with a sender starts a new
            // group.
            var previous: SortableMessage? = null
            messages
                .sortedWith(DateComparator())
                .forEach { message ->
                    place(message, message.sender() != previous?.sender())
                    previous = message
                }
        }
    }

    class DateComparator : Comparator<SortableMessage> {
        override fun compare(first: SortableMessage, second: SortableMessage): Int {
            return compareValues(
                first.sortByDate,
                second.sortByDate
            )
        }
    }
}
