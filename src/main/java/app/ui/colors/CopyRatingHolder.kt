package app.ui.colors

// Copy color sub-holder for rating colors
internal object CopyRatingHolder
