package com.belrevex.messageBox.fragments.conversation

import android.content.SharedPreferences
import android.net.Uri
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxConfig
import com.belrevex.messageBox.analytics.AnalyticsReceiver
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.conversationIds
import com.belrevex.messageBox.extensions.conversations
import com.belrevex.messageBox.extensions.countCounterPartyMessages
import com.belrevex.messageBox.extensions.fireAndForget
import com.belrevex.messageBox.extensions.hasCounterPartyMessage
import com.belrevex.messageBox.extensions.hasUnreadCount
import com.belrevex.messageBox.extensions.ioToMainObservable
import com.belrevex.messageBox.extensions.observeOnMain
import com.belrevex.messageBox.extensions.onErrorEmpty
import com.belrevex.messageBox.extensions.subscribeSafelyObservable
import com.belrevex.messageBox.extensions.subscribeSafelySingle
import com.belrevex.messageBox.image.ImageHelper
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.CurrentConversationState
import com.belrevex.messageBox.models.FlagState
import com.belrevex.messageBox.models.MessageDraft
import com.belrevex.messageBox.repositories.ConversationRepository
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.repositories.MessageCreator
import com.belrevex.messageBox.repositories.MessageDraftPersister
import com.belrevex.messageBox.repositories.MessageDraftSource
import com.velderex.analytics.crashlytics.CrashlyticsWrapper
import com.velderex.notifications.models.Notifications
import com.velderex.notifications.utils.NotificationUtils
import disposal.DisposableHolder
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

internal class ConversationFragmentPresenter(
    private val view: ConversationView,
    private val state: ConversationFragmentState,
    private val showOnStart: Boolean,
    private val messageBoxConfig: MessageBoxConfig = MessageBox.getInstance().dependencies.messageBoxConfig,
    private val currentConversationSupplier: CurrentConversationSupplier = CurrentConversationSupplier.getInstance(),
    private val conversationRepository: ConversationRepository = ConversationRepository.getInstance(),
    private val analyticsReceiver: AnalyticsReceiver = MessageBox.getInstance().dependencies.analyticsReceiver,
    private val messageCreator: MessageCreator = MessageCreator.getInstance(),
    private val messageBox: MessageBox = MessageBox.getInstance(),
    private val messageDraftPersister: MessageDraftPersister = MessageDraftSource.getInstance(),
    private val imageHelper: ImageHelper = ImageHelper.getInstance(),
    private val notificationUtils: NotificationUtils = NotificationUtils(),
    private val sharedPreferences: SharedPreferences
) : DisposableHolder {
    override val disposable = CompositeDisposable()

    private val _currentConversation: Observable<CurrentConversationState> by lazy {
        currentConversationSupplier.observable
    }

    private val conversationItems = BehaviorSubject.create<ConversationItem>()
    private val refreshSubject = PublishSubject.create<Unit>()
    /**
     * Starts at -1 so the mark-as-read subscriber can tell "no count yet" from a real count, and
     * so value!! in updateUnreadCount never finds it empty.
     */
    private val unreadCountSubject = BehaviorSubject.createDefault(-1)
    private val unreadCountObservable: Observable<Int> = unreadCountSubject

    private fun addToPickedImagesAndUpdateBadge(images: List<Uri>) {
        // Caps the list at maxImages. With a cap of 5 and 7 images, only the first 5 are copied.
        // The result replaces the picked images rather than adding to them.
        copyImagesIfNeeded(images.take(messageBoxConfig.imageSettings.maxImages)).toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafelySingle {
                state.pickedImages.clear()
                state.pickedImages.addAll(it)
                // Attachments are persisted as URI strings, which imageHelper.parseUri turns back
                // into URIs when the draft is loaded.
                messageDraftPersister.updateDraftAttachments(it.map { uri -> uri.toString() })
                updatePickedImagesBadge()
            }.addTo(disposable)
    }


    private fun bindComposeMessageDraftWithDatabase() {
        // The draft is read once, for the first conversation id only. A load error or a missing
        // draft both become an empty draft, so the compose box is always set.
        _currentConversation.conversationIds().take(1)
            .flatMapMaybe {
                messageDraftPersister.loadDraft(it)
            }.onErrorEmpty()
            .defaultIfEmpty(MessageDraft("", "", emptyList()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafelyObservable {
                view.setComposeMessage(it.message)
                // Draft attachments are restored only when nothing is picked yet, so images
                // already held in state are not replaced by the stored ones.
                if (state.pickedImages.isEmpty() && it.attachments.isNotEmpty()) {
                    addToPickedImagesAndUpdateBadge(it.attachments.map { attachment ->
                        imageHelper.parseUri(attachment)
                    })
                }
                // Edits are persisted only after the stored draft text has been put in the compose
                // box.
                view.composeMessageChanges().subscribeSafelyObservable { composeMessage ->
                    messageDraftPersister.updateDraftMessage(composeMessage)
                }.addTo(disposable)
            }
            .addTo(disposable)
    }

    private fun copyImagesIfNeeded(images: List<Uri>): Observable<Uri> {
        return Observable.fromIterable(images)
            .concatMapEager { pickedImage ->
                val image =
                    if (imageHelper.isImageInCacheDir(pickedImage)) pickedImage else imageHelper.copyToCache(pickedImage)
                // An image whose copy returns null is dropped from the result, not passed on as
                // null.
                image?.let { Observable.just(it) } ?: Observable.empty()
            }
            .doOnError { CrashlyticsWrapper.getInstance().report(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                view.onCopyFinished(images)
            }
    }

    /**
     * Falls back to an empty conversation until the state is Loaded, so analytics and user lookups
     * still get a value.
     */
    private fun currentConversation(): Conversation =
        (currentConversationSupplier.state as? CurrentConversationState.Loaded)?.conversation
            ?: Conversation.empty()

    private fun sendAttachment(uri: Uri) {
        analyticsReceiver.trackEvent("MessageSendAttempt", "attach", currentConversation())
        messageCreator.uploadFileAndSendImageWithDefaults(uri, view.conversationId())
    }

    private fun showFlagState(flagState: FlagState.FlagStateWithMessage) {
        view.setFlagMessage(flagState.message)
        view.showFlagDialog()
        view.hideFlagOptions()
        view.clearFlagState()
    }

    private fun updateFlagState(conversation: ConversationItem) {
        // Any flag other than DefaultStatus must be a FlagStateWithMessage, or the cast below
        // throws.
        if (conversation.flag is FlagState.DefaultStatus) {
            view.clearFlagState()
        } else {
            showFlagState(conversation.flag as FlagState.FlagStateWithMessage)
        }

        if (messageBoxConfig.isFlagEnabled && conversation.flag == FlagState.DefaultStatus && conversation.hasUnread) {
            view.showFlagIcon()
        } else {
            view.hideFlagIcon()
        }

        if (messageBoxConfig.isDeleteEnabled) {
            view.showDeleteOption()
        } else {
            view.hideDeleteOption()
        }

        if (messageBoxConfig.isArchiveEnabled) {
            view.showArchiveOption()
        } else {
            view.hideArchiveOption()
        }

        val unread = messageBoxConfig.messageStatus.isUnread
        if (unread)
            view.showUnreadIndicator()
        else
            view.hideUnreadIndicator()
    }


    fun deleteConversation() {
        analyticsReceiver.trackEvent("ConversationsDeleteBegin", "menu")
        analyticsReceiver.trackEvent("ConversationsDeleteAttempt", "menu")
        // The delete result and its error are both ignored. The screen finishes without waiting
        // for the request.
        conversationRepository.deleteConversation(currentConversationSupplier.conversationId, false)
            .subscribe({}, {}).fireAndForget()
        view.finish()
    }

    fun onRefreshRequested() {
        refreshSubject.onNext(Unit)
    }

    private fun updateUnreadCount(conversation: Conversation) {
        if (conversation.hasUnreadCount) {
            val counterPartyCount = countCounterPartyMessages(conversation)
            val unreadCount = unreadCountSubject.value!!

            // The subject only ever rises. For example, if it holds 2 and the counter-party count
            // is 3, it emits 3. A later count of 1 emits nothing, so markConversationAsRead does
            // not fire again.
            if (unreadCount < counterPartyCount) {
                unreadCountSubject.onNext(counterPartyCount)
            }
        }
    }

    private fun updatePickedImagesBadge() {
        if (state.pickedImages.size > 0) {
            view.setAttachVisible(true)
            view.setAttachCount("${state.pickedImages.size}")
        } else {
            view.setAttachVisible(false)
        }
    }

    fun onStart() {
        //Update state
        _currentConversation.conversations()
            .doOnNext {
                updateUnreadCount(it)
            }.map { ConversationItem(it.flagState, it.hasCounterPartyMessage) }
            .subscribeSafelyObservable { conversationItems.onNext(it) }
            .addTo(disposable)

        conversationItems.observeOnMain()
            .subscribeSafelyObservable {
                updateFlagState(it)
            }.addTo(disposable)

        // Reads the supplier state at the moment of each refresh. switchMap cancels a flag
        // request still in flight when a newer refresh arrives.
        refreshSubject.map { currentConversationSupplier.state }
            .conversations()
            .switchMap {
                conversationRepository.flagConversation(it.id).andThen(Observable.just(it))
                    .doOnError { error -> CrashlyticsWrapper.getInstance().report(error) }
                    .onErrorEmpty()
            }
            .ioToMainObservable()
            .subscribe({
                analyticsReceiver.trackEvent(
                    "MessageFlagSuccess",
                    "",
                    it
                )
                messageBox.onConversationFlagged(it.id)
            }, {}).addTo(disposable)

        // -1 is the initial value before any unread count is known
        unreadCountObservable.ioToMainObservable()
            .subscribeSafelyObservable {
                if (it != -1) {
                    conversationRepository.markConversationAsRead(currentConversationSupplier.conversationId)
                }
            }.addTo(disposable)

        updatePickedImagesBadge()
        bindComposeMessageDraftWithDatabase()


        if (showOnStart) {
            view.showOnStart()
        }
    }

    fun onStop() {
        dispose()
    }

    fun onAttachClicked() {
        view.openPicker(state.pickedImages, messageBoxConfig.imageSettings.maxImages)
    }

    fun onSendText(message: String) {
        // The dialog is offered at most once, and only while message push notifications are
        // disabled.
        if (sharedPreferences.getBoolean("newMessagesNotificationDialogSeen", false) != true
            && !notificationUtils.isEnabled(Notifications.MESSAGES_PUSH)
        ) {
            try {
                // The seen flag is saved before the dialog is shown. If showing it throws, the
                // flag stays set and the dialog is not offered again.
                sharedPreferences.edit().putBoolean("newMessagesNotificationDialogSeen", true)
                    .apply()
                view.showNotificationDialog()
            } catch (e: Exception) {
                Timber.e("could not show chat message notification dialog: " + e.message)
            }
        }
        val trimmed = message.trim()
        // The stored draft is cleared before sending, so a reopened conversation starts empty.
        messageDraftPersister.saveDraft("", emptyList())
        if (state.pickedImages.size > 0) {
            analyticsReceiver.trackEvent(
                "MessageSendAttempt",
                "attach",
                currentConversation()
            )
            // toList hands over a copy, so clearing the picked images right after this call does
            // not empty the list being uploaded.
            messageCreator.uploadFilesAndSendMultiImageWithDefaults(
                state.pickedImages.toList(),
                trimmed
            )
            state.pickedImages.clear()
            updatePickedImagesBadge()
        } else {
            analyticsReceiver.trackEvent(
                "MessageSendAttempt",
                "noattach",
                currentConversation()
            )
            messageCreator.sendTextWithDefaults(trimmed)
        }
    }

    fun onUserClicked() {
        // Does nothing until the conversation is loaded.
        val loaded = currentConversationSupplier.state as? CurrentConversationState.Loaded ?: return
        view.openUserProfile(loaded.conversation.id, loaded.conversation.conversationUser)
    }

    fun onBackPressed() {
        if (messageBoxConfig.isDeleteDialogEnabled)
        {
            view.showDeleteDialog()
            view.showDeleteConfirmation()
        }
    }

    fun onMenuOpened() {
        if (messageBoxConfig.isDeleteDialogEnabled)
        {
            view.hideDeleteDialog()
            view.hideDeleteConfirmation()
        }
    }

    fun onOptionsSelected() {
        view.showConversationMenu(conversationUser())
    }

    fun onImagesPicked(pickedImages: List<Uri>) {
        // In single-image mode each image is copied and sent on its own, with no maxImages cap.
        if (messageBoxConfig.imageSettings.isMultiImageEnabled) {
            addToPickedImagesAndUpdateBadge(pickedImages)
        } else {
            copyAndSendPickedImagesOneByOne(pickedImages)
        }
    }

    private fun clearConversationState() {
        view.showEmptyState()
        view.hideContent()
    }

    private fun copyAndSendPickedImagesOneByOne(images: List<Uri>) {
        copyImagesIfNeeded(images).observeOn(AndroidSchedulers.mainThread())
            .subscribeSafelyObservable { sendAttachment(it) }
            .addTo(disposable)
    }


    fun conversationUser(): ConversationUser = currentConversation().conversationUser

    fun conversationUserId() = conversationUser().userId
}
