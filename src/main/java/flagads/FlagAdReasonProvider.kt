package flagads

/**
 * The reasons a user can give when reporting an ad.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none.
 */
interface FlagAdReasonProvider
