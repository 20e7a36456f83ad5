/*
 * Adds extension spacing values on Spacing built on an 8 dp step, so each SpaceN is N times 8 dp,
 * for example Space6 is 48 dp. SpaceHalf is 4 dp.
 */
package app.ui.spacing

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val Spacing.Space1: Dp
    get() = 8.dp

val Spacing.Space10: Dp
    get() = 80.dp

val Spacing.Space2: Dp
    get() = 16.dp

val Spacing.Space3: Dp
    get() = 24.dp

val Spacing.Space4: Dp
    get() = 32.dp

val Spacing.Space6: Dp
    get() = 48.dp

val Spacing.SpaceHalf: Dp
    get() = 4.dp
