package app.messages.selection

import io.getstream.chat.android.models.Message

/**
 * Class that represents the message that is being interacted with.
 *
 * @property message The message object displayed in the list.
 * @property ownCapabilities Extra capabilities the current user has on this message.
 */
public sealed class SelectedMessageState {

    /**
     * Every selection state carries both values, so callers can read them without matching the
     * subtype.
     */
    public abstract val message: Message
    public abstract val ownCapabilities: Set<String>
}
