package locationsearch

/**
 * Parser of location search results, as the config hands it out.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none.
 */
class LocationSearchResultsParser
