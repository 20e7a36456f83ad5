/*
 * Adds an Activity helper that shows a message as a long toast.
 */
package app.ads.ui

import android.app.Activity
import android.widget.Toast

fun Activity.showToast(content: String) {
    Toast.makeText(this, content, Toast.LENGTH_LONG).show()
}
