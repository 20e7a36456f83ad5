package app.events

/**
 * Sticky event posted by AppBaseActivity.onStop with the stopped activity's class name.
 */
class ActivityStoppedEvent(val activityName: String)
