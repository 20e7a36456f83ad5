/*
 * Turns a conversation item holding several images into a MultiImageMessageViewModel and pushes
 * its fields onto a MultiImageView. bind converts the item, stores it in the lateinit viewModel,
 * fills the profile, content, pending and status views, then runs the model's read-marking
 * callback. The click and retry handlers read that stored model later, so bind must run before
 * them, or the lateinit access throws. The image service, message creator, repository, current
 * user and config default to the MessageBox singletons but can be passed in.
 */
package com.belrevex.messageBox.adapters.viewHolders

import com.belrevex.messageBox.ImageService
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxConfig
import com.belrevex.messageBox.models.ConversationItem
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.CounterPartyImageItem
import com.belrevex.messageBox.models.CounterPartyMultiImageItem
import com.belrevex.messageBox.models.MessageSender.COUNTER_PARTY
import com.belrevex.messageBox.models.MessageSender.ME
import com.belrevex.messageBox.models.MyMultiImageItem
import com.belrevex.messageBox.models.State.DELIVERED
import com.belrevex.messageBox.models.State.FAILED
import com.belrevex.messageBox.models.State.PENDING
import com.belrevex.messageBox.models.State.SENT
import com.belrevex.messageBox.repositories.ConversationRepository
import com.belrevex.messageBox.repositories.MessageCreator

class MultiImageViewHolderPresenter(
    private val viewHolder: MultiImageView,
    private val imageService: ImageService = MessageBox.get().services().imageService(),
    private val messageCreator: MessageCreator = MessageCreator.get(),
    private val repository: ConversationRepository = ConversationRepository.get(),
    private val currentUser:ConversationUser = MessageBox.get().currentUser(),
    private val config:MessageBoxConfig = MessageBox.get().services().config()
): MessageViewHolderPresenter {
    /**
     * Replaced on every bind. It also holds the lambdas that retry and read-marking call later.
     */
    private lateinit var viewModel: MultiImageMessageViewModel

    private fun bindContent() {
        with(viewModel) {
            // The two flags split the empty-text case by sender: an image-only message from ME
            // gives true/false, one from COUNTER_PARTY gives false/true, and any message with text
            // gives false for both.
            val noTextPadding = sender == ME && message.isEmpty()
            val senderNoTextPadding = sender == COUNTER_PARTY && message.isEmpty()
            // Stored attachment strings go through imageService before the view sees them.
            val imageUris = attachments.map { uri -> imageService.resolveUri(uri) }
            viewHolder.setImages(imageUris, noTextPadding, senderNoTextPadding)
            viewHolder.setMessage(viewModel.message)
            viewHolder.setMessageVisible(message.isNotEmpty())
            viewHolder.setTimestamp(timestamp, state, sender)
            viewHolder.setTimestampVisible(timestamp.isNotEmpty())
            viewHolder.setStatus(state, sender)
        }
    }

    private fun bindPendingState() {
        viewHolder.setPending(viewModel.state == PENDING)
    }

    private fun bindInitials() {
        // Initials are only the first character of the counterparty's name, upper-cased, so "anna"
        // gives "A". My own messages, empty names, or showInitials turned off give an empty
        // string.
        val initials = if (viewModel.sender == COUNTER_PARTY && config.showInitials() && viewModel.conversationUser.name.isNotEmpty())
            viewModel.conversationUser.name.substring(0, 1).toUpperCase()
        else ""
        // The profile is hidden on items that have no timestamp.
        val hideProfile = viewModel.timestamp.isEmpty()
        viewHolder.setProfile(viewModel.imageUrl, initials, hideProfile)
    }

    private fun bindStatus(){
        val state = viewModel.state
        viewHolder.setFailed(state == FAILED)
        viewHolder.setRetryVisible(state != PENDING && state != FAILED)
    }

    private fun toViewModel(data: ConversationItem): MultiImageMessageViewModel {
        // Any other item type throws IllegalArgumentException, so bind fails for items this
        // presenter cannot show.
        return when (data) {
            is CounterPartyImageItem -> fromSendingModel(data)
            is MyMultiImageItem -> fromUploadedModel(data)
            is CounterPartyMultiImageItem -> fromUploadingModel(data)
            else -> throw IllegalArgumentException("$data was not a ConversationMultiImageMessageViewModel, ConversationUploadingMultiImageViewModel, or ConversationSendingMultiImageViewModel!")
        }
    }

    private fun fromSendingModel(item: CounterPartyImageItem): MultiImageMessageViewModel {
        return MultiImageMessageViewModel(
            message = item.content.text,
            imageUrl = item.user.imageUrl,
            timestamp = item.timestamp,
            state = item.content.state,
            attachments = item.content.images.map { it.url },
            conversationUser = item.user,
            sender = item.content.sender,
            markMessageAsRead = {
                if (item.content.sender == COUNTER_PARTY &&
                    item.content.state in arrayOf(DELIVERED, SENT) &&
                    item.content.text.isNotBlank()
                ) {
                    // Reached only for COUNTER_PARTY content in the DELIVERED or SENT state with
                    // non-blank text, so image-only messages are not marked as read here.
                    repository.markMessageAsRead(item.messageId, item.content)
                }
            }
        )
    }

    /**
     * Retry resends a copy whose inner message state is reset to PENDING and passes the unchanged
     * content as the second argument.
     */
    private fun fromUploadingModel(item: CounterPartyMultiImageItem): MultiImageMessageViewModel {
        return MultiImageMessageViewModel(
            message = item.content.message.id,
            state = item.content.message.state,
            attachments = item.content.uris.map { it.toString() },
            sender = ME,
            imageUrl = item.imageUrl,
            conversationUser = currentUser,
            onMessageClick = { messageCreator ->
                messageCreator.sendMultiImageMessage(item.content.copy(message = item.content.message.copy(state = PENDING)), item.content)
            }
        )
    }

    /**
     * Retry uploads the stored images again together with the text.
     */
    private fun fromUploadedModel(item: MyMultiImageItem): MultiImageMessageViewModel {
        return MultiImageMessageViewModel(
            message = item.content.text,
            state = item.content.state,
            attachments = item.content.images.map { it.toString() },
            sender = ME,
            imageUrl = item.imageUrl,
            conversationUser = currentUser,
            onMessageClick = { messageCreator ->
                messageCreator.uploadFilesAndSendMultiImage(item.content.images, item.content.text, item.content)
            }
        )
    }

    override fun openProfile(){
        viewHolder.openProfile(viewModel.conversationUser)
    }

    fun bind(data: ConversationItem) {
        // The view model must be set first, because every bind step below reads it.
        viewModel = toViewModel(data)
        bindInitials()
        bindContent()
        bindPendingState()
        bindStatus()
        // Runs last, after all the views reflect the new item.
        runOnRepository()
    }

    fun onImageClicked(index: Int) {
        // getOrNull filters out negative or too-large indices, so a click outside the range does
        // nothing.
        if(viewModel.attachments.getOrNull(index) != null) {
            viewHolder.openImage(viewModel.attachments, index)
        }
    }

    fun onRetry(){
        // Passes this presenter's creator to the callback chosen in toViewModel, so retry
        // behaviour depends on the type of the item bound last.
        viewModel.onMessageClick(messageCreator)
    }

    private fun runOnRepository() {
        viewModel.markMessageAsRead(repository)
    }
}
