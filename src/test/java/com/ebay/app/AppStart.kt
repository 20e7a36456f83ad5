package com.ebay.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.io.File
import java.io.FileOutputStream
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/**
 * The start command (README): boots the app under Robolectric from the launcher activity that the manifest
 * declares, with the stand-in API server running, prints what the screen shows and takes a user's steps.
 *
 *   mvn -B -q test -Dtest=AppStart -Dsteps="tap:Post;back;type:Search=bike;deeplink:https://...;shot:/tmp/a.png"
 *
 * Steps (separated by `;`, or one a line in the file named by -DstepsFile): `tap:TEXT` clicks the view or Compose
 * node showing TEXT, `type:LABEL=VALUE` types into the field whose text or hint is LABEL, `back`, `deeplink:URI`
 * opens an ACTION_VIEW intent, `shot:FILE` saves a PNG of the screen, `wait` lets the main looper and the server run.
 */
@RunWith(AppStart.ProvidersRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class AppStart {
    private val controllers = ArrayList<ActivityController<out Activity>>()

    /**
     * Robolectric, unlike the platform, installs no content provider of the manifest before Application.onCreate();
     * this runner asks it to, so FirebaseInitProvider creates the default FirebaseApp first, as on a device.
     */
    class ProvidersRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: java.lang.reflect.Method) {
            val environment = (sandbox as AndroidSandbox).testEnvironment
            environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
            super.beforeTest(sandbox, method, bootstrappedMethod)
        }
    }

    companion object {
        private lateinit var server: StubServer

        /**
         * Runs before Robolectric creates the application: the environment setting (EnvironmentPrefs) reads these
         * properties when nothing is stored yet, so the app's API clients talk to the stand-in server.
         */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            System.setProperty("app.serverKey", "Mock_Server")
            System.setProperty("app.mockServerUrl", server.baseUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    @Test
    fun run() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        open(launch)
        print("start")
        val file = System.getProperty("stepsFile")
        val steps = if (!file.isNullOrBlank()) File(file).readLines() else (System.getProperty("steps") ?: "").split(';')
        steps.map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
            val (verb, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            when (verb) {
                "tap" -> check(tap(arg)) { "nothing shows \"$arg\"" }
                "type" -> arg.split('=', limit = 2).let { check(type(it[0], it.getOrElse(1) { "" })) { "no field \"${it[0]}\"" } }
                "back" -> top().onBackPressedDispatcherCompat()
                "deeplink" -> open(Intent(Intent.ACTION_VIEW, Uri.parse(arg)).setPackage(app.packageName))
                "shot" -> shot(arg)
                "wait" -> Thread.sleep(500)
                else -> error("unknown step $step")
            }
            print(step)
        }
    }

    private fun Activity.onBackPressedDispatcherCompat() {
        if (this is androidx.activity.ComponentActivity) onBackPressedDispatcher.onBackPressed() else finish()
    }

    private fun open(intent: Intent) {
        val component = intent.component ?: org.robolectric.RuntimeEnvironment.getApplication().packageManager
            .resolveActivity(intent, 0)?.activityInfo?.let { android.content.ComponentName(it.packageName, it.name) }
            ?: error("no activity for $intent")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(component.className) as Class<Activity>
        controllers += Robolectric.buildActivity(cls, intent.setComponent(component)).setup()
        settle()
    }

    /** Runs the main looper, follows the activities the app starts and drops the finished ones. */
    private fun settle() {
        repeat(20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            val next = controllers.lastOrNull()?.get()?.let { shadowOf(it).nextStartedActivity }
            if (next != null) open(next)
            controllers.removeAll { it.get().isFinishing || it.get().isDestroyed }
        }
    }

    private fun top(): Activity = controllers.last().get()

    private fun roots(): List<View> = listOf(top().window.decorView)

    private fun semantics(view: View): List<SemanticsNode> =
        if (view is RootForTest) listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { semantics(g.getChildAt(it)) } } ?: emptyList()

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    private fun SemanticsNode.label(): String = listOfNotNull(
        config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text },
        config.getOrNull(SemanticsProperties.EditableText)?.text,
        config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
    ).joinToString(" ")

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun print(title: String) {
        val out = StringBuilder("== ${top().javaClass.simpleName} after: $title\n")
        roots().flatMap { it.all() }.filter { it.isShown }.forEach { v ->
            when (v) {
                is EditText -> out.append("  [field] ${v.hint ?: ""}: ${v.text}\n")
                is TextView -> if (v.text.isNotBlank()) out.append(if (v.isClickable) "  [button] " else "  ").append(v.text).append('\n')
            }
        }
        roots().flatMap { semantics(it) }.flatMap { it.all() }.forEach { n ->
            val label = n.label()
            if (label.isBlank()) return@forEach
            val kind = when {
                n.config.contains(SemanticsProperties.EditableText) -> "[field] "
                n.config.contains(SemanticsActions.OnClick) -> "[button] "
                else -> ""
            }
            out.append("  ").append(kind).append(label).append('\n')
        }
        println(out)
    }

    private fun tap(text: String): Boolean {
        roots().flatMap { semantics(it) }.flatMap { it.all() }.firstOrNull { it.label().contains(text) }?.let { n ->
            var node: SemanticsNode? = n
            while (node != null && !node.config.contains(SemanticsActions.OnClick)) node = node.parent
            node?.config?.get(SemanticsActions.OnClick)?.action?.invoke() ?: return false
            settle(); return true
        }
        val view = roots().flatMap { it.all() }.firstOrNull { it is TextView && it.isShown && it.text.contains(text) } ?: return false
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        (v ?: view).performClick()
        settle(); return true
    }

    private fun type(label: String, value: String): Boolean {
        roots().flatMap { semantics(it) }.flatMap { it.all() }
            .firstOrNull { it.config.contains(SemanticsActions.SetText) && it.label().contains(label) }?.let {
                it.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value)); settle(); return true
            }
        val field = roots().flatMap { it.all() }.filterIsInstance<EditText>()
            .firstOrNull { it.hint?.contains(label) == true || it.text.contains(label) } ?: return false
        field.setText(value); settle(); return true
    }

    private fun shot(path: String) {
        val root = top().window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
