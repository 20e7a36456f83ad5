package ralvolia

/** Posted (sticky) on the event bus when the refine drawer opens. */
class RalvoLiaOpenedEvent
