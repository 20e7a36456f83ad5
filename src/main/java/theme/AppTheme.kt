package theme

import androidx.compose.runtime.Composable

/**
 * The app theme as the screens call it: AppTheme(darkTheme) { ... }, wrapping app.theme.AppTheme.
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = false,
    content: @Composable () -> Unit,
) {
    app.theme.AppTheme(isDark = darkTheme, content = content)
}
