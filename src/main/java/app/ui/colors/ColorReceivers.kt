package app.ui.colors

// Colour sub-holders: stateless singletons that serve only as extension receivers for the colour
// tokens declared in this package (e.g. SurfaceElevation.Default, PillbuttonText.enabledColor).

object AdLocationData

object FilterChipScope

object InputBorder

object ListColors

object MessageOnCategory

object PillbuttonBorder

object PillbuttonIcon

object PillbuttonText

object Scope

object SurfaceDialog

object SurfaceElevation

object SurfaceIcon

object SurfaceLinkDisabled

object SurfaceOpacity

object SurfaceRadioDisabled

object SurfaceTheme

object TextColors

object ThemeTokenGroup
