package app.ui.colors

// Copy color sub-holder
internal object CopyInvertedHolder
