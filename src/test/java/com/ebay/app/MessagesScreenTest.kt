/*
 * Exercises messaging and push notifications against the test server. UI steps go through
 * AppDriver, and direct HTTP calls read or change the server's chat data as another user would.
 * MessagesScreens holds the shared helpers: call makes one raw request, serverSignIn pulls a token
 * out of the login reply, and pushArrives feeds an FCM receive intent to FcmBroadcastProcessor so
 * the app handles it like a real push. Notifications are read through the shadow
 * NotificationManager and opened by sending their content intent. Most classes hold a single test
 * because the server keeps what each test stores.
 */
package com.ebay.app

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import androidx.core.content.FileProvider
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import android.os.Bundle
import app.login.LoginManager
import app.push2.ListingExpiryNotifier
import app.torrenor.WatchlistNotifier
import com.google.firebase.messaging.FcmBroadcastProcessor
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Messages against the stand-in server. What one test stores the next would see, so the jobs run in classes (JVMs) of their own. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
abstract class MessagesScreens : ScreenTests() {
    /** What the server's chat API holds for the user of [token]. */
    protected fun serverChannels(token: String): String = call("GET", server.baseUrl() + "chat/channels", token)

    /**
     * Makes one blocking request. The headers and body must be set before inputStream is read,
     * because reading it sends the request. An error status makes inputStream throw, so a refused
     * call fails the test instead of returning text.
     */
    protected fun call(method: String, url: String, token: String?, body: String? = null): String =
        (URL(url).openConnection() as HttpURLConnection).run {
            requestMethod = method
            // A null token sends no Authorization header, as for the sign-in call.
            token?.let { setRequestProperty("Authorization", "Bearer $it") }
            // doOutput must be set before the output stream is opened. use closes the stream, so
            // the whole body is sent before the reply is read.
            body?.let { doOutput = true; setRequestProperty("Content-Type", "application/json"); outputStream.use { o -> o.write(it.toByteArray()) } }
            inputStream.bufferedReader().readText()
        }

    /** Another user signs in at the server (on another phone) and gets a token. */
    protected fun serverSignIn(email: String, password: String): String =
        Regex("<user:token>([^<]+)</user:token>").find(call("POST", server.capiUrl() + "users/login?username=$email&password=$password", null))!!.groupValues[1]

    /** Sam answers in his conversation with Alex; FCM's receiver hands the chat push to the app's messaging service. */
    protected fun samAnswersAndThePushArrives(app: AppDriver, text: String) {
        // The second seeded user signs in at the server, posts into a conversation, and the helper
        // then builds the chat push for that new message.
        val sam = serverSignIn("sam@example.com", "password2")
        // Only the first channel id of the form c plus digits is taken from that user's list, so
        // the first listed conversation is the one answered.
        val cid = Regex("\"id\":\"(c\\d+)\"").find(serverChannels(sam))!!.groupValues[1]
        val posted = call("POST", server.baseUrl() + "chat/channels/$cid/messages", sam, """{"text":"$text"}""")
        // The id is taken with or without quotes: the pattern reads word characters and dashes
        // after the key.
        val messageId = Regex("\"id\":\"?([\\w-]+)").find(posted)!!.groupValues[1]
        // The pairs form a chat push: sender, event type, the new message's id, and the channel's
        // type and id.
        pushArrives(app, "sender" to "stream.chat", "type" to "message.new", "id" to messageId,
            "channel_type" to "messaging", "channel_id" to cid)
    }

    /** FCM's receiver hands a push with these data to the app's messaging service. */
    protected fun pushArrives(app: AppDriver, vararg data: Pair<String, String>) {
        // Each pair becomes a string extra on the receive intent.
        val push = Intent("com.google.android.c2dm.intent.RECEIVE").addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
        data.forEach { push.putExtra(it.first, it.second) }
        // The processor gets a single-thread executor of its own. Three settle rounds follow so
        // that any work handed back to the main looper, and the server calls it makes, can finish.
        FcmBroadcastProcessor(app.top(), Executors.newSingleThreadExecutor()).process(push)
        repeat(3) { app.settle() }
    }
}

/** The drawer's "My Messages": conversations from the server, one opened and answered; an empty list; Cars. */
class MessagesScreenTest : MessagesScreens() {
    @Test
    fun myMessagesListsConversationsAndAMessageSentIsKept() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        // The token is taken right after sign-in so the test can ask the server for this user's
        // channels later.
        val token = LoginManager.getInstance().userToken
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("My Messages"))
        val list = app.screen()
        assertTrue(list, list.startsWith("== MessageChannelListActivity"))
        // The list shows the conversation's ad title and its last seeded message.
        assertTrue(list, list.contains("2020 Hyundai i30 Active") && list.contains("Yes, it is. Come and see it on Saturday."))

        assertTrue(app.tap("2020 Hyundai i30 Active"))
        val chat = app.screen()
        assertTrue(chat, chat.startsWith("== MessageListActivity"))
        assertTrue(chat, chat.contains("Hi, is the i30 still available?") && chat.contains("Sam"))

        // The message box is found by its hint.
        assertTrue(app.type("Write Message", "Saturday at 10 suits me"))
        assertTrue(app.tap("Send message"))
        val sent = app.screen()
        assertTrue(sent, sent.contains("Saturday at 10 suits me"))
        // The server's copy shows the message was sent, not only drawn on screen.
        assertTrue(serverChannels(token).contains("Saturday at 10 suits me"))
    }

    @Test
    fun aUserWithoutConversationsSeesTheEmptyListWithPostAnAd() {
        // A seeded account with no conversations gives the empty state and its posting prompt.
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
        // Each section is found by its visible text. The assert message gives the missing text,
        // then the screen.
        listOf("I'm looking for...", "Show cars", "Sell my car", "Browse by body type", "SUV", "Popular makes", "Toyota",
            "Popular searches", "Caravans").forEach { assertTrue("$it\n$screen", screen.contains(it)) }
    }

}

/** A conversation started from an ad's Message button. */
class MessageStartScreenTest : MessagesScreens() {
    @Test
    fun theAdPagesMessageButtonStartsAConversationWithTheFirstMessageKeptOnce() {
        val app = AppDriver().launch().signIn("jo@example.com", "password3")
        val token = LoginManager.getInstance().userToken
        // type is given an empty label to reach the home search box. submit then presses the
        // keyboard's action key to run the search.
        assertTrue(app.type("", "iPhone"))
        app.submit()
        app.settle()
        assertTrue(app.tap("iPhone 13 128GB"))
        assertTrue(app.tap("Message"))
        val start = app.screen()
        assertTrue(start, start.startsWith("== MessageListActivity") && start.contains("iPhone 13 128GB"))
        assertTrue(app.type("Write Message", "Is the iPhone still for sale?"))
        assertTrue(app.tap("Send message"))
        val sent = app.screen()
        // Exactly one copy in the dump and one on the server: the opening message must not be sent
        // twice.
        assertEquals(sent, 1, Regex("Is the iPhone still for sale\\?").findAll(sent).count())
        assertEquals(1, Regex("Is the iPhone still for sale\\?").findAll(serverChannels(token)).count())

        // Backs out to a screen with the drawer's menu icon before reopening the chat from the
        // list.
        repeat(3) { app.back() }
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("My Messages"))
        assertTrue(app.tap("iPhone 13 128GB"))
        val chat = app.screen()
        assertTrue(chat, chat.startsWith("== MessageListActivity") && chat.contains("Alex"))
        // Reopened from the list, the chat still holds a single copy.
        assertEquals(chat, 1, Regex("Is the iPhone still for sale\\?").findAll(chat).count())
    }
}

/** A picture from the gallery sent in a conversation. */
class MessageImageScreenTest : MessagesScreens() {
    @Test
    fun anImagePickedFromTheGalleryIsSentAndTheServerKeepsIt() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("My Messages"))
        assertTrue(app.tap("2020 Hyundai i30 Active"))
        assertTrue(app.tap("Attachment"))
        assertTrue(app.tap("Gallery"))
        // Writes an 8 by 8 PNG to the cache dir and shares it through FileProvider, using the
        // package name as the authority.
        val picture = File(app.top().cacheDir, "wheels.png").also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        val picked = Intent().setData(FileProvider.getUriForFile(app.top(), app.top().packageName, picture))
        // The shadow content resolver serves the file's bytes for that URI, since no real provider
        // answers under Robolectric.
        shadowOf(app.top().contentResolver).registerInputStream(picked.data, picture.inputStream())
        // The last intent the app handed out, the gallery pick, is answered with RESULT_OK and the
        // file's URI, as a picker app would answer it.
        shadowOf(app.top()).receiveResult(app.handedOut.last(), Activity.RESULT_OK, picked)
        app.settle()
        assertTrue(app.tap("Send message"))
        // Two settle rounds let the upload and then the message go through.
        repeat(2) { app.settle() }
        val sent = app.screen()
        assertTrue(sent, sent.contains("wheels.png"))
        // The server stores the upload under a pictures/up<number> path as extraLarge.png, and the
        // message lists it in images.
        assertTrue(Regex("\"images\":\\[\"[^\"]+/pictures/up\\d+/extraLarge.png\"]").containsMatchIn(serverChannels(LoginManager.getInstance().userToken)))
    }
}

/** The ad's canned replies start a conversation with one tap. */
class MessageCannedReplyScreenTest : MessagesScreens() {
    @Test
    fun aCannedReplyStartsTheConversation() {
        val app = AppDriver().launch().signIn("sam@example.com", "password2")
        assertTrue(app.type("", "road bike"))
        app.submit()
        app.settle()
        assertTrue(app.tap("Road bike 56cm carbon"))
        assertTrue(app.screen(), app.tap("Message"))
        // Tapping a canned reply sends it as the first message. The default greeting must not be
        // sent with it.
        assertTrue(app.screen(), app.tap("What's your best price?"))
        val chat = app.screen()
        assertTrue(chat, chat.startsWith("== MessageListActivity") && !chat.contains("Is this still available?"))
        assertEquals(chat, 1, Regex("What's your best price\\?").findAll(chat).count())
        assertTrue(serverChannels(LoginManager.getInstance().userToken).contains("What's your best price?"))
    }
}

/** The conversation list: unread until opened; deleting takes it out of one's own list, the other side keeps it. */
class MessageListUnreadScreenTest : MessagesScreens() {
    @Test
    fun anUnreadConversationIsMarkedUntilOpenedAndADeletedOneStaysWithTheOtherSide() {
        val app = AppDriver().launch().signIn("sam@example.com", "password2")
        val token = LoginManager.getInstance().userToken
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("My Messages"))
        val unread = app.screen()
        // The unread count shows as a line holding just "1".
        assertTrue(unread, unread.lines().any { it.trim() == "1" })
        assertTrue(app.tap("2020 Hyundai i30 Active"))
        app.back()
        val read = app.screen()
        assertTrue(read, read.startsWith("== MessageChannelListActivity") && read.lines().none { it.trim() == "1" })
        // Opening the chat marks it read on the server, not only in the list.
        assertTrue(serverChannels(token).contains("\"unreadCount\":0"))

        // Select mode, then pick and delete. The confirmation counts the chosen conversations.
        assertTrue(app.tap("Select"))
        assertTrue(app.tap("2020 Hyundai i30 Active"))
        assertTrue(app.tap("delete"))
        assertTrue(app.screen(), app.screen().contains("1 conversation will be deleted."))
        assertTrue(app.tap("Delete"))
        val empty = app.screen()
        assertTrue(empty, empty.contains("No conversations"))
        // This user's channel list on the server is now empty, while the other side still lists
        // the conversation.
        assertEquals("[]", serverChannels(token))
        assertTrue(serverChannels(serverSignIn("alex@example.com", "password1")).contains("2020 Hyundai i30 Active"))
    }
}

/** A chat push through the app's messaging service: its notification, tapped. */
class ChatPushScreenTest : MessagesScreens() {
    @Test
    fun aChatPushShowsTheNotificationAndTappingItOpensTheConversation() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        samAnswersAndThePushArrives(app, "Could I come at 9 instead?")
        // single() fails unless exactly one notification was posted.
        val shown = shadowOf(app.top().getSystemService(NotificationManager::class.java)).allNotifications.single()
        // Title and text are read from the notification's standard extras keys.
        assertEquals("Sam", shown.extras.getCharSequence("android.title").toString())
        assertEquals("Could I come at 9 instead?", shown.extras.getCharSequence("android.text").toString())

        // Sending the content intent stands for the user's tap.
        shown.contentIntent.send()
        app.settle()
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== MessageListActivity"))
        assertTrue(screen, screen.contains("Could I come at 9 instead?") && screen.contains("Hi, is the i30 still available?"))
    }
}

/** The push manager's rule: a push for the conversation on screen posts no notification. */
class ChatPushOnScreenScreenTest : MessagesScreens() {
    @Test
    fun noNotificationForAPushOfTheConversationOnScreen() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("My Messages"))
        assertTrue(app.tap("2020 Hyundai i30 Active"))
        samAnswersAndThePushArrives(app, "On my way")
        val shown = shadowOf(app.top().getSystemService(NotificationManager::class.java)).allNotifications
        // The assert message lists the extras of any notification posted, so a stray one shows
        // what it was.
        assertTrue(shown.map { it.extras.toString() }.toString(), shown.isEmpty())
        val screen = app.screen()
        // The push still adds the new message to the open chat.
        assertTrue(screen, screen.contains("On my way"))
    }
}

/** A saved-search push (not chat) through the messaging service and the push provider: its notification opens the search's results. */
class SavedSearchPushScreenTest : MessagesScreens() {
    @Test
    fun aSavedSearchPushShowsItsNotificationAndTappingItOpensTheResults() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        assertTrue(app.tap("Electronics"))
        assertTrue(app.tap("Save this search"))
        assertTrue(app.tap("Save"))
        // The saved search's id is the only key in these prefs that does not end in "description".
        // single fails if there is not exactly one.
        val alertId = app.top().getSharedPreferences("SavedSearchSharedPrefs", 0).all.keys.single { !it.endsWith("description") }
        // The title holds a JSON body whose text becomes the start of the notification text.
        pushArrives(app, "Type" to "2", "alertId" to alertId, "title" to """{"body":"3 new ads"}""")
        val shown = shadowOf(app.top().getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertTrue(shown.extras.getCharSequence("android.text").toString().startsWith("3 new ads"))

        shown.contentIntent.send()
        app.settle()
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== SrpActivity") && screen.contains("iPhone 13 128GB"))
    }
}

/** The watchlist notifier (the push provider's watchlist path while its provider is on): its notification opens the legacy ad page. */
class WatchlistNotifierScreenTest : MessagesScreens() {
    @Test
    fun theWatchlistNotificationOpensTheLegacyAdPageWithTheAd() {
        val app = AppDriver().launch()
        val bundle = Bundle().apply { putString("AdId", "1300000001"); putString("alert", "Still available") }
        // The notifier is called directly with the data under "NotificationBundle", without going
        // through the messaging service.
        WatchlistNotifier(app.top()).handleIntent(Intent().putExtra("NotificationBundle", bundle))
        val shown = shadowOf(app.top().getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Still available", shown.extras.getCharSequence("android.text").toString())

        shown.contentIntent.send()
        repeat(5) { if (!app.screen().contains("Description")) app.settle() }
        val screen = app.screen()
        // The legacy ad page shows the price with cents.
        assertTrue(screen, screen.startsWith("== VipActivity") && screen.contains("2015 Toyota Corolla Ascent") && screen.contains("$13,990.00"))
    }
}

/** The other pushes through the messaging service and the push provider: each posts its notification, tapped opens its screen. */
class OtherPushesScreenTest : MessagesScreens() {
    /**
     * Finds the one notification whose text contains TEXT, sends its content intent, settles three
     * times and returns the screen. Earlier notifications stay posted, so TEXT must match only one
     * of them.
     */
    private fun tapNotification(app: AppDriver, text: String): String {
        val shown = shadowOf(app.top().getSystemService(NotificationManager::class.java)).allNotifications
        shown.single { it.extras.getCharSequence("android.text").toString().contains(text) }.contentIntent.send()
        repeat(3) { app.settle() }
        return app.screen()
    }

    @Test
    fun watchlistBumpUpExpiryAndLinkPushesOpenTheirScreens() {
        overrideFlags("bAdobeCMEnabled")
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        // Each push type opens its own screen: the watchlist push opens the ad, bump-up the edit
        // form, the lifecycle push the repost screen, and the link push the ad at its URL.
        pushArrives(app, "Type" to "WATCHLISTFOMO", "AdId" to "1300000001", "alert" to "Still available")
        var screen = tapNotification(app, "Still available")
        assertTrue(screen, screen.contains("2015 Toyota Corolla Ascent"))
        pushArrives(app, "Type" to "1", "adId" to "1300000031", "title" to """{"body":"Bump up your ad"}""")
        screen = tapNotification(app, "Bump up your ad")
        assertTrue(screen, screen.startsWith("== SellYourItemActivity"))
        pushArrives(app, "Type" to "AD_LIFECYCLE", "adId" to "1300000004", "title" to "About to expire", "body" to "Repost your ad")
        screen = tapNotification(app, "Repost your ad")
        assertTrue(screen, screen.startsWith("== VelbeMex"))
        // one notifier that shows two expiry alerts gives the second one Repost action, not two
        val notifier = ListingExpiryNotifier(app.top().applicationContext)
        notifier.handlePush(Bundle().apply { putString("adId", "1300000004"); putString("body", "First ad expires") })
        notifier.handlePush(Bundle().apply { putString("adId", "1300000001"); putString("body", "Second ad expires") })
        val shown = shadowOf(app.top().getSystemService(NotificationManager::class.java)).allNotifications
        // Only the second expiry notification is checked, and it must carry exactly one action.
        assertEquals(1, shown.single { it.extras.getCharSequence("android.text").toString() == "Second ad expires" }.actions.size)
        // The link push carries an ad URL on the test server. Its notification text is taken from
        // "sub".
        pushArrives(app, "Type" to "ADOBE", "adbURL" to "${server.baseUrl()}vip/1300000002", "_msg" to "Price drop", "sub" to "See the Mazda")
        screen = tapNotification(app, "See the Mazda")
        assertTrue(screen, screen.contains("2018 Mazda CX-5 Maxx Sport"))
    }
}
