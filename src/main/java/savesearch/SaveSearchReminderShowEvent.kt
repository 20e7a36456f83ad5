package savesearch

/** Posted (sticky) on the event bus when the save-search reminder is shown. */
class SaveSearchReminderShowEvent
