package savedsearch

/**
 * The saved-search options the config hands out.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none.
 */
interface SavedSearchOptionProvider
