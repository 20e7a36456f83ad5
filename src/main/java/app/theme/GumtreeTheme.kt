package app.theme

import androidx.compose.runtime.Composable

/**
 * The app theme under the name the screens call: GumtreeTheme(darkTheme) { ... } wraps AppTheme.
 */
@Composable
fun GumtreeTheme(
    darkTheme: Boolean = false,
    content: @Composable () -> Unit,
) {
    AppTheme(isDark = darkTheme, content = content)
}
