package io.getstream.chat.android.compose.ui.messages.list

import androidx.compose.foundation.layout.G_2
import androidx.compose.foundation.layout.i_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import pm.MessageContainerAttachment
import pm.MessageContainerDateSeparator
import pm.MessageContainerEmptyState
import pm.MessageContainerMessage
import pm.MessageContainerReaction
import pm.MessageContainerReply
import pm.MessageContainerTypingIndicator
import pm.MessageItemContext

// Shared composable lambdas. Each one skips its body when its arguments are unchanged
// and the composer allows skipping, and reports trace events while tracing is on.
class ComposableSingletons {

    /**
     * Each lambda reads the low bits of `changed` as 3-bit fields, one per argument: bits 0xe for
     * the first and 0x70 for the second. In a field, 4 means the argument changed and 2 means it
     * is the same.
     */
    object MessageContainerKt {
        @JvmField
        var lambda1: Function3<MessageContainerMessage, Composer, Int, Unit> =
            composableLambdaInstance(
                1206019372,
                false,
                { message: MessageContainerMessage, composer: Composer, changed: Int ->
                    var dirty = changed
                    // A zero field means the caller gave no information about this argument, so it
                    // is compared here. Without this step the field would stay 0 and the skip test
                    // below could never pass.
                    if ((dirty and 0xe) == 0) {
                        dirty = dirty or if (composer.changed(message)) 4 else 2
                    }
                    // Skips only when the masked bits are exactly 18 (0x10 | 0x02): the argument
                    // is the same, bit 0x10 is set, and bits 0x1, 0x8 and 0x40 are clear. For
                    // example, changed = 0x10 with an unchanged message gives dirty = 0x12 = 18,
                    // which skips. With changed = 0, dirty becomes 2, and the body always runs.
                    if ((dirty and 0x5b) == 18 && composer.skipping) {
                        // Skipping still needs the composer to close the group the body would have
                        // opened. Returning early without this call would leave the group open.
                        composer.skipToGroupEnd()
                    } else {
                        // The same integer key given to composableLambdaInstance is passed here,
                        // so each start event can be matched to this lambda. The string is only a
                        // label in the trace.
                        if (isTraceInProgress()) {
                            traceEventStart(
                                1206019372,
                                dirty,
                                -1,
                                "io.getstream.chat.android.compose.ui.messages.list.ComposableSingletons\$MessageContainerKt.lambda-1.<anonymous> (MessageContainer.kt:82)",
                            )
                        }
                        // Only this argument's field (dirty and 0xe) is forwarded. It is merged
                        // with MessageContainerMessage.stable, so the callee can skip without
                        // comparing the argument again.
                        MessageContainer(message, composer, MessageContainerMessage.stable or (dirty and 0xe))
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                },
            ) as Function3<MessageContainerMessage, Composer, Int, Unit>

        /**
         * Follows the same bit layout and skip rule as lambda1, applied to the attachment
         * argument.
         */
        @JvmField
        var lambda2: Function3<MessageContainerAttachment, Composer, Int, Unit> =
            composableLambdaInstance(
                -189288406,
                false,
                { attachment: MessageContainerAttachment, composer: Composer, changed: Int ->
                    var dirty = changed
                    if ((dirty and 0xe) == 0) {
                        dirty = dirty or if (composer.changed(attachment)) 4 else 2
                    }
                    if ((dirty and 0x5b) == 18 && composer.skipping) {
                        composer.skipToGroupEnd()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(
                                -189288406,
                                dirty,
                                -1,
                                "io.getstream.chat.android.compose.ui.messages.list.ComposableSingletons\$MessageContainerKt.lambda-2.<anonymous> (MessageContainer.kt:85)",
                            )
                        }
                        AttachmentContainer(attachment, composer, MessageContainerAttachment.stable or (dirty and 0xe))
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                },
            ) as Function3<MessageContainerAttachment, Composer, Int, Unit>

        /**
         * Follows the same bit layout and skip rule as lambda1, applied to the reply argument.
         */
        @JvmField
        var lambda3: Function3<MessageContainerReply, Composer, Int, Unit> =
            composableLambdaInstance(
                -703825882,
                false,
                { reply: MessageContainerReply, composer: Composer, changed: Int ->
                    var dirty = changed
                    if ((dirty and 0xe) == 0) {
                        dirty = dirty or if (composer.changed(reply)) 4 else 2
                    }
                    if ((dirty and 0x5b) == 18 && composer.skipping) {
                        composer.skipToGroupEnd()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(
                                -703825882,
                                dirty,
                                -1,
                                "io.getstream.chat.android.compose.ui.messages.list.ComposableSingletons\$MessageContainerKt.lambda-3.<anonymous> (MessageContainer.kt:88)",
                            )
                        }
                        ReplyContainer(reply, composer, MessageContainerReply.stable or (dirty and 0xe))
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                },
            ) as Function3<MessageContainerReply, Composer, Int, Unit>

        /**
         * Follows the same bit layout and skip rule as lambda1, applied to the reaction argument.
         */
        @JvmField
        var lambda4: Function3<MessageContainerReaction, Composer, Int, Unit> =
            composableLambdaInstance(
                -88863634,
                false,
                { reaction: MessageContainerReaction, composer: Composer, changed: Int ->
                    var dirty = changed
                    if ((dirty and 0xe) == 0) {
                        dirty = dirty or if (composer.changed(reaction)) 4 else 2
                    }
                    if ((dirty and 0x5b) == 18 && composer.skipping) {
                        composer.skipToGroupEnd()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(
                                -88863634,
                                dirty,
                                -1,
                                "io.getstream.chat.android.compose.ui.messages.list.ComposableSingletons\$MessageContainerKt.lambda-4.<anonymous> (MessageContainer.kt:91)",
                            )
                        }
                        ReactionContainer(reaction, composer, MessageContainerReaction.stable or (dirty and 0xe))
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                },
            ) as Function3<MessageContainerReaction, Composer, Int, Unit>

        /**
         * The argument is never read, so composer.changed is not called and `changed` is tested as
         * given. The mask 0x51 == 16 requires bit 0x10 to be set and bits 0x1 and 0x40 to be
         * clear. When the lambda does run, only the trace pair executes and nothing is emitted.
         */
        @JvmField
        var lambda5: Function3<MessageContainerEmptyState, Composer, Int, Unit> =
            composableLambdaInstance(
                751566051,
                false,
                { _: MessageContainerEmptyState, composer: Composer, changed: Int ->
                    if ((changed and 0x51) == 16 && composer.skipping) {
                        composer.skipToGroupEnd()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(
                                751566051,
                                changed,
                                -1,
                                "io.getstream.chat.android.compose.ui.messages.list.ComposableSingletons\$MessageContainerKt.lambda-5.<anonymous> (MessageContainer.kt:105)",
                            )
                        }
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                },
            ) as Function3<MessageContainerEmptyState, Composer, Int, Unit>

        /**
         * Follows the same rule as lambda5: the argument is ignored, and only the trace pair runs
         * when the lambda is not skipped.
         */
        @JvmField
        var lambda6: Function3<MessageContainerTypingIndicator, Composer, Int, Unit> =
            composableLambdaInstance(
                -828092239,
                false,
                { _: MessageContainerTypingIndicator, composer: Composer, changed: Int ->
                    if ((changed and 0x51) == 16 && composer.skipping) {
                        composer.skipToGroupEnd()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(
                                -828092239,
                                changed,
                                -1,
                                "io.getstream.chat.android.compose.ui.messages.list.ComposableSingletons\$MessageContainerKt.lambda-6.<anonymous> (MessageContainer.kt:106)",
                            )
                        }
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                },
            ) as Function3<MessageContainerTypingIndicator, Composer, Int, Unit>

        /**
         * Follows the same rule as lambda5: the argument is ignored, and only the trace pair runs
         * when the lambda is not skipped.
         */
        @JvmField
        var lambda7: Function3<MessageContainerDateSeparator, Composer, Int, Unit> =
            composableLambdaInstance(
                -637615249,
                false,
                { _: MessageContainerDateSeparator, composer: Composer, changed: Int ->
                    if ((changed and 0x51) == 16 && composer.skipping) {
                        composer.skipToGroupEnd()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(
                                -637615249,
                                changed,
                                -1,
                                "io.getstream.chat.android.compose.ui.messages.list.ComposableSingletons\$MessageContainerKt.lambda-7.<anonymous> (MessageContainer.kt:107)",
                            )
                        }
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                },
            ) as Function3<MessageContainerDateSeparator, Composer, Int, Unit>

        fun getLambda1(): Function3<MessageContainerMessage, Composer, Int, Unit> {
            return lambda1
        }

        fun getLambda2(): Function3<MessageContainerAttachment, Composer, Int, Unit> {
            return lambda2
        }

        fun getLambda3(): Function3<MessageContainerReply, Composer, Int, Unit> {
            return lambda3
        }

        fun getLambda4(): Function3<MessageContainerReaction, Composer, Int, Unit> {
            return lambda4
        }

        fun getLambda5(): Function3<MessageContainerEmptyState, Composer, Int, Unit> {
            return lambda5
        }

        fun getLambda6(): Function3<MessageContainerTypingIndicator, Composer, Int, Unit> {
            return lambda6
        }

        fun getLambda7(): Function3<MessageContainerDateSeparator, Composer, Int, Unit> {
            return lambda7
        }
    }

    /**
     * These lambdas take two arguments, so there are two fields: 0xe for the receiver-like first
     * argument and 0x70 for messageItem. In the second field, 32 means changed and 16 means the
     * same.
     */
    object MessageItemKt {
        @JvmField
        var lambda1: Function4<G_2, MessageItemContext, Composer, Int, Unit> =
            composableLambdaInstance(
                354816676,
                false,
                { AnimatedMessagesList: G_2, messageItem: MessageItemContext, composer: Composer, changed: Int ->
                    var dirty = changed
                    // Testing `changed` rather than `dirty` gives the same result in both checks.
                    // The first step only writes bits 0xe, so it cannot affect the 0x70 field.
                    if ((changed and 0xe) == 0) {
                        dirty = (if (composer.changed(AnimatedMessagesList)) 4 else 2) or changed
                    }
                    if ((changed and 0x70) == 0) {
                        dirty = dirty or if (composer.changed(messageItem)) 32 else 16
                    }
                    // Skips only when the masked bits are 146 (0x80 | 0x10 | 0x02). Both arguments
                    // must be the same, and bit 0x80 must be set. For example, changed = 0x80 with
                    // neither argument changed gives dirty = 0x92, which skips.
                    if ((dirty and 0x2db) == 146 && composer.skipping) {
                        composer.skipToGroupEnd()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(
                                354816676,
                                dirty,
                                -1,
                                "io.getstream.chat.android.compose.ui.messages.list.ComposableSingletons\$MessageItemKt.lambda-1.<anonymous> (MessageItem.kt:129)",
                            )
                        }
                        // Both argument fields are forwarded in place. MessageItemContext.stable
                        // is shifted left by 3 so it lines up with the second argument's field.
                        MessageItem(
                            AnimatedMessagesList,
                            messageItem,
                            composer,
                            (dirty and 0x70) or ((dirty and 0xe) or (MessageItemContext.stable shl 3)),
                        )
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                },
            ) as Function4<G_2, MessageItemContext, Composer, Int, Unit>

        @JvmField
        var lambda2: Function4<i_2, MessageItemContext, Composer, Int, Unit> =
            composableLambdaInstance(
                -1132360897,
                false,
                { scope: i_2, messageItem: MessageItemContext, composer: Composer, changed: Int ->
                    var dirty = changed
                    if ((changed and 0xe) == 0) {
                        dirty = (if (composer.changed(scope)) 4 else 2) or changed
                    }
                    if ((changed and 0x70) == 0) {
                        dirty = dirty or if (composer.changed(messageItem)) 32 else 16
                    }
                    if ((dirty and 0x2db) == 146 && composer.skipping) {
                        composer.skipToGroupEnd()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(
                                -1132360897,
                                dirty,
                                -1,
                                "io.getstream.chat.android.compose.ui.messages.list.ComposableSingletons\$MessageItemKt.lambda-2.<anonymous> (MessageItem.kt:148)",
                            )
                        }
                        MessageItemFooter(
                            scope,
                            messageItem,
                            composer,
                            (dirty and 0x70) or ((dirty and 0xe) or (MessageItemContext.stable shl 3)),
                        )
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                },
            ) as Function4<i_2, MessageItemContext, Composer, Int, Unit>

        /**
         * The first argument is unused, so its field is never filled in and is left out of the
         * skip test.
         */
        @JvmField
        var lambda3: Function4<G_2, MessageItemContext, Composer, Int, Unit> =
            composableLambdaInstance(
                -1089394250,
                false,
                { _: G_2, messageItem: MessageItemContext, composer: Composer, changed: Int ->
                    var dirty = changed
                    if ((dirty and 0x70) == 0) {
                        dirty = dirty or if (composer.changed(messageItem)) 32 else 16
                    }
                    // The mask 0x2d1 omits the first argument's bits 0xe. Skipping needs 144 (0x80
                    // | 0x10): messageItem must be the same and bit 0x80 must be set.
                    if ((dirty and 0x2d1) == 144 && composer.skipping) {
                        composer.skipToGroupEnd()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(
                                -1089394250,
                                dirty,
                                -1,
                                "io.getstream.chat.android.compose.ui.messages.list.ComposableSingletons\$MessageItemKt.lambda-3.<anonymous> (MessageItem.kt:151)",
                            )
                        }
                        // messageItem is the first argument of MessageItemHeader, so its field is
                        // shifted down from 0x70 to 0xe. For example, dirty = 0x20 (changed)
                        // becomes 0x4.
                        MessageItemHeader(messageItem, composer, MessageItemContext.stable or ((dirty shr 3) and 0xe))
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                },
            ) as Function4<G_2, MessageItemContext, Composer, Int, Unit>

        fun getLambda1(): Function4<G_2, MessageItemContext, Composer, Int, Unit> {
            return lambda1
        }

        fun getLambda2(): Function4<i_2, MessageItemContext, Composer, Int, Unit> {
            return lambda2
        }

        fun getLambda3(): Function4<G_2, MessageItemContext, Composer, Int, Unit> {
            return lambda3
        }
    }

    object MessageListKt {
        /**
         * There are no arguments, so the skip test only looks at bits 0xb and passes when they
         * equal 2. That means bit 0x2 is set and bits 0x1 and 0x8 are clear, and the composer must
         * also allow skipping.
         */
        @JvmField
        var lambda1: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                -707465215,
                false,
                { composer: Composer, changed: Int ->
                    if ((changed and 0xb) == 2 && composer.skipping) {
                        composer.skipToGroupEnd()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(
                                -707465215,
                                changed,
                                -1,
                                "io.getstream.chat.android.compose.ui.messages.list.ComposableSingletons\$MessageListKt.lambda-1.<anonymous> (MessageList.kt:120)",
                            )
                        }
                        // Passing 0 gives Messages no change information, so any comparison it
                        // makes is its own.
                        Messages(composer, 0)
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                },
            ) as Function2<Composer, Int, Unit>

        /**
         * Follows the same skip rule as lambda1 and makes the same call with 0.
         */
        @JvmField
        var lambda2: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                52622434,
                false,
                { composer: Composer, changed: Int ->
                    if ((changed and 0xb) == 2 && composer.skipping) {
                        composer.skipToGroupEnd()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(
                                52622434,
                                changed,
                                -1,
                                "io.getstream.chat.android.compose.ui.messages.list.ComposableSingletons\$MessageListKt.lambda-2.<anonymous> (MessageList.kt:286)",
                            )
                        }
                        Messages(composer, 0)
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                },
            ) as Function2<Composer, Int, Unit>

        fun getLambda1(): Function2<Composer, Int, Unit> {
            return lambda1
        }

        fun getLambda2(): Function2<Composer, Int, Unit> {
            return lambda2
        }
    }

    /**
     * Follows the same no-argument skip rule as MessageListKt.lambda1.
     */
    object MessagesKt {
        @JvmField
        var lambda1: Function2<Composer, Int, Unit> =
            composableLambdaInstance(
                642988839,
                false,
                { composer: Composer, changed: Int ->
                    if ((changed and 0xb) == 2 && composer.skipping) {
                        composer.skipToGroupEnd()
                    } else {
                        if (isTraceInProgress()) {
                            traceEventStart(
                                642988839,
                                changed,
                                -1,
                                "io.getstream.chat.android.compose.ui.messages.list.ComposableSingletons\$MessagesKt.lambda-1.<anonymous> (Messages.kt:104)",
                            )
                        }
                        Messages(composer, 0)
                        if (isTraceInProgress()) {
                            traceEventEnd()
                        }
                    }
                },
            ) as Function2<Composer, Int, Unit>

        fun getLambda1(): Function2<Composer, Int, Unit> {
            return lambda1
        }
    }
}
