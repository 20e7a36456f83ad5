package com.ebay.app

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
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
import app.ads.api.ApiError
import app.login.LoginManager
import com.ebay.app.common.utils.ResultCallback2
import com.ebay.app.userAccount.models.LoginCredentials
import com.ebay.app.userAccount.models.UserAuthentication
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.junit.runners.model.FrameworkMethod
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric, unlike the platform, installs no content provider of the manifest before Application.onCreate();
 * this runner asks it to, so FirebaseInitProvider creates the default FirebaseApp first, as on a device.
 */
class AppRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: java.lang.reflect.Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}

/** The device has Google Play services, as the phones the app is made for do (Robolectric's device has none). */
@Implements(GoogleApiAvailability::class)
class DeviceWithPlayServices {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

/**
 * The phone's keyboard: when the app asks for it (a text field takes the focus), the system shows the input method
 * and the window's insets report it, as on a phone (Robolectric's device shows none).
 */
@Implements(android.view.inputmethod.InputMethodManager::class)
class PhoneKeyboard : org.robolectric.shadows.ShadowInputMethodManager() {
    @Implementation
    fun requestImeShow(windowToken: android.os.IBinder?, statsToken: android.view.inputmethod.ImeTracker.Token?): Boolean {
        android.os.Handler(Looper.getMainLooper()).post { showIn(windowToken) }
        return true
    }

    private fun showIn(windowToken: android.os.IBinder?) {
        val global = android.view.WindowManagerGlobal.getInstance()
        @Suppress("UNCHECKED_CAST")
        val roots = global.javaClass.getDeclaredField("mRoots").apply { isAccessible = true }.get(global) as List<android.view.ViewRootImpl>
        val root = roots.firstOrNull { it.view?.windowToken == windowToken } ?: return
        if (root.insetsController.state.isSourceOrDefaultVisible(android.view.InsetsSource.ID_IME, android.view.WindowInsets.Type.ime())) return
        val state = android.view.InsetsState(root.insetsController.state, true)
        val (width, height) = root.view.width to root.view.height
        state.getOrCreateSource(android.view.InsetsSource.ID_IME, android.view.WindowInsets.Type.ime())
            .setFrame(0, height * 3 / 5, width, height).setVisible(true)
        root.insetsController.onStateChanged(state)
    }
}

/**
 * Call before Robolectric creates the application (@BeforeClass): the environment setting (EnvironmentPrefs) reads
 * these properties when nothing is stored yet, so the app's API clients talk to the server at [baseUrl].
 */
fun pointAppAt(baseUrl: String) {
    System.setProperty("app.serverKey", "Mock_Server")
    System.setProperty("app.mockServerUrl", baseUrl)
}

/**
 * Drives the app as a user does: starts activities as the app asks for them, reads the screen (views and Compose
 * semantics), taps texts, types into fields, goes back. Used by the start command and the screen tests.
 */
class AppDriver {
    companion object {
        /** Every screen the test's drivers opened, finished or not. */
        private val opened = ArrayList<ActivityController<out Activity>>()

        /**
         * Ends every screen the test opened and runs what that leaves on the main looper. A screen left alive keeps
         * its Compose effects (a code screen's countdown) dispatching to Compose's UI dispatcher, which lives as long
         * as the JVM; Robolectric empties the main looper after each test, and a dispatch dropped there leaves that
         * dispatcher waiting for ever, so that no later test in the JVM recomposes.
         */
        fun closeAll() {
            opened.forEach { it.close() }
            opened.clear()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private val controllers = ArrayList<ActivityController<out Activity>>()
    private val requesters = HashMap<Activity, Activity>()
    private val services = HashMap<String, ServiceController<Service>>()
    private val app = RuntimeEnvironment.getApplication()

    init {
        // A phone used by touch is in touch mode (Robolectric's device is not): clearing the focus then leaves
        // nothing focused instead of handing the focus to the first field of the screen.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
    }

    /** Starts the launcher activity of the manifest and follows the app to the screen it settles on. */
    fun launch(): AppDriver {
        open(app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName))
        return this
    }

    fun deeplink(uri: String) = open(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.packageName))

    /** [requester]: the screen that started this one for a result (it is the calling activity and gets the result). */
    fun open(intent: Intent, requester: Activity? = null) {
        val component = intent.component ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?.let { android.content.ComponentName(it.packageName, it.name) } ?: error("no activity for $intent")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(component.className) as Class<Activity>
        // The screen underneath goes to the background (and comes back, resumed, when the new one finishes).
        controllers.lastOrNull()?.takeIf { !it.get().isFinishing }?.pause()
        controllers += Robolectric.buildActivity(cls, Intent(intent).setComponent(component)).also { c ->
            opened += c
            requester?.let { shadowOf(c.get()).setCallingActivity(it.componentName); requesters[c.get()] = it }
        }.setup()
        settle()
    }

    /**
     * Runs the main looper, follows the activities the app starts and drops the finished ones. Frames come as the
     * clock moves (60 a second, as on a phone), so a screen with an endless animation (a shimmer, a spinner) settles.
     */
    fun settle() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // A second at least; then, on a slow machine, on while a background thread still runs a task (a network call,
        // the server answering), up to 5 s more.
        var round = 0
        while (round++ < 20 || (round < 120 && backgroundBusy())) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (controllers.lastOrNull()?.get()?.isDestroyed == false) layoutCompose()
            val from = controllers.lastOrNull()?.get()
            val next = from?.let { shadowOf(it).nextStartedActivity }
            val request = next?.let { shadowOf(from).nextStartedActivityForResult }?.takeIf { it.intent === next && it.requestCode >= 0 }
            if (next != null) if (next.component != null || app.packageManager.resolveActivity(next, 0) != null) open(next, from.takeIf { request != null }) else handedOut += next
            shadowOf(app).nextStartedService?.let { startService(it) }
            val finished = controllers.filter { it.get().isFinishing || it.get().isDestroyed }
            // A screen started for a result hands it to the one underneath as it finishes (onActivityResult).
            controllers.lastOrNull { it !in finished }?.let { under -> finished.forEach { deliverResult(requesters[it.get()] ?: under.get(), it.get()) } }
            if (controllers.removeAll(finished)) controllers.lastOrNull()
                ?.takeIf { (it.get() as? androidx.lifecycle.LifecycleOwner)?.lifecycle?.currentState == androidx.lifecycle.Lifecycle.State.STARTED }?.resume()
        }
    }

    /** Whether a pool thread (executor, coroutine worker) other than this one is running a task right now. */
    private fun backgroundBusy() = Thread.getAllStackTraces().any { (t, stack) ->
        t != Thread.currentThread() && t.state == Thread.State.RUNNABLE && stack.any {
            it.methodName == "runWorker" && it.className == "java.util.concurrent.ThreadPoolExecutor" ||
                it.methodName == "runSafely" && it.className.startsWith("kotlinx.coroutines.scheduling.CoroutineScheduler")
        }
    }

    fun top(): Activity = controllers.last().get()

    /** Intents the app handed to other apps (dialer, share sheet, browser): no screen of the app takes them. */
    val handedOut = ArrayList<Intent>()

    /** What the platform does when [from] finishes: its result reaches [to] if [to] started it for one. */
    private fun deliverResult(to: Activity, from: Activity) {
        if (to.isFinishing || to.isDestroyed) return
        // the screen got a copy naming it: an implicit request (an action) is known to [to] without the name
        runCatching { shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent) }
            .recoverCatching { shadowOf(to).receiveResult(Intent(from.intent).setComponent(null), shadowOf(from).resultCode, shadowOf(from).resultIntent) }
    }

    /**
     * What a phone's draw pass does: Compose measures and places what it recomposed without asking the view for a new
     * layout (Robolectric's legacy graphics never draw, so e.g. list rows arriving from the server stayed unplaced).
     */
    private fun layoutCompose() = roots().flatMap { composeRoots(it) }.forEach { it.measureAndLayoutForTest() }

    private fun composeRoots(view: View): List<RootForTest> = if (view is RootForTest) listOf(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } } ?: emptyList()

    /** Signs the user in as a user does: the drawer's "Sign in with email", the form, "Sign in"; back on the home screen. */
    fun signIn(email: String, password: String): AppDriver {
        check(tap("menu icon") && tap("Sign in with email")) { "no sign-in in the drawer\n${screen()}" }
        check(type("Email Address", email) && type("Password", password) && tap("Sign in")) { "no sign-in form\n${screen()}" }
        settle()
        check(LoginManager.getInstance().isLoggedIn) { "not signed in as $email\n${screen()}" }
        return this
    }

    /** Runs a service the app starts, as the platform does: created once, then each start reaches onStartCommand. */
    private fun startService(intent: Intent) {
        val name = intent.component?.className ?: app.packageManager.resolveService(intent, 0)?.serviceInfo?.name ?: return
        val running = services.getOrPut(name) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create()
        }
        running.withIntent(intent).startCommand(0, services.size)
    }

    /**
     * Turns the phone to landscape or back to portrait: a screen whose manifest entry takes the change is told of it
     * (onConfigurationChanged), any other is recreated, as the platform does.
     */
    fun rotate(landscape: Boolean) {
        RuntimeEnvironment.setQualifiers(if (landscape) "+land" else "+port")
        controllers.last().configurationChange()
        settle()
    }

    fun back() {
        top().let { if (it is androidx.activity.ComponentActivity) it.onBackPressedDispatcher.onBackPressed() else it.finish() }
        settle()
    }

    /** The windows on the screen: the top activity's, a dialog's, pop-ups. */
    fun roots(): List<View> =
        listOf(top().window.decorView) + listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView) + popups()

    /** Windows shown over the screen's own (drop-down menus, pop-ups): sub-windows of the window manager. */
    private fun popups(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        return views.filter { it.isShown && (it.layoutParams as? android.view.WindowManager.LayoutParams)?.type in 1000..1999 }
    }

    private fun semantics(view: View): List<SemanticsNode> =
        if (view is RootForTest) listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { semantics(g.getChildAt(it)) } } ?: emptyList()

    private fun SemanticsNode.label(): String = listOfNotNull(
        config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text },
        config.getOrNull(SemanticsProperties.EditableText)?.text,
        config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
    ).joinToString(" ")

    /** What the screen shows, one text a line: `[field]` and `[button]` mark what can be typed into or tapped. */
    fun screen(): String {
        val out = StringBuilder("== ${top().javaClass.simpleName}\n")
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
        return out.toString()
    }

    /** [index] picks among several tappable nodes showing the same text (a second radio group's "Yes"). */
    fun tap(text: String, index: Int = 0): Boolean {
        // A tappable node showing exactly TEXT wins over one whose text only contains it ("Sign in" vs "Sign in to
        // ...") and over a title showing the same text.
        val nodes = roots().flatMap { semantics(it) }.flatMap { it.all() }
        val views = roots().flatMap { it.all() }.filter { it is TextView && it.isShown }
        // ... and a view showing exactly TEXT (a dialog's "Save") wins over a node that only contains it.
        val exactView = views.firstOrNull { (it as TextView).text.toString() == text }
        val shown = nodes.filter { it.label() == text }
            .ifEmpty { if (exactView != null) emptyList() else nodes.filter { it.label().contains(text) } }
        if (shown.isNotEmpty()) {
            // The first one that can be tapped (itself or what holds it), e.g. a button before a text quoting its label.
            val click = shown.drop(index).firstNotNullOfOrNull { n ->
                generateSequence(n) { it.parent }.firstOrNull { it.config.contains(SemanticsActions.OnClick) }
            } ?: return false
            click.config[SemanticsActions.OnClick].action?.invoke() ?: return false
            settle(); return true
        }
        val view = exactView ?: views.firstOrNull { (it as TextView).text.contains(text) } ?: return false
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        (v ?: view).performClick()
        settle(); return true
    }

    /** Taps the [index]th tappable node tagged [tag]: what shows no text, such as a listing card's picture or a star. */
    fun tapTag(tag: String, index: Int = 0): Boolean {
        val node = roots().flatMap { semantics(it) }.flatMap { it.all() }
            .filter { it.config.getOrNull(SemanticsProperties.TestTag) == tag && it.config.contains(SemanticsActions.OnClick) }
            .getOrNull(index) ?: return false
        node.config[SemanticsActions.OnClick].action?.invoke()
        settle(); return true
    }

    /**
     * Taps the nearest tappable node beside the one showing TEXT (a row's unlabelled selection icon; a switch right
     * after its label, where the row has no node of its own).
     */
    fun tapBeside(text: String): Boolean {
        val shown = roots().flatMap { semantics(it) }.flatMap { it.all() }.firstOrNull { it.label() == text } ?: return false
        val unlabelled = { n: SemanticsNode -> n.config.contains(SemanticsActions.OnClick) && n.label().isBlank() }
        val node = generateSequence(shown.parent) { it.parent }.firstNotNullOfOrNull { up ->
            val all = up.all()
            all.getOrNull(all.indexOfFirst { it.id == shown.id } + 1)?.takeIf(unlabelled) ?: all.firstOrNull(unlabelled)
        } ?: return false
        node.config[SemanticsActions.OnClick].action?.invoke()
        settle(); return true
    }

    /** Ticks the checkbox (a tappable node that reports selected) placed before the node showing TEXT, its label. */
    fun tick(text: String): Boolean {
        val nodes = roots().flatMap { semantics(it) }.flatMap { it.all() }
        val at = nodes.indexOfFirst { it.label() == text }.takeIf { it > 0 } ?: return false
        val box = nodes.subList(0, at).lastOrNull {
            it.config.contains(SemanticsProperties.Selected) && it.config.contains(SemanticsActions.OnClick)
        } ?: return false
        box.config[SemanticsActions.OnClick].action?.invoke()
        settle(); return true
    }

    /** Presses and holds the row (a view, else a Compose row) showing TEXT. */
    fun longTap(text: String): Boolean {
        var v: View? = roots().flatMap { it.all() }.firstOrNull { it is TextView && it.isShown && it.text.contains(text) }
        if (v == null) {
            val row = roots().flatMap { semantics(it) }.flatMap { it.all() }.filter { it.label().contains(text) }
                .firstNotNullOfOrNull { n -> generateSequence(n) { it.parent }.firstOrNull { it.config.contains(SemanticsActions.OnLongClick) } }
                ?: return false
            row.config[SemanticsActions.OnLongClick].action?.invoke()
            settle(); return true
        }
        while (v != null && !v.isLongClickable) v = v.parent as? View
        v?.performLongClick() ?: return false
        settle(); return true
    }

    fun type(label: String, value: String): Boolean {
        val nodes = roots().flatMap { semantics(it) }.flatMap { it.all() }
        // The field showing LABEL (a Compose field's hint is drawn by a child, its decoration box), else the first
        // field after the text LABEL (a form's caption above an empty field; a caption that is LABEL exactly comes
        // before one that only contains it).
        (nodes.firstOrNull { it.config.contains(SemanticsActions.SetText) && it.all().any { n -> n.label().contains(label) } }
            ?: (nodes.indexOfFirst { it.label().trim() == label }.takeIf { it >= 0 }
                ?: nodes.indexOfFirst { it.label().contains(label) }).takeIf { it >= 0 }
                ?.let { at -> nodes.drop(at).firstOrNull { it.config.contains(SemanticsActions.SetText) } })?.let {
                // As a user does: the field takes the focus first, then gets the text.
                it.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke(); settle()
                it.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value)); settle(); return true
            }
        val field = roots().flatMap { it.all() }.filterIsInstance<EditText>()
            .firstOrNull { it.hint?.contains(label) == true || it.text.contains(label) } ?: return false
        field.setText(value); settle(); return true
    }

    /** Presses the keyboard's action key (Search, Done) of the focused screen's field. */
    fun submit() {
        roots().flatMap { semantics(it) }.flatMap { it.all() }.first { it.config.contains(SemanticsActions.OnImeAction) }
            .config[SemanticsActions.OnImeAction].action?.invoke()
        settle()
    }
}

/** The view and all the views under it. */
internal fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

/** The node and all the nodes under it. */
internal fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
