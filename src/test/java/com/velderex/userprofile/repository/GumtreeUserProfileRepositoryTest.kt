/*
 * Checks that the repository from the user profile module fetches a profile with its rating
 * summary from a local stub server and caches it. The preferences select the mock environment
 * before Koin starts with the network, profile and remote-config modules. A known user id is
 * loaded and its fields are checked, and an unknown id must then give an error result.
 */
package com.velderex.userprofile.repository

import com.velderex.remoteconfig.di.RemoteConfigModule
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.di2.NetworkModule
import app.prefs.EnvironmentPrefs
import app.profile.di.UserProfileModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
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
import userprofile.ratings.model.ProfileResult

/** The profile module's repository loads another user's profile and rating summary from the selected environment and caches it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GumtreeUserProfileRepositoryTest {
    private val server = StubServer.start(0)

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun loadsAUsersProfileWithItsRating() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        val koin = startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), UserProfileModule.getModule(), module {
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
            })
        }.koin
        val repository = koin.get<GumtreeUserProfileRepository>()

        // getProfile suspends, so runBlocking holds the test thread until the request completes.
        val result = runBlocking { repository.getProfile("5001") }

        assertTrue("expected a profile, got $result", result is ProfileResult.Success)
        val item = (result as ProfileResult.Success).data
        assertEquals("5001", item.city)
        assertEquals("Alex", item.bio)
        assertNotNull(item.userBadgeRating)
        assertEquals("5001", item.userBadgeRating!!.userId)
        // assertSame requires the cache to hand back the very object getProfile returned, not an
        // equal copy.
        assertSame(item, repository.getCachedProfile("5001"))

        // An id the stub server does not know comes back as ProfileResult.Error, not as a thrown
        // exception.
        val missing = runBlocking { repository.getProfile("9999") }
        assertTrue(missing is ProfileResult.Error)
    }
}
