/*
 * Animates only item additions in a conversation list. Change, move and remove requests are
 * reported finished at once and return false, so those items jump straight to their final state.
 * Each added holder is prepared by the ViewHolderAnimator and put in a slide queue or a fade
 * queue. runPendingAnimations then drains the slide queue and then the fade queue, clearing each
 * so a holder is animated only once.
 */
package com.belrevex.messageBox.adapters.itemAnimators

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.belrevex.messageBox.adapters.viewHolders.ConversationMessageViewHolder
import com.belrevex.messageBox.adapters.viewHolders.PositionAwareViewHolder

/**
 * Item animator to handle different ui behaviors for newly added items based on their adapter position.
 *
 * A [PositionAwareViewHolder] added at position 1 slides in from right to left, other newly added
 * [PositionAwareViewHolder]s and [ConversationMessageViewHolder]s fade in.
 */
internal class ConversationMessageItemAnimator(
    private val viewHolderAnimator: ViewHolderAnimator = ViewHolderAnimator()
)
    : DefaultItemAnimator() {

    private val pendingSlideAdditions = mutableListOf<RecyclerView.ViewHolder>()
    private val pendingFadeAdditions = mutableListOf<RecyclerView.ViewHolder>()

    init {
        // With change animations off, RecyclerView rebinds a changed item in its existing holder,
        // so animateChange can get the same holder as both old and new.
        supportsChangeAnimations = false
    }

    /**
     * Slide is checked first, so a PositionAwareViewHolder at adapter position 1 slides even if it
     * is also a ConversationMessageViewHolder. Example: a PositionAwareViewHolder at position 1
     * slides for 450 ms, one at position 0 or -1 fades for 300 ms, and any other holder is marked
     * finished and appears unanimated.
     */
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean = if (shouldSlideIn(holder)) {
        queueSlideAddition(holder)
    } else if (shouldFadeIn(holder)) {
        queueFadeAddition(holder)
    } else {
        dispatchAddFinished(holder)
        false
    }


    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder?,
        newHolder: RecyclerView.ViewHolder?,
        fromLeft: Int,
        fromTop: Int,
        toLeft: Int,
        toTop: Int
    ): Boolean {
        oldHolder?.run { dispatchChangeFinished(this, true) }
        // Skipped when both arguments are the same holder, so one holder is not reported finished
        // twice.
        newHolder?.takeIf { it != oldHolder }?.run { dispatchChangeFinished(this, false) }
        return false
    }

    override fun animateMove(
        holder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        dispatchMoveFinished(holder)
        return false
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        dispatchRemoveFinished(holder)
        return false
    }

    override fun runPendingAnimations() {
        super.runPendingAnimations()
        animateItemAdditionsSlideRightToLeft()
        animateItemAdditionsFadeIn()
    }

    private fun enqueueHolder(holder: RecyclerView.ViewHolder, list: MutableList<RecyclerView.ViewHolder>) {
        viewHolderAnimator.prepare(holder)
        list.add(holder)
    }

    /**
     * Returning true tells RecyclerView an animation is pending, so it will call
     * runPendingAnimations.
     */
    private fun queueFadeAddition(holder: RecyclerView.ViewHolder) = true.also {
        enqueueHolder(holder, pendingFadeAdditions)
    }

    private fun queueSlideAddition(holder: RecyclerView.ViewHolder) = true.also {
        enqueueHolder(holder, pendingSlideAdditions)
    }

    private fun MutableList<RecyclerView.ViewHolder>.runQueued(
        duration: Long,
        action: (holder: RecyclerView.ViewHolder, itemAnimator: ConversationMessageItemAnimator, duration: Long) -> Unit
    ) {
        forEach {
            action(it, this@ConversationMessageItemAnimator, duration)
        }
        // Cleared after the loop so a later runPendingAnimations call does not start the same
        // holders again.
        clear()
    }

    private fun animateItemAdditionsFadeIn() {
        pendingFadeAdditions.runQueued(FADE_DURATION) { holder, itemAnimator, duration ->
            viewHolderAnimator.fadeIn(holder, itemAnimator, duration)
        }
    }

    private fun animateItemAdditionsSlideRightToLeft() {
        pendingSlideAdditions.runQueued(SLIDE_DURATION) { holder, itemAnimator, duration ->
            viewHolderAnimator.slideRightToLeft(holder, itemAnimator, duration)
        }
    }

    private fun shouldFadeIn(holder: RecyclerView.ViewHolder) =
        (holder is PositionAwareViewHolder && holder.adapterPosition != 1) || holder is ConversationMessageViewHolder

    private fun shouldSlideIn(holder: RecyclerView.ViewHolder) =
        holder is PositionAwareViewHolder && holder.adapterPosition == 1

    private companion object {
        private const val FADE_DURATION = 300L
        private const val SLIDE_DURATION = 450L
    }
}
