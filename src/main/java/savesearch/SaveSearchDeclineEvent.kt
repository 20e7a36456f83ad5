package savesearch

/** Posted on the event bus when the user declines the save-search reminder. */
class SaveSearchDeclineEvent
