package com.fenlelia.got.dfp.utils.parsers

/**
 * Static utility parser for dfp event.
 */
object DfpAppEventParser {

    private const val LIBERTY_AD_LOADED_KEY = "liberty.ad.loaded"
    private const val STATUS_KEY = "status"
    private const val STATUS_SUCCESS_VALUE = "success"
    private const val STATUS_ERROR_VALUE = "error"
    private const val STATUS_FAILED_VALUE = "failed"

    /**
     * Parse a dfp app event.
     *
     * @param name the event name.
     * @param info the event info.
     * @return the parsed app event.
     */
    @JvmStatic
    fun parseEvent(name: String, info: String): AppEvent {
        // Only a "liberty.ad.loaded" event, matched case-insensitively and with non-empty info, is
        // parsed; every other event returns Other.
        if (name.equals(LIBERTY_AD_LOADED_KEY, ignoreCase = true)
                && info.isNotEmpty()) {
            // Info is comma-separated key:value pairs, e.g. "status:error,x:1" gives
            // {status=error, x=1}; a piece without a colon is skipped, a repeated key keeps its
            // last value, and nothing is trimmed.
            val infoMap: MutableMap<String, String> =
                    info.split(",")
                            .map { it.split(":") }
                            .filter { it.size > 1 }
                            .map { it[0] to it[1] }
                            .toMap(mutableMapOf())
            infoMap[STATUS_KEY]?.let {
                if (it.equals(STATUS_ERROR_VALUE, ignoreCase = true) ||
                        it.equals(STATUS_FAILED_VALUE, ignoreCase = true)) {
                    return AppEvent.Backfill
                }
                if (it.equals(STATUS_SUCCESS_VALUE, ignoreCase = true)) {
                    return AppEvent.Success
                }
            }
        }
        return AppEvent.Other
    }

    /**
     * External dfp event.
     */
    enum class AppEvent {
        Backfill,
        Success,
        Other
    }
}
