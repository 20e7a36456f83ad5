/*
 * Gives SliderScope three composable colors: Default, Disabled and Enabled. Each getter returns
 * pickColor's result for two opaque values.
 */
package app.ui.colors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import colors.pickColor

/**
 * Passes the same color as both arguments, as Disabled below also does.
 */
val SliderScope.Default: Color
    @Composable get() = pickColor(
        Color(0xFFEAEAEA),
        Color(0xFFEAEAEA)
    )

val SliderScope.Disabled: Color
    @Composable get() = pickColor(
        Color(0xFFBDBDBD),
        Color(0xFFBDBDBD)
    )

/**
 * Unlike Default and Disabled, this passes two different colors.
 */
val SliderScope.Enabled: Color
    @Composable get() = pickColor(
        Color(0xFF268821),
        Color(0xFF237C1E)
    )
