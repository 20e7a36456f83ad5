/*
 * Turns user input into outgoing chat messages: each send first puts a pending, uploading or
 * sending entry into the ConversationRepository, then calls ConversationService.sendMessage and
 * swaps that entry for a SENT or FAILED copy depending on the outcome. Text messages pass through
 * a relay that sends them one at a time in arrival order. Image messages are compressed by
 * ImageCompressor, passed through ImageService, and sent from their own subscriptions. Each result
 * of sendMessage also updates the FailedMessageStore and reports an analytics event, and a success
 * carrying a conversation may move CurrentConversationSupplier to the id the server returned. A
 * shared instance is reached through getInstance.
 */
package com.belrevex.messageBox.repositories

import android.net.Uri
import com.belrevex.messageBox.ConversationService
import com.belrevex.messageBox.ImageService
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxConfig
import com.belrevex.messageBox.analytics.AnalyticsReceiver
import com.belrevex.messageBox.extensions.ioToMainFlowable
import com.belrevex.messageBox.extensions.subscribeIgnoreObservable
import com.belrevex.messageBox.extensions.track
import com.belrevex.messageBox.image.ImageCompressor
import com.belrevex.messageBox.models.Conversation2
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationState.Loaded
import com.belrevex.messageBox.models.FailedImageMessage
import com.belrevex.messageBox.models.FailedMultiImageMessage
import com.belrevex.messageBox.models.ImageFile
import com.belrevex.messageBox.models.MeMessage
import com.belrevex.messageBox.models.Message
import com.belrevex.messageBox.models.MessageBuilder
import com.belrevex.messageBox.models.MessageDescriptor
import com.belrevex.messageBox.models.MessageDescriptorBuilder
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.MultiImageContentBuilder
import com.belrevex.messageBox.models.PostMessage
import com.belrevex.messageBox.models.ReportMessage
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.repositories.failedMessages.FailedMessageHandler
import com.belrevex.messageBox.repositories.failedMessages.FailedMessageStore
import com.belrevex.messageBox.utils.createSenderId
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Creates text and image messages and sends them through the conversation service.
 */
internal class MessageCreator constructor(
    private val repository: ConversationRepository = ConversationRepository.getInstance(),
    private val imageService: ImageService = MessageBox.AppDependencies.getInstance().component.imageService,
    private val conversationService: ConversationService =
        MessageBox.AppDependencies.getInstance().component.conversationService,
    private val analyticsReceiver: AnalyticsReceiver =
        MessageBox.AppDependencies.getInstance().component.analyticsReceiver,
    private val conversationSupplier: CurrentConversationSupplier =
        CurrentConversationSupplier.getInstance(),
    private val failedMessagePersister: FailedMessageStore =
        FailedMessageHandler.getInstance(),
    private val messageBox: MessageBox = MessageBox.AppDependencies.getInstance(),
    private val messageBoxConfig: MessageBoxConfig =
        MessageBox.AppDependencies.getInstance().component.messageBoxConfig,
    private val imageCompressor: ImageCompressor = ImageCompressor.lazyInstance
) {

    /**
     * Queue of pending text messages; sendText pushes into it and the pipeline set up in init
     * consumes it.
     */
    private val messageRelay = PublishRelay.create<MeMessage>()

    init {
        // concatMapMaybeDelayError starts the next send only after the previous Maybe has
        // finished, so text messages go out one at a time in the order sendText accepted them;
        // with DelayError a failed send does not end the stream, and sendTextMessage has already
        // handled that failure in doOnError.
        messageRelay.concatMapMaybeDelayError(this::sendTextMessage).subscribeIgnoreObservable()
    }

    /**
     * Entry point to send text messages.
     *
     * @param messageText The body of the message.
     * @param sellerId The senderId used for this message when multiple seller ids are supported.
     */
    fun sendText(
        messageText: String,
        sellerId: String? = null,
        placeholderMessage: Message? = null
    ) {
        // The sender id comes from sellerId only when multi-seller support is on and sellerId is
        // given; otherwise a placeholder that is a MeMessage keeps its senderId, and a null or
        // other placeholder gets a new id from createSenderId.
        val pendingMsg: MeMessage
        if (messageBoxConfig.isMultipleSellerIdSupportEnabled() && sellerId != null) {
            pendingMsg = createPendingMessage(messageText, sellerId)
        } else {
            pendingMsg = createPendingMessage(messageText, resolveSenderId(placeholderMessage))
        }
        // Saving before accept matters because accept hands the message straight to the send
        // pipeline, whose callbacks replace this exact entry in the repository.
        saveMessage(pendingMsg, placeholderMessage)
        messageRelay.accept(pendingMsg)
    }

    private fun resolveSenderId(message: Message?): String =
        (message as? MeMessage)?.senderId ?: createSenderId()

    private fun saveMessage(m: Message, placeholderMessage: Message?) {
        val conversationId = conversationSupplier.getConversationId()
        // With no placeholder the message is appended; with one, the placeholder entry is swapped
        // for the new message.
        if (placeholderMessage == null) {
            repository.addMessageToConversation(conversationId, m)
        } else {
            repository.replaceMessage(conversationId, placeholderMessage, m)
        }
    }

    private fun createPendingMessage(text: String, senderId: String): MeMessage {
        return MessageBuilder().run {
            setSenderId(senderId)
            setText(text)
            setSender(MessageSender.ME)
            setState(State.PENDING)
            // The pending date is one minute ahead of the clock: with currentTimeMillis at
            // 1_000_000 it is 1_060_000. The text success paths later replace it with Date() taken
            // when the send finishes.
            setDate(Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1)))
            build()
        }
    }

    /**
     * Built when the message leaves the queue, not when sendText ran, so the conversation id and
     * ad id are those of the supplier's current conversation at that moment.
     */
    private fun buildSendTextDescriptor(meMessage: MeMessage): MessageDescriptor =
        MessageDescriptorBuilder().run {
            setText(meMessage.text)
            // Without multi-seller support no sender id is put in the descriptor, even though the
            // pending message always carries one.
            if (messageBoxConfig.isMultipleSellerIdSupportEnabled()) {
                setSenderId(meMessage.senderId)  // Always use senderId in the meMessage
            }
            setConversationId(conversationSupplier.getConversationId())
            setAdId(conversationSupplier.getConversationAd().id)
            build()
        }

    /**
     * The Maybe ends in exactly one of three ways: a conversation (applyTextSendResult), an error
     * (markTextFailed) or empty completion (finishTextSend), and each swaps the pending entry for
     * a SENT or FAILED copy. Because the Maybe is returned to concatMapMaybeDelayError, the next
     * queued message waits until this one settles.
     */
    private fun sendTextMessage(pendingMessage: MeMessage): Maybe<Conversation2> {
        val descriptor = buildSendTextDescriptor(pendingMessage)
        return conversationService.sendMessage(descriptor)
            .doOnSuccess { conversation -> applyTextSendResult(descriptor, pendingMessage, conversation) }
            .doOnError { markTextFailed(descriptor, pendingMessage) }
            .doOnComplete { finishTextSend(descriptor, pendingMessage) }
    }

    /**
     * Handles a send that completes without a conversation: the message is marked sent, but the
     * supplier's conversation id and the stored conversation details are left unchanged.
     */
    private fun finishTextSend(
        messageDescriptor: MessageDescriptor,
        meMessage: MeMessage
    ) {
        markTextSent(
            repository,
            meMessage,
            messageDescriptor.conversationId,
            "MessageSendSuccess",
            "noattach"
        )
    }

    private fun markTextFailed(messageDescriptor: MessageDescriptor, meMessage: MeMessage) {
        markMessageFailed(repository, messageDescriptor.conversationId, meMessage)
    }

    /**
     * Used when the server returns a conversation; the sent copy is dated now, and applySendResult
     * may adopt the returned conversation id.
     */
    private fun applyTextSendResult(
        messageDescriptor: MessageDescriptor,
        meMessage: MeMessage,
        conversation: Conversation2
    ) {
        applySendResult(
            repository,
            messageDescriptor.conversationId,
            messageDescriptor.adId,
            meMessage,
            meMessage.copy(date = Date(), state = State.SENT),
            conversation,
            "MessageSendSuccess",
            "noattach"
        )
    }

    /**
     * Order: the sort date is stored from the SENT copy, the original pending message is dropped
     * from the failed store, then the repository entry is swapped. Analytics fire only if the
     * supplier state is Loaded, and messageBox.onMessageSent runs only with offline store
     * integration on.
     */
    private fun markTextSent(
        repository: ConversationRepository,
        meMessage: MeMessage,
        conversationId: String,
        eventName: String,
        eventType: String
    ) {
        val sentMessage = meMessage.copy(date = Date(), state = State.SENT)
        repository.storeMessageSortDate(sentMessage)
        failedMessagePersister.remove(meMessage)
        repository.replaceMessage(conversationId, meMessage, sentMessage)
        val state = conversationSupplier.getState()
        val conversation = if (state is Loaded) state.conversation else null
        if (conversation != null) trackSendEvent(eventName, eventType, conversation)
        if (messageBoxConfig.isOfflineStoreIntegrationEnabled()) {
            messageBox.onMessageSent(conversationId)
        }
    }

    /**
     * The repository keeps the message in place as FAILED, and the same FAILED copy is persisted
     * in the failed store; the fail event uses the fixed type "noattach".
     */
    private fun markMessageFailed(
        repository: ConversationRepository,
        conversationId: String,
        message: MeMessage
    ) {
        val failedMessage = message.copy(state = State.FAILED)
        repository.replaceMessage(conversationId, message, failedMessage)
        failedMessagePersister.save(message.copy(state = State.FAILED))
        val state = conversationSupplier.getState()
        if (state is Loaded) {
            val conversation = state.conversation
            trackSendEvent("MessageSendFail", "noattach", conversation)
        }
    }

    /**
     * Every analytics event goes through here with an event name, an "attach" or "noattach" type
     * and the conversation.
     */
    private fun trackSendEvent(eventName: String, eventType: String, conversation: Conversation2) {
        analyticsReceiver.sendEvent(
            eventName,
            eventType,
            conversation
        )
    }

    /**
     * Sends an image message.
     *
     * @param sendingImageMessage The message that is being sent
     */

    @Suppress("CheckResult")
    fun sendImageMessage(
        sendingImageMessage: FailedImageMessage,
        placeholderMessage: Message
    ) {
        val conversationSupplier = conversationSupplier
        // The conversation and ad ids are captured once here, so all three callbacks act on this
        // conversation even if the supplier moves on before the reply.
        val conversationId = conversationSupplier.getConversationId()
        val adId = conversationSupplier.getConversationAd().id
        repository.replaceMessage(conversationId, placeholderMessage, sendingImageMessage)
        // The descriptor carries only the inner message's text, which
        // uploadFileAndSendImageMessage builds from the uploaded file location; no images or
        // sender id are set.
        val messageDescriptor =
            MessageDescriptorBuilder().run {
                setText(sendingImageMessage.message.text)
                setConversationId(conversationId)
                setAdId(adId)
                build()
            }
        // The call is subscribed here rather than returned; the subscription is passed to track(),
        // and no Disposable reaches the caller.
        conversationService.sendMessage(messageDescriptor).run {
            subscribe(
                {
                    //on success
                    val sentMessage = sendingImageMessage.message.copy(state = State.SENT)
                    val sentImageMessage = sendingImageMessage.copy(message = sentMessage)
                    applySendResult(repository, conversationId, adId, sendingImageMessage, sentImageMessage,
                        it, "MessageSendSuccess", "attach")
                },
                {
                    // on error
                    markImageFailed(repository, sendingImageMessage, conversationId, "MessageSendFail", "attach") },
                {
                    // on complete
                    markImageSent(repository, sendingImageMessage, conversationId, "MessageSendSuccess", "attach")
                }
            ).track()
        }
    }

    /**
     * Sends a multi image message to the server
     *
     * @param sendingImageMessage The message that is being sent
     */
    fun sendMultiImageMessage(
        sendingImageMessage: FailedMultiImageMessage,
        placeholderMessage: Message
    ) {
        val conversationSupplier = conversationSupplier
        val conversationId = conversationSupplier.getConversationId()
        val adId = conversationSupplier.getConversationAd().id
        repository.replaceMessage(conversationId, placeholderMessage, sendingImageMessage)
        val messageDescriptor =
            MessageDescriptorBuilder().run {
                // Unlike the single-image path, the images are put into the descriptor along with
                // the text.
                setText(sendingImageMessage.counterPartyMessage.text)
                setImages(sendingImageMessage.counterPartyMessage.images)
                setConversationId(conversationId)
                setAdId(adId)
                build()
            }
        // As in sendImageMessage, success goes to applySendResult, an error to
        // markMultiImageFailed, and empty completion to markMultiImageSent.
        conversationService.sendMessage(messageDescriptor).run {
            subscribe(
                {
                    //on success
                    val sentMessage = sendingImageMessage.counterPartyMessage.copy(state = State.SENT)
                    val sentImageMessage = sendingImageMessage.copy(counterPartyMessage = sentMessage)
                    applySendResult(repository, conversationId, adId,
                      sendingImageMessage, sentImageMessage, it, "MessageSendSuccess", "attach")
                },
                {
                    // on error
                    markMultiImageFailed(repository, sendingImageMessage, conversationId) },
                {
                    // on complete
                    markMultiImageSent(repository, sendingImageMessage, conversationId)
                }
            ).track()
        }
    }

    /**
     * The sort date is taken from the message as it was sent, still PENDING. The SENT wrapper is
     * what gets removed from the failed store and put into the repository.
     */
    private fun markImageSent(
        repository: ConversationRepository,
        sendingImageMessage: FailedImageMessage,
        conversationId: String,
        eventName: String,
        eventType: String
    ) {
        repository.storeMessageSortDate(sendingImageMessage.message)

        val sentMessage = sendingImageMessage.message.copy(state = State.SENT)
        val sentImageMessage = sendingImageMessage.copy(message = sentMessage)
        failedMessagePersister.remove(sentImageMessage)

        repository.replaceMessage(conversationId, sendingImageMessage, sentImageMessage)
        val state = conversationSupplier.getState()
        val conversation = if (state is Loaded) state.conversation else null
        if (conversation != null) trackSendEvent(eventName, eventType, conversation)
        if (messageBoxConfig.isOfflineStoreIntegrationEnabled()) {
            messageBox.onMessageSent(conversationId)
        }
    }

    /**
     * The FAILED wrapper keeps the original fileLocation, so the entry saved in the failed store
     * still points at the source uri.
     */
    private fun markImageFailed(
        repository: ConversationRepository,
        sendingImageMessage: FailedImageMessage,
        conversationId: String,
        eventName: String,
        eventType: String
    ) {
        val failedMessage = sendingImageMessage.message.copy(state = State.FAILED)
        val failedImageMessage = sendingImageMessage.copy(message = failedMessage)
        repository.replaceMessage(conversationId, sendingImageMessage, failedImageMessage)

        failedMessagePersister.save(failedImageMessage)
        val state = conversationSupplier.getState()
        val conversation = if (state is Loaded) state.conversation else null
        if (conversation != null) trackSendEvent(eventName, eventType, conversation)
    }

    /**
     * Unlike the other sent paths, the repository entry is replaced by the inner
     * counterPartyMessage, dated now and SENT, rather than by the FailedMultiImageMessage wrapper.
     * The wrapper copy is what is removed from the failed store.
     */
    private fun markMultiImageSent(
        repository: ConversationRepository,
        sendingImageMessage: FailedMultiImageMessage,
        conversationId: String
    ) {
        repository.storeMessageSortDate(sendingImageMessage.counterPartyMessage)

        val sentCounterPartyMessage =
            sendingImageMessage.copy(
                counterPartyMessage = sendingImageMessage.counterPartyMessage.copy(
                    date = Date(),
                    state = State.SENT
                )
            )
        failedMessagePersister.remove(sentCounterPartyMessage)

        repository.replaceMessage(
            conversationId,
            sendingImageMessage,
            sentCounterPartyMessage.counterPartyMessage
        )
        val state = conversationSupplier.getState()
        val conversation = if (state is Loaded) state.conversation else null
        if (conversation != null) {
            trackSendEvent("MessageSendSuccess", "attach", conversation)
        }
        if (messageBoxConfig.isOfflineStoreIntegrationEnabled()) {
            messageBox.onMessageSent(conversationId)
        }
    }

    /**
     * The wrapper with a FAILED inner message both replaces the entry and is saved, so its
     * fileLocations stay alongside the failure.
     */
    private fun markMultiImageFailed(
        repository: ConversationRepository,
        sendingImageMessage: FailedMultiImageMessage,
        conversationId: String
    ) {
        val failedCounterPartyMessage =
            sendingImageMessage.copy(
                counterPartyMessage = sendingImageMessage.counterPartyMessage.copy(
                    state = State.FAILED
                )
            )

        repository.replaceMessage(
            conversationId,
            sendingImageMessage,
            failedCounterPartyMessage
        )

        failedMessagePersister.save(failedCounterPartyMessage)
        val state = conversationSupplier.getState()
        val conversation = if (state is Loaded) state.conversation else null
        if (conversation != null) trackSendEvent("MessageSendFail", "attach", conversation)
    }

    /**
     * Shared success path for text, image and multi-image sends: the pending message leaves the
     * failed store, the sent copy supplies the sort date and replaces the entry, and the returned
     * conversation is then reconciled with the supplier. The event is sent without checking for a
     * Loaded state, since the conversation is already at hand.
     */
    private fun applySendResult(
        repository: ConversationRepository,
        conversationId: String,
        adId: String,
        sendingMessage: Message,
        sentMessage: Message,
        conversation: Conversation2,
        eventName: String,
        eventType: String
    ) {
        val conversationSupplier = conversationSupplier
        failedMessagePersister.remove(sendingMessage)
        repository.storeMessageSortDate(sentMessage)
        repository.replaceMessage(conversationId, sendingMessage, sentMessage)

        // Example: a request went to conversation "a" for ad "x", the supplier is still on "a" and
        // "x", and the server returns "b"; the supplier is set to "b" and
        // updateConversationDetails is skipped. If the user has since moved to another
        // conversation or ad, the repository gets the returned details instead.
        val newConversationId = conversation.id
        // If the conversation found is different from the one originally requested
        // and the originally requested conversationId is the same as the one currently used
        // by the CurrentConversationSupplier, then update CurrentConversationSupplier with the new
        // conversationId.
        if (newConversationId != conversationSupplier.getConversationId() &&
            conversationId == conversationSupplier.getConversationId() &&
            adId == conversationSupplier.getConversationAd().id
        ) {
            // Set new conversationId for CurrentConversationSupplier to be used...
            conversationSupplier.setConversationId(newConversationId)
        } else {
            // This branch also runs when the server returns the same id, which refreshes the
            // stored details for that conversation.
            repository.updateConversationDetails(
                ConversationDescriptor(newConversationId, conversation.ad),
                conversation
            )
        }
        trackSendEvent(eventName, eventType, conversation)
    }

    fun uploadFileAndSendImageMessage(
        uri: Uri,
        messagePrefix: String,
        placeholderMessage: Message? = null
    ): Disposable {
        // The id is read before compression starts, so the error handler below updates the
        // conversation the upload began in.
        val conversationId = conversationSupplier.getConversationId()
        // The PostMessage stands for the upload in progress and is later the placeholder that
        // sendImageMessage replaces.
        val uploadingImageMessage = PostMessage(uri, messagePrefix)
        if (placeholderMessage == null) {
            repository.addMessageToConversation(conversationId, uploadingImageMessage)
        } else {
            repository.replaceMessage(conversationId, placeholderMessage, uploadingImageMessage)
        }
        // The Uri is compressed by ImageCompressor, then ImageService.compress yields the file
        // location that goes into the message text; an error in either step lands in the second
        // callback. The returned Disposable lets the caller cancel this chain.
        return Single.fromCallable { imageCompressor.compress(uri) }
            .flatMap { imageService.compress(it) }
            .ioToMainFlowable()
            .subscribe(
                { fileLocation ->
                    val messageToSend = MessageBuilder().run {
                        // messagePrefix is a format string: the prefix "photo %s" with location
                        // "f1" gives the text "photo f1". No sender id is set on this message.
                        val formattedText = java.lang.String.format(messagePrefix, fileLocation)
                        setText(formattedText)
                        setSender(MessageSender.ME)
                        setState(State.PENDING)
                        build()
                    }

                    // fileLocation keeps the local uri rather than the returned location, so a
                    // failed send still refers to the original image.
                    val failedImageMessage = FailedImageMessage(
                        fileLocation = uri,
                        message = messageToSend
                    )
                    sendImageMessage(failedImageMessage, uploadingImageMessage)
                },
                {
                    // An upload error only marks the entry FAILED in the repository; nothing is
                    // saved to the failed message store and no event is sent.
                    val failedPostMessage = uploadingImageMessage.copy(state = State.FAILED)
                    repository.replaceMessage(conversationId, uploadingImageMessage, failedPostMessage)
                }
            )
    }

    fun uploadFilesAndSendMultiImageMessage(
        imageUris: List<Uri>,
        message: String,
        placeholderMessage: Message? = null
    ): Disposable {
        // Copied so that later changes to the caller's list do not alter what is uploaded or
        // stored in the ReportMessage.
        val uploadingImageUris = imageUris.toList()
        val conversationId = conversationSupplier.getConversationId()
        val uploadingMessage = ReportMessage(uploadingImageUris, message)
        if (placeholderMessage == null) {
            repository.addMessageToConversation(conversationId, uploadingMessage)
        } else {
            repository.replaceMessage(conversationId, placeholderMessage, uploadingMessage)
        }
        // Each uri is compressed in turn by map. concatMapEager subscribes to each ImageService
        // call as it arrives but emits the results in source order, so fileUris lines up with
        // imageUris. An empty list yields an empty fileUris, and the message is sent with no
        // images; a single failure fails the whole batch.
        return Observable.fromIterable(uploadingImageUris)
            .map(imageCompressor::compress)
            .concatMapEager { compressedImageUri -> imageService.compress(compressedImageUri).toObservable() }
            .toList().ioToMainFlowable()
            .subscribe(
                { fileUris ->
                    val messageToSend = MultiImageContentBuilder().run {
                        setText(message)
                        setImages(fileUris.map { ImageFile(it, "image/*") })
                        setSender(MessageSender.ME)
                        setState(State.PENDING)
                        build()
                    }

                    val failedImageMessage = FailedMultiImageMessage(
                        fileLocations = uploadingImageUris,
                        counterPartyMessage = messageToSend
                    )
                    sendMultiImageMessage(failedImageMessage, uploadingMessage)
                },
                {
                    // As in the single-image path, an upload error only marks the entry FAILED in
                    // the repository.
                    val failedPostMessage = uploadingMessage.copy(state = State.FAILED)
                    repository.replaceMessage(conversationId, uploadingMessage, failedPostMessage)
                }
            )
    }

    companion object {
        /**
         * The lazy wrapper defers touching SingletonHolder until the first getInstance call, which
         * builds the shared MessageCreator with its default dependencies and starts the text queue
         * in its init block.
         */
        private val instance: Lazy<MessageCreator> = lazy { SingletonHolder.instance }

        fun getInstance(): MessageCreator {
            return instance.value
        }
    }

    private object SingletonHolder {
        val instance = MessageCreator()
    }
}
