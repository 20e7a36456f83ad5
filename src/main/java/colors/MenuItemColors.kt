package colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.colors.IconScope
import app.ui.colors.NavScope

/**
 * Colour roles of a selectable menu item (the payments delivery choice), read as NavScope.activeColor
 * for its border and IconScope.defaultColor for its fill: the brand colour when selected, a grey
 * border otherwise, and a light grey fill when it can't be chosen.
 */
val NavScope.activeColor: Color
    @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFF573D56))

val NavScope.defaultColor: Color
    @Composable get() = pickColor(lightColor = Color(0xFFD6D3CE), darkColor = Color(0xFF3D3D3D))

val NavScope.disabledColor: Color
    @Composable get() = pickColor(lightColor = Color(0xFFEAE7E3), darkColor = Color(0xFF2A2A2A))

val IconScope.defaultColor: Color
    @Composable get() = pickColor(lightColor = Color(0xFFFFFFFF), darkColor = Color(0xFF121212))

val IconScope.disabledColor: Color
    @Composable get() = pickColor(lightColor = Color(0xFFF5F5F5), darkColor = Color(0xFF1E1E1E))
