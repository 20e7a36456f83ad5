package com.drarotor.au.app.messages

import android.content.Context
import app.chat.push.ChatPushManager
import app.prefs.EnvironmentPrefs
import app.prefs.UserPrefs
import com.drarotor.au.app.messages.repository.MessageRepository
import com.velderex.imageuploader.repository.ImageUploadRepository
import feature.flags.FeatureFlags
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.User
import io.getstream.result.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds the app's one chat client: builds it on first use, connects the logged-in user with the
 * chat token the backend issues, and exposes the unread message count. The last created wrapper
 * is reachable through [getInstance] for code outside Koin.
 */
class ChatClientWrapper(
    private val featureFlags: FeatureFlags,
    private val userPrefs: UserPrefs,
    private val environmentPrefs: EnvironmentPrefs,
    private val messageRepository: MessageRepository,
    private val imageRepository: ImageUploadRepository,
    private val chatPushManager: ChatPushManager,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val connectLock = Mutex()
    private val unreadCount = MutableStateFlow(0)
    private var client: ChatClient? = null
    private var unreadJob: Job? = null
    /** The context of the first connect (the app's, at start), for a connect after a later login. */
    private var appContext: Context? = null

    init {
        instance = this
    }

    /** True when a client exists and a user is connected to it. */
    fun isClientReady(): Boolean = client?.getCurrentUser() != null

    fun getCurrentUser(): User? = client?.getCurrentUser()

    /** Unread messages over all channels; 0 while no user is connected. */
    fun getUnreadCount(): StateFlow<Int> = unreadCount.asStateFlow()

    /**
     * Builds the client if needed and connects the logged-in user. Nothing happens when messaging
     * is off, no user is logged in or the backend gives no token.
     *
     * @return true when a user is connected afterwards
     */
    suspend fun initAndConnectUser(context: Context): Boolean = connectLock.withLock {
        if (appContext == null) appContext = context.applicationContext ?: context
        if (isClientReady()) return@withLock true
        if (!featureFlags.isNewMessagingEnabled()) return@withLock false
        val userId = userPrefs.userId
        if (userId.isEmpty()) return@withLock false

        val token = messageRepository.getStreamUserToken()
        if (token.isEmpty()) return@withLock false
        userPrefs.setStreamUserToken(token)

        val chat = client ?: buildClient(context).also { client = it }
        chat.connectUser(User(id = userId, name = userPrefs.loggedInAsUser), token).await()
        if (chat.getCurrentUser() == null) return@withLock false

        chatPushManager.register()
        unreadJob?.cancel()
        unreadJob = scope.launch { chat.totalUnreadCount.collect { unreadCount.value = it } }
        true
    }

    /** Connects in the background, e.g. right after a login. */
    fun launchConnectUser(context: Context?) {
        val appContext = context ?: client?.appContext ?: this.appContext ?: return
        scope.launch { initAndConnectUser(appContext) }
    }

    /** Disconnects the user (on logout) and clears the unread count. */
    fun resetState() {
        unreadJob?.cancel()
        unreadJob = null
        unreadCount.value = 0
        val chat = client ?: return
        scope.launch { chat.disconnect(true).await() }
    }

    /**
     * Turns chat pushes on or off for this device: on registers the push handler, off removes the
     * device registrations from the client.
     */
    fun registerPushNotification(enabled: Boolean) {
        val chat = client ?: return
        if (enabled) {
            chatPushManager.register()
        } else {
            scope.launch {
                val devices = (chat.getDevices().await() as? Result.Success)?.value.orEmpty()
                devices.forEach { chat.deleteDevice(it).await() }
            }
        }
    }

    private fun buildClient(context: Context): ChatClient {
        // The chat key follows the selected server environment.
        // Attachments go through the app's image upload (MessagesFileUploader over imageRepository).
        val builder = ChatClient.Builder(environmentPrefs.serverKey, context.applicationContext)
            .fileUploader(MessagesFileUploader(imageRepository))
        return chatPushManager.configureClient(context, builder).build()
    }

    companion object {
        @Volatile
        private var instance: ChatClientWrapper? = null

        @JvmStatic
        fun getInstance(): ChatClientWrapper? = instance
    }
}
