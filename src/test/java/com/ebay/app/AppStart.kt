package com.ebay.app

import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/**
 * The start command (README): boots the app under Robolectric from the launcher activity that the manifest
 * declares, with the stand-in API server running, prints what the screen shows and takes a user's steps.
 *
 *   mvn -B -q test -Dtest=AppStart -Dsteps="tap:Post;back;type:Search=bike;deeplink:https://..."
 *
 * Steps (separated by `;`, or one a line in the file named by -DstepsFile): `tap:TEXT` clicks the view or Compose
 * node showing TEXT, `type:LABEL=VALUE` types into the field whose text or hint is LABEL, `back`, `deeplink:URI`
 * opens an ACTION_VIEW intent, `submit` presses the keyboard's action key,
 * `wait` lets the main looper and the server run, `rotate:land` / `rotate:port` turns the phone.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class, PhoneKeyboard::class, DeviceCredentials::class])
class AppStart {
    companion object {
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            pointAppAt(server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    @Test
    fun run() {
        val app = AppDriver().launch()
        println(app.screen() + "   (after: start)")
        val file = System.getProperty("stepsFile")
        val steps = if (!file.isNullOrBlank()) File(file).readLines() else (System.getProperty("steps") ?: "").split(';')
        steps.map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
            val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "tap" -> check(app.tap(arg)) { "nothing shows \"$arg\"" }
                "type" -> arg.split('=', limit = 2).let { check(app.type(it[0], it.getOrElse(1) { "" })) { "no field \"${it[0]}\"" } }
                "back" -> app.back()
                "rotate" -> app.rotate(arg == "land")
                "deeplink" -> app.deeplink(arg)
                "wait" -> app.settle()
                "submit" -> app.submit()
                "signin" -> arg.split('=', limit = 2).let { app.signIn(it[0], it.getOrElse(1) { "" }) }
                else -> error("unknown step $step")
            }
            app.handedOut.forEach { println("  (handed to another app: $it ${it.extras?.keySet()?.associateWith { k -> it.extras?.get(k) }})") }
            app.handedOut.clear()
            println(app.screen() + "   (after: $step)")
        }
    }
}
