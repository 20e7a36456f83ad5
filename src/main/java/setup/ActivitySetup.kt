package setup

import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat

/**
 * Common start of a Compose activity: content is laid out edge to edge, behind the system bars,
 * so the screens apply the window insets themselves.
 */
fun setUpActivity(activity: ComponentActivity) {
    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
}
