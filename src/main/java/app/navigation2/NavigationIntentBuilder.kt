package app.navigation2

import android.content.Context
import android.content.Intent

/**
 * Builds navigation intents.
 */
class NavigationIntentBuilder {

    /**
     * Safely get string resource, handling invalid resource IDs
     */
    private fun getStringOrEmpty(context: Context, resourceId: Int): String {
        // Any lookup failure yields an empty string, so an invalid id means no action instead of a
        // crash.
        return try {
            context.getString(resourceId)
        } catch (e: Exception) {
            // Resource ID is invalid or doesn't exist
            ""
        }
    }

    /**
     * Build an intent for the given action and resource ID
     */
    fun buildIntent(context: Context, className: String?, actionResource: Int): Intent {
        // A blank resource string leaves the intent action unset.
        val actionName = getStringOrEmpty(context, actionResource).takeUnless { it.isNullOrBlank() }

        return Intent().apply {
            // Without a class name, the intent relies on the action alone to resolve.
            if (!className.isNullOrBlank()) setClassName(context, className)
            actionName?.let { action = it }
            // The raw resource id is always attached, even when it did not resolve to a string.
            putExtra("navigationActionResource", actionResource)
        }
    }
}
