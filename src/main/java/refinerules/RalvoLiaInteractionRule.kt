package refinerules

/**
 * A rule for how the refine screen's rows act on each other.
 * Only DefaultAppConfig refers to it (it creates the list it hands out); no code calls a member
 * of it, so it declares none.
 */
interface RalvoLiaInteractionRule
