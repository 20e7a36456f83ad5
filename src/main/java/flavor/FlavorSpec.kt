package flavor

/**
 * What sets this build flavour apart.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none.
 */
interface FlavorSpec
