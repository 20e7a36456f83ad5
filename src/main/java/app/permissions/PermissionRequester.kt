/*
 * Declares one operation: starting search alert setup from a Context with a request code.
 */
package app.permissions

import android.content.Context

interface PermissionRequester {

    fun launchSearchAlertSetup(context: Context, requestCode: Int)
}
