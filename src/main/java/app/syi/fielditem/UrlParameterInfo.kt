package app.syi.fielditem

/**
 * Holds a URL and the map of its parameters.
 */
data class UrlParameterInfo(
    val url: String,
    val parameterMap: Map<String, String>
)
