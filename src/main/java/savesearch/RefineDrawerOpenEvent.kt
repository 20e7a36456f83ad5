package savesearch

/** Posted on the event bus to open the save-search dialog from the results screen. */
class RefineDrawerOpenEvent
