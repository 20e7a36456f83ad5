package app.messages.selection

import io.getstream.chat.android.models.Message

/**
 * Represents the state for a message that is being interacted to show options.
 *
 * @property message The message object displayed in the list.
 * @property ownCapabilities Extra capabilities the current user has on this message.
 */
public data class SelectedMessageOptionsState(
    override val message: Message,
    override val ownCapabilities: Set<String>,
) : SelectedMessageState()
