/*
 * Holds one deep link's url, referrer and path, all nullable.
 */
package app.analytics

import android.net.Uri

class DeepLinkData(private var url: Uri?, private var referrer: Uri?, private var deeplinkPath: String?)
