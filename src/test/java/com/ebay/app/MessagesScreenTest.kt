package com.ebay.app

import android.content.Context
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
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

    /**
     * Signs [email] in at the server's login endpoint and keeps the session in "LoginData" as the app's LoginManager
     * does after a sign-in (saveLoginData).
     */
    private fun signIn(email: String, password: String): String {
        val c = URL(server.capiUrl() + "users/login").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("username=${URLEncoder.encode(email, "UTF-8")}&password=$password".toByteArray()) }
        val xml = c.inputStream.bufferedReader().readText()
        fun tag(name: String) = Regex("<[^>]*$name>([^<]*)<").find(xml)?.groupValues?.get(1) ?: error("no $name in $xml")
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginData", Context.MODE_PRIVATE).edit()
            .putBoolean("IsLoggedIn", true)
            .putString("LoggedInAsUser", email)
            .putString("userId$email", tag("id"))
            .putString("userEmail$email", email)
            .putString("userToken$email", tag("token"))
            .putString("UserEmailAddress$email", email)
            .commit()
        return tag("token")
    }

    /** What the server's chat API holds for the user of [token]. */
    private fun serverChannels(token: String): String =
        (URL(server.baseUrl() + "chat/channels").openConnection() as HttpURLConnection)
            .apply { setRequestProperty("Authorization", "Bearer $token") }.inputStream.bufferedReader().readText()

    @Test
    fun myMessagesListsConversationsAndAMessageSentIsKept() {
        val token = signIn("alex@example.com", "password1")
        val app = AppDriver().launch()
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
        signIn("jo@example.com", "password3")
        val app = AppDriver().launch()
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
