package savesearch

/** Posted on the event bus to open the save-search dialog for the given user. */
class SavedSearchIdEvent(val userId: String?)
