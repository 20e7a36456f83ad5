package notification

import android.os.Bundle

/**
 * Retrieve push notification types: "Type" or "type"
 */
open class PushTypeParser {

    open fun getPushType(msg: Bundle): String {

        // "Type" wins when both keys exist; if neither exists, an empty string is returned.
        msg.get("Type")?.let { return "$it" }

        msg.get("type")?.let { return "$it" }

        return ""
    }
}
