package app.ui.colors

// Badge color sub-holder
internal object BadgeHolder
