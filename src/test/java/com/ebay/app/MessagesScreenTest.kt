package com.ebay.app

import java.net.HttpURLConnection
import java.net.URL
import app.login.LoginManager
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/**
 * Messages: the drawer's "My Messages" list of conversations from the stand-in server, one opened and answered;
 * the home screen's Cars category opens the cars landing page.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class MessagesScreenTest {
    companion object {
        private lateinit var server: StubServer

        @JvmStatic @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            pointAppAt(server.baseUrl())
        }

        @JvmStatic @AfterClass
        fun stopServer() = server.stop()
    }

    @After
    fun stopApp() = stopKoin()

    /** What the server's chat API holds for the user of [token]. */
    private fun serverChannels(token: String): String =
        (URL(server.baseUrl() + "chat/channels").openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", "Bearer $token") }.inputStream.bufferedReader().readText()

    @Test
    fun myMessagesListsConversationsAndAMessageSentIsKept() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        val token = LoginManager.getInstance().userToken
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("My Messages"))
        val list = app.screen()
        assertTrue(list, list.startsWith("== MessageChannelListActivity"))
        assertTrue(list, list.contains("2020 Hyundai i30 Active") && list.contains("Yes, it is. Come and see it on Saturday."))

        assertTrue(app.tap("2020 Hyundai i30 Active"))
        val chat = app.screen()
        assertTrue(chat, chat.startsWith("== MessageListActivity"))
        assertTrue(chat, chat.contains("Hi, is the i30 still available?") && chat.contains("Sam"))

        assertTrue(app.type("Write Message", "Saturday at 10 suits me"))
        assertTrue(app.tap("send message"))
        val sent = app.screen()
        assertTrue(sent, sent.contains("Saturday at 10 suits me"))
        assertTrue(serverChannels(token).contains("Saturday at 10 suits me"))
    }

    @Test
    fun aUserWithoutConversationsSeesTheEmptyListWithPostAnAd() {
        val app = AppDriver().launch().signIn("jo@example.com", "password3")
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("My Messages"))
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== MessageChannelListActivity"))
        assertTrue(screen, screen.contains("No conversations") && screen.contains("Post an ad"))
    }

    @Test
    fun homeCarsCategoryOpensTheCarsLandingPageWithItsSections() {
        val app = AppDriver().launch()
        assertTrue(app.tap("Cars"))
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== CarLandingPageActivity"))
        listOf("I'm looking for...", "Show cars", "Sell my car", "Browse by body type", "SUV", "Popular makes", "Toyota",
            "Popular searches", "Caravans").forEach { assertTrue("$it\n$screen", screen.contains(it)) }
    }
}
