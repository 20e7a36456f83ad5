package events

/**
 * Sticky event posted when the user comes back signed in to save a search; the open save-search
 * dialog then saves it under the name typed.
 */
class SavedSearchEvent
