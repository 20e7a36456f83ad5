package refinerules

/**
 * Default [RalvoLiaInteractionRule].
 * Only DefaultAppConfig refers to it (it creates the list it hands out); no code calls a member
 * of it, so it declares none.
 */
class DefaultRalvoLiaInteractionRule : RalvoLiaInteractionRule
