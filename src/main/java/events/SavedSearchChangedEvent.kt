package events

/** Posted on the event bus after a saved search was created or changed, so lists reload it. */
class SavedSearchChangedEvent
