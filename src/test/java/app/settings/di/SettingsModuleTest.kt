/*
 * Signs a user in against the StubServer and stores the session in UserPrefs. It then starts Koin
 * with the network, remote-config and settings modules. CommsPrefsRepository must read the e-mail
 * settings, save a changed newsletter flag and read it back. The sign-in comes before startKoin
 * and before any repository call, since the repository acts for the signed-in user.
 */
package app.settings.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di2.NetworkModule
import app.notifications.papi.PapiNotificationSettings
import app.prefs.EnvironmentPrefs
import app.prefs.UserPrefs
import com.ebay.app.settings.model.PapiNotificationSettingName
import com.velderex.remoteconfig.di.RemoteConfigModule
import kotlinx.coroutines.runBlocking
import notifications.CommsPrefsRepository
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The communication preferences repository of the settings module reads and saves a signed-in user's e-mail settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsModuleTest {
    private val server = StubServer.start(0)
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    /** Signs in through users/login and keeps the session the way the sign-in flow stores it. */
    private fun signIn(email: String, password: String) {
        // Posts the credentials as a form to the CAPI users/login endpoint with a plain client,
        // outside the app's network stack, and reads the whole XML body.
        val body = OkHttpClient().newCall(
            Request.Builder().url(server.capiUrl() + "users/login")
                .post(FormBody.Builder().add("username", email).add("password", password).build()).build()
        ).execute().use { it.body!!.string() }
        // The id and token are cut from the XML by regex. A missing tag makes find return null,
        // and the !! then fails the test.
        val id = Regex("<user:id>([^<]*)</user:id>").find(body)!!.groupValues[1]
        val token = Regex("<user:token>([^<]*)</user:token>").find(body)!!.groupValues[1]
        // Both the id and the token are stored under the e-mail, matching the name passed to
        // setLoggedInAsUser.
        UserPrefs(app).apply {
            setLoggedIn(); setLoggedInAsUser(email); setUserId(id, email); setUserToken(token, email)
        }
    }

    @Test
    fun emailSettingsAreReadAndSaved() {
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        signIn("alex@example.com", "password1")
        val koin = startKoin {
            androidContext(app)
            modules(
                NetworkModule.getModule(), RemoteConfigModule.module, SettingsModule.module,
                // app/di5/KoinModules binds this flag; that module is not started here
                module { single(named("is_debug")) { false } },
            )
        }.koin
        val repository = koin.get<CommsPrefsRepository>()

        val settings = runBlocking { repository.getSettings() }
        val newsletter = settings.first { it.name == PapiNotificationSettingName.SUBSCRIBE_NEWSLETTER_EMAIL }
        // The newsletter starts unsubscribed on the server, so the true read later can only come
        // from the save.
        assertFalse(newsletter.value)

        runBlocking { repository.saveSettings(PapiNotificationSettings(listOf(newsletter.copy(value = true)))) }

        // The repository is fetched again and read a second time. The equal size checks that the
        // save kept every setting.
        val saved = runBlocking { koin.get<CommsPrefsRepository>().getSettings() }
        assertTrue(saved.first { it.name == PapiNotificationSettingName.SUBSCRIBE_NEWSLETTER_EMAIL }.value)
        assertEquals(settings.size, saved.size)
    }
}
