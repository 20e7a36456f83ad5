package app.events

import android.content.Intent

/**
 * Event posted by AppBaseActivity.onNewIntent with the intent the activity received.
 */
class NewIntentEvent(val intent: Intent?)
