/*
 * Turns one of three conversation item kinds into a private image view model and pushes its fields
 * onto an ImageMessageView. The view model covers delivered messages, images being uploaded and
 * images being sent. bind must run first, because it sets the lateinit viewModel that showUser,
 * openImage and onMessageClick read. Each view model holds its own click action and mark-as-read
 * action as lambdas. The presenter calls them with its injected MessageCreator and
 * ConversationRepository, so the item-specific logic lives inside the mapping functions.
 */
package com.belrevex.messageBox.adapters.viewHolders

import com.belrevex.messageBox.ImageService
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxConfig
import com.belrevex.messageBox.extensions.getImageUrl
import com.belrevex.messageBox.models.ConversationItem
import com.belrevex.messageBox.models.ConversationMessageViewModel
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.ListingMessageItem
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.MyImageItem
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.repositories.ConversationRepository
import com.belrevex.messageBox.repositories.MessageCreator
import java.util.Locale

internal class ImageMessageViewHolderPresenter(
    private val viewHolder: ImageMessageView,
    private val imageService: ImageService = MessageBox.getInstance().dependencies.imageService,
    private val messageCreator: MessageCreator = MessageCreator.getInstance(),
    private val repository: ConversationRepository = ConversationRepository.getInstance(),
    private val config: MessageBoxConfig = MessageBox.getInstance().dependencies.messageBoxConfig,
    private val messageBox: MessageBox = MessageBox.getInstance()
) : MessageViewHolderPresenter {

    /**
     * Assigned only in bind; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ImageMessageViewModel

    override fun showUser() {
        viewHolder.setConversationUser(viewModel.conversationUser)
    }

    /**
     * Every call rebuilds the view model, refreshes all view state and then runs markAsRead.
     * Rebinding a delivered counterparty message therefore calls the repository again.
     */
    fun bind(data: ConversationItem) {
        viewModel = data.toViewModel()

        bindSender()
        bindContent()
        bindStatus()
        bindActions()
        markAsRead()
    }

    fun openImage() {
        viewHolder.showFullImage(viewModel.imageUrl)
    }

    fun onMessageClick() {
        viewModel.onMessageClick(messageCreator)
    }

    private fun bindContent() {
        viewHolder.setContent(viewModel.timestamp, viewModel.state, viewModel.sender)
        viewHolder.setImage(imageService.loadImage(viewModel.imageUrl))
        // Uploading and sending items never set a timestamp, so the default "" hides it for them.
        viewHolder.setTimestampVisible(viewModel.timestamp.isNotEmpty())
        viewHolder.setStatus(viewModel.state, viewModel.sender)
    }

    private fun bindStatus() {
        viewHolder.setPending(viewModel.state == State.PENDING)
    }

    private fun bindSender() {
        // An initial is produced only for counterparty messages, when config allows it and the
        // name is non-empty. For example, name "anna" gives "A"; every other case passes "".
        val showSenderImage = viewModel.sender == MessageSender.COUNTER_PARTY &&
            config.showInitials() &&
            viewModel.conversationUser.name.isNotEmpty()
        val userInitial = if (showSenderImage) {
            viewModel.conversationUser.name.substring(0, 1).uppercase(Locale.getDefault())
        } else {
            ""
        }
        // The avatar is hidden whenever the timestamp is empty, which holds for all uploading and
        // sending items.
        val hideUserImage = viewModel.timestamp.isEmpty()

        viewHolder.setSenderInfo(viewModel.userUrl, userInitial, hideUserImage)
    }

    private fun markAsRead() {
        viewModel.markMessageAsRead(repository)
    }

    /**
     * Any other ConversationItem subtype throws IllegalArgumentException, so the adapter must send
     * only these three types here.
     */
    private fun ConversationItem.toViewModel(): ImageMessageViewModel =
        when (this) {
            is ConversationMessageViewModel -> fromMessage(this)
            is MyImageItem -> fromUploading(this)
            is ListingMessageItem -> fromSending(this)
            else -> throw IllegalArgumentException("$this was not a ConversationMessageViewModel, " +
                "ConversationUploadingImageViewModel or ConversationSendingImageViewModel! " +
                "Only a ConversationMessageViewModel, ConversationUploadingImageViewModel or " +
                "ConversationSendingImageViewModel can be displayed with the ImageMessageViewHolder!")
        }

    private fun fromMessage(item: ConversationMessageViewModel): ImageMessageViewModel {
        return ImageMessageViewModel(
            state = item.message.state,
            imageUrl = item.message.getImageUrl(imageService),
            timestamp = item.timestamp,
            userUrl = item.conversationUser.url,
            sender = item.message.sender,
            conversationUser = item.conversationUser,
            onMessageClick = { messageCreator ->
                messageCreator.sendTextWithDefaults(item.message.text, message = item.message)
            },
            markMessageAsRead = { repository ->
                if (item.message.sender == MessageSender.COUNTER_PARTY &&
                    item.message.state == State.DELIVERED &&
                    item.message.id.isNotBlank()
                ) {
                    // Reached only for counterparty messages still in DELIVERED state with a
                    // non-blank id. Own messages, other states and id-less messages are skipped.
                    repository.markMessageAsRead(item.conversationId, item.message)
                }
            }
        )
    }

    /**
     * The image path comes from the local uri, falling back to "" when it has none. A click
     * resends a copy whose message state is set to PENDING, passing the unchanged original as the
     * second argument.
     */
    private fun fromSending(item: ListingMessageItem): ImageMessageViewModel {
        return ImageMessageViewModel(
            state = item.sendingImage.message.state,
            imageUrl = item.sendingImage.uri.path ?: "",
            userUrl = item.userUrl,
            sender = MessageSender.ME,
            conversationUser = messageBox.currentConversationUser,
            onMessageClick = { messageCreator ->
                messageCreator.sendImageMessage(
                    item.sendingImage.copy(message = item.sendingImage.message.copy(state = State.PENDING)),
                    item.sendingImage
                )
            }
        )
    }

    /**
     * A click uploads the same uri again to the same conversation id, passing the original
     * uploading item along.
     */
    private fun fromUploading(item: MyImageItem): ImageMessageViewModel {
        return ImageMessageViewModel(
            state = item.uploadingImage.state,
            imageUrl = item.uploadingImage.uri.path ?: "",
            userUrl = item.userUrl,
            sender = MessageSender.ME,
            conversationUser = messageBox.currentConversationUser,
            onMessageClick = { messageCreator ->
                messageCreator.uploadFileAndSendImage(
                    item.uploadingImage.uri,
                    item.uploadingImage.conversationId,
                    item.uploadingImage
                )
            }
        )
    }

    private fun bindActions() {
        // Actions show only outside PENDING and FAILED; a FAILED state shows the failure view
        // instead.
        viewHolder.setFailed(viewModel.state == State.FAILED)
        viewHolder.setActionsVisible(viewModel.state != State.PENDING && viewModel.state != State.FAILED)
    }
}

/**
 * The lambdas take their dependency as a parameter, so the presenter supplies it at call time.
 * markMessageAsRead defaults to a no-op, which the sending and uploading mappings rely on.
 */
private data class ImageMessageViewModel(
    val state: State,
    val timestamp: String = "",
    val imageUrl: String,
    val userUrl: String,
    val sender: MessageSender,
    val conversationUser: ConversationUser,
    val onMessageClick: (MessageCreator) -> Unit,
    val markMessageAsRead: (ConversationRepository) -> Unit = {}
)
