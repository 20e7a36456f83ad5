package colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.colors.ActionColors

/** The border colour of an enabled (not selected) action element. */
val ActionColors.enabled: Color
    @Composable get() = pickColor(Color(0xFFE2DED8), Color(0xFF2B2B2B))
