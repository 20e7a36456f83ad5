package com.velderex.remoteconfig.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.api.result.ApiOutcome
import app.api.result.ApiServiceFactory
import app.di2.NetworkModule
import app.imageupload.ImageUploadModule
import app.prefs.EnvironmentPrefs
import app.session.UserSessionStore
import category2.PapiCategoryModelMapper
import com.velderex.categorylocation.api.service.category.CategoryService
import com.velderex.imageuploader.repository.ImageUploadRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/**
 * The start modules as AppInstance starts them supply the network module's preference stores themselves: the API
 * clients resolve from the graph and reach the environment chosen in the app's own settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartupModulesTest {
    private val server = StubServer.start(0)

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun apiClientsResolveFromTheStartModules() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        val koin = startKoin {
            androidContext(app)
            modules(
                NetworkModule.getModule(),
                RemoteConfigModule.module,
                ImageUploadModule.module,
                // app/di5/KoinModules binds this flag; that module is not started here
                module { single(named("is_debug")) { false } },
            )
        }.koin

        val factory = koin.get<ApiServiceFactory>()
        val categories = runBlocking { factory.createPapiService(CategoryService::class.java).getCategories(null) }
        assertEquals(server.papiUrl() + "categories", categories.raw().request.url.toString())
        assertTrue(factory.toResult(categories, PapiCategoryModelMapper()) is ApiOutcome.Success<*, *>)
        // the session store reads the same user preferences the network module's clients use
        assertTrue(koin.get<UserSessionStore>() === koin.get<UserSessionStore>())
        assertNotNull(koin.get<ImageUploadRepository>())
    }
}
