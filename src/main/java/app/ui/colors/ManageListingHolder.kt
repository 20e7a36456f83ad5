package app.ui.colors

// Manage listing color sub-holder
internal object ManageListingHolder
