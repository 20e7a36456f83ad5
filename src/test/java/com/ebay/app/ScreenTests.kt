package com.ebay.app

import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/**
 * What every screen-test class shares: the stand-in server for the class (JVM), the app pointed at it, and the
 * app's screens ended and its Koin stopped after each test.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
abstract class ScreenTests {
    companion object {
        lateinit var server: StubServer

        @JvmStatic @BeforeClass
        fun startServer() {
            // Android gives every app a default handler for uncaught exceptions; this JVM has none, and Crashlytics,
            // finding none, ends the JVM (System.exit) on one from any thread. Here it is printed, as a plain JVM does.
            Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("Exception in thread \"${t.name}\""); e.printStackTrace() }
            server = StubServer.start(0)
            pointAppAt(server.baseUrl())
        }

        @JvmStatic @AfterClass
        fun stopServer() = server.stop()
    }

    @After
    fun stopApp() {
        AppDriver.closeAll()
        stopKoin()
    }

    /** Turns remote-config flags on in the app's own override store (CONFIG_OVERRIDES), as the app keeps them. */
    protected fun overrideFlags(vararg names: String) {
        val overrides = RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG_OVERRIDES", 0).edit()
        names.forEach { overrides.putString(it, "true") }
        overrides.commit()
    }
}
