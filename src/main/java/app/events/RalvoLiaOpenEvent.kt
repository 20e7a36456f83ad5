package app.events

/**
 * Posted on the event bus when the save-search nudge in the results list is tapped, asking the
 * search screen to open its refine panel.
 */
class RalvoLiaOpenEvent
