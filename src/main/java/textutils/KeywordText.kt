package textutils

/** The search keyword, or null when there is none (null or blank). */
fun keywordOrNull(keyword: String?): String? = keyword?.takeIf { it.isNotBlank() }
