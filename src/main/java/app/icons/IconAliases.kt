package app.icons

import androidx.compose.runtime.Composable

/**
 * Icons as the screens name them (lower-case properties and get-functions), each the same icon as
 * the MeteorIcons / IconScope entry of the design system it returns.
 */
val MeteorIcons.alertCircle
    @Composable get() = MeteorIcons.AlertCircle

@Composable
fun MeteorIcons.getFlag() = MeteorIcons.Flag

@Composable
fun MeteorIcons.getProtectIcon() = MeteorIcons.GumtreeProtect
