package com.drarotor.au.app.messages

import com.velderex.remoteconfig.di.RemoteConfigModule
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.api.result.ApiServiceFactory
import app.categorylocation.di.CategoryLocationModule
import app.di2.NetworkModule
import app.messages.di.MessagesModule
import app.prefs.EnvironmentPrefs
import app.prefs.UserPrefs
import app.prefs2.PreferenceStore
import app.profile.di.UserProfileModule
import app.remoteconfig.RemoteConfigOverrides
import app.chat.push.ChatPushManager
import com.drarotor.au.app.messages.ui.view.MessageChannelListActivity
import com.drarotor.au.app.messages.ui.view.MessageListActivity
import com.drarotor.au.app.messages.ui.viewmodel.MessageListViewModel
import com.google.firebase.FirebaseApp
import com.velderex.analytics.Analytics
import com.velderex.analytics.AnalyticsTracker
import com.google.firebase.FirebaseOptions
import com.google.gson.JsonParser
import com.velderex.imageuploader.api.ImageUploadService
import com.velderex.imageuploader.repository.ImageUploadRepository
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.compose.state.channels.list.ItemState
import io.getstream.chat.android.compose.viewmodel.channels.ChannelListViewModel
import io.getstream.chat.android.compose.viewmodel.messages.MessageComposerViewModel
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * Messages through the app's messages module against the stand-in server: the chat user is connected with the
 * token the backend issues, a conversation is started from an ad, a reply is sent in it, and the conversation
 * list shows it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessagesTest {
    private val server = StubServer.start(0)
    private lateinit var app: Application
    private lateinit var koin: Koin

    @Before
    fun signIn() {
        app = ApplicationProvider.getApplicationContext()
        // The app's Firebase project (push tokens for chat notifications), as the google-services setup provides it.
        // Crashlytics' Firebase component needs firebase-sessions, which is not served here: leave it out of the
        // component discovery so Firebase (and with it the push token provider of the chat client) can start.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).services
            ?.filter { it.name == "com.google.firebase.components.ComponentDiscoveryService" }
            ?.forEach { service -> service.metaData?.let { md -> md.keySet().filter { "crashlytics" in it || "sessions" in it }.forEach(md::remove) } }
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("local").setApiKey("local").build())
        }
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        System.setProperty("app.mockServerUrl", server.baseUrl()) // the chat client's server: the stand-in's chat API
        // The signed-in user as the login flow stores it (PAPI users/login of the stand-in server).
        val login = OkHttpClient().newCall(
            Request.Builder().url(server.papiUrl() + "users/login")
                .post("""{"username":"sam@example.com","password":"password2"}""".toRequestBody("application/json".toMediaType()))
                .build()
        ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }
        val prefs = UserPrefs(app)
        prefs.setLoggedInAsUser("sam@example.com")
        prefs.setUserId(login.get("userId").asString, "sam@example.com")
        prefs.setUserToken(login.get("token").asString, "sam@example.com")
        koin = startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), CategoryLocationModule.module, UserProfileModule.getModule(), MessagesModule.messagesModule, module {
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
                single { PreferenceStore() }; single { RemoteConfigOverrides() }; single { dispatch.CoroutineDispatchers() }
                single { ImageUploadRepository(app, get<ApiServiceFactory>().createPapiService(ImageUploadService::class.java)) }
                // The analytics the chat's ad events go through (no trackers attached in this test).
                single { AnalyticsTracker.instance }; single { Analytics(emptyList()) }
            })
        }.koin
    }

    @After
    fun stop() {
        stopKoin()
        System.clearProperty("app.mockServerUrl")
        server.stop()
    }

    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun startsAConversationFromAnAdSendsAReplyAndListsIt() {
        val adId = "1300000001"
        val viewModel = koin.get<MessageListViewModel>()
        viewModel.initFromIntent(Intent().putExtra("adId", adId), app)
        idleUntil("the chat user to connect") { koin.get<ChatClientWrapper>().isClientReady() }
        idleUntil("the ad to load") { viewModel.adInfo.value != null }
        assertNull("no conversation yet: the screen offers the composer", viewModel.channelId.value)

        val conversationId = runBlocking { viewModel.createChannel("Is this still available?") }
        assertNotNull(conversationId)
        val cid = "messaging:$conversationId"
        assertEquals(cid, viewModel.channelId.value)

        // A reply in the conversation through the chat composer the message screen uses.
        val composer = MessageComposerViewModel(ChatClient.instance(), cid)
        composer.sendMessage(composer.buildNewMessage("I can pick it up tomorrow"))
        idleUntil("the reply to be sent") { ChatClient.instance().messagesOf(cid).any { it.text == "I can pick it up tomorrow" } }

        // The conversation list (the channel list screen's view model) shows the conversation with the ad's title and
        // its latest message.
        val list = ChannelListViewModel(ChatClient.instance())
        idleUntil("the conversation list") { list.channelsState.channelItems.isNotEmpty() }
        val item = list.channelsState.channelItems.filterIsInstance<ItemState.ChannelItemState>().single { it.channel.cid == cid }
        assertEquals(viewModel.adInfo.value!!.title, item.channel.name)
        assertEquals(adId, item.channel.getAdId())
        assertEquals("I can pick it up tomorrow", item.channel.messages.last().text)
        assertEquals(listOf("Is this still available?", "I can pick it up tomorrow"), ChatClient.instance().messagesOf(cid).map { it.text })

        // Tapping the conversation opens the conversation screen on it (as the list's click handler builds the intent).
        val screen = Robolectric.buildActivity(MessageListActivity::class.java,
            Intent(app, MessageListActivity::class.java).putExtra("channelId", cid).putExtra("adId", adId)).setup()
        idleUntil("the conversation screen to open the conversation") { koin.get<ChatPushManager>().isActiveChannel(cid) }
        screen.pause().stop().destroy()
    }

    @Test
    fun opensTheConversationListOfTheSignedInUser() {
        val controller = Robolectric.buildActivity(MessageChannelListActivity::class.java, Intent(app, MessageChannelListActivity::class.java)).setup()
        val wrapper = koin.get<ChatClientWrapper>()
        idleUntil("the chat user to connect") { wrapper.isClientReady() }
        assertEquals(UserPrefs(app).userId, wrapper.getCurrentUser()!!.id)
        assertTrue(ChatClient.isInitialized)
        controller.pause().stop().destroy()
    }
}
