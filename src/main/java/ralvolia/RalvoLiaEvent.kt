package ralvolia

/** Posted on the event bus for an action in the refine drawer. */
class RalvoLiaEvent
