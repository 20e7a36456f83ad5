package app.theme2

/**
 * One shared instance, so applyTheme on it changes the colors for every reader.
 */
val defaultActionColors = ActionColors()
