package permissions

import android.content.Context

/**
 * Default [PermissionHandler] for a context (a screen or the application).
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none.
 */
class DefaultPermissionHandler(private val context: Context) : PermissionHandler
