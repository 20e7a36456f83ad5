package deeplink

/**
 * Parser of the app's universal (web) links.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none.
 */
interface UniversalDeepLinkParser
