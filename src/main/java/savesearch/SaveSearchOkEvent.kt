package savesearch

/** Posted on the event bus when the user accepts the save-search reminder. */
class SaveSearchOkEvent
