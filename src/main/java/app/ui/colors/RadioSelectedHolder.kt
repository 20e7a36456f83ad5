package app.ui.colors

// Radio color sub-holder
internal object RadioSelectedHolder
