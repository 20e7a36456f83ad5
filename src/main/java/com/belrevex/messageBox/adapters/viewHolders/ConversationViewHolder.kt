package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.RequestOptions
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.createViewForContext
import com.belrevex.messageBox.extensions.getColorAttr
import com.belrevex.messageBox.extensions.loadImageIfNotAlreadyLoading
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.layouts.ConversationRowLayout
import com.belrevex.messageBox.models.ConversationItem
import com.belrevex.messageBox.models.ConversationRowItem
import org.jetbrains.anko.append
import org.jetbrains.anko.dip
import org.jetbrains.anko.textResource

/**
 * Row for one conversation in the list. The presenter decides what to show and calls back into the
 * show/set methods here, so each method must fully overwrite what a recycled row last displayed.
 */
class ConversationViewHolder(
        private val layout: ConversationRowLayout,
        private val context: Context
) : BaseViewHolder(createViewForContext(layout, context)), ConversationRowView {

    /**
     * Lazy, so the presenter is created on the first bind or click rather than in the constructor.
     */
    private val presenter by lazy {
        ConversationViewHolderPresenter(this)
    }

    private var onClickListener: ((ConversationItem) -> Unit)? = null
    private var onLongClickListener: ((ConversationItem) -> Unit)? = null

    /**
     * Runs on every bind. The listeners forward to the presenter, which then calls performClick or
     * performLongClick.
     */
    private fun bindClickListeners() {
        layout.container.setOnClickListener { presenter.onClick() }
        layout.container.setOnLongClickListener { presenter.onLongClick() }
    }

    private fun bindConversation(conversation: ConversationRowItem) {
        presenter.bind(conversation)
        bindClickListeners()
    }

    // Draft label in the draft colour, followed by the draft text
    private fun buildDraftText(draft: String): Spannable =
            SpannableStringBuilder().apply {
                append(context.getString(R.string.mb_string_draft_message),
                        ForegroundColorSpan(getColorAttr(context, R.attr.mb_attr_draft_color)))
                append(" ")
                append(draft)
            }

    override fun showDraft(draft: String) {
        // A recycled row may still carry the photo icon set by showPhoto, so it is removed before
        // the draft text is shown.
        clearPreviewIcon()
        layout.mostRecentMessage.text = buildDraftText(draft)
    }

    /**
     * Only ConversationRowItem is accepted. Any other item type throws instead of leaving the row
     * half bound.
     */
    override fun <T : ConversationItem> bind(data: T) =
            when (data) {
                is ConversationRowItem -> bindConversation(data)
                else -> throw IllegalArgumentException("$data was not a Conversation! Only a Conversation can be displayed with the ConversationViewHolder!")
            }

    override fun showPhoto() {
        showPhotoIcon()
        layout.mostRecentMessage.textResource = R.string.mb_string_photo
    }

    private fun showPhotoIcon() {
        val icon = ContextCompat.getDrawable(itemView.context, R.drawable.mb_image_photo_icon)
        // getDrawable can return null. In that case no icon is tinted or shown, but the 4dp
        // padding is still applied.
        icon?.run { setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP) }
        layout.mostRecentMessage.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        layout.mostRecentMessage.compoundDrawablePadding = itemView.dip(4)
    }

    override fun showStatus() {
        // Clears any bold title and unread indicator left by a previous binding before the status
        // changes.
        resetTitle()
        layout.conversationStatus.show()
    }

    override fun hideStatus() {
        resetTitle()
        layout.conversationStatus.hide()
    }

    override fun loadImage(imageUrl: String) {
        val options = RequestOptions()
                .p(layout.style.imagePlaceholders.fallback)
                .placeholder(layout.style.imagePlaceholders.placeholder)

        layout.conversationImage.loadImageIfNotAlreadyLoading(imageUrl, options)
    }

    override fun showUnread(count: Int) {
        // The reset comes first so the bold typeface set below is not undone by it.
        resetTitle()
        layout.conversationTitle.typeface = Typeface.DEFAULT_BOLD
        layout.conversationStatus.showUnread(count)
    }

    override fun resetTitle() {
        layout.conversationTitle.typeface = Typeface.DEFAULT
        layout.conversationStatus.resetIndicator()
    }

    private fun clearPreviewIcon() {
        // Resource id 0 means no drawable on any side. Zero padding removes the gap left by the
        // photo icon.
        layout.mostRecentMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        layout.mostRecentMessage.compoundDrawablePadding = itemView.dip(0)
    }

    override fun setPreviewText(text: String) {
        clearPreviewIcon()
        layout.mostRecentMessage.text = text
    }

    override fun clearPreview() {
        clearPreviewIcon()
        layout.mostRecentMessage.text = ""
    }

    override fun setTimeStamp(timeStamp: String) {
        layout.timeStamp.text = timeStamp
    }

    override fun setTitle(text: String) {
        layout.conversationTitle.text = text
    }

    override fun setSubTitle(text: String) {
        layout.conversationSubTitle.text = text
    }

    override fun setActivated(isActivated: Boolean) {
        layout.container.isActivated = isActivated
        layout.activationOverlay.setVisible(isActivated)
    }

    override fun setClickListeners(
            clickListener: (ConversationItem) -> Unit,
            longClickListener: (ConversationItem) -> Unit
    ): ConversationViewHolder {
        this.onClickListener = clickListener
        this.onLongClickListener = longClickListener
        // Returning this lets the adapter chain the call after construction.
        return this
    }

    /**
     * Does nothing when no click listener was set.
     */
    override fun performClick(conversationViewModel: ConversationRowItem) = onClickListener?.invoke(conversationViewModel) ?: Unit

    /**
     * Returns true only if a long-click listener ran. False reports the long press as not handled.
     */
    override fun performLongClick(conversationViewModel: ConversationRowItem): Boolean =
            onLongClickListener?.let { it.invoke(conversationViewModel); true } ?: false

}
