package app.config4

/**
 * Resolver responsible for determining which locale or site URL should be used
 * within the application. It reads values from [AppConfig] and applies special
 * handling depending on whether the current locale is French.
 *
 * @property appConfig Source of configuration data such as selected location or terms URL.
 */
class LocaleSiteResolver(private val appConfig: AppConfig = AppConfig.getInstance()) {

	/**
	 * Resolves the site or locale URL to use.
	 *
	 * @return The selected location when the current locale is French (and a selected
	 * location is available). Otherwise it returns the terms URL.
	 */
	fun resolveLocale(): String {
		val selectedLocation = appConfig.selectedLocation
		val localeTag = appConfig.localeTag
		// Any tag starting with "fr", such as "fr-CA", qualifies. A null tag, or a null or blank
		// selected location, falls back to the terms URL.
		return if (localeTag?.startsWith("fr") == true && !selectedLocation.isNullOrBlank()) {
			selectedLocation
		} else {
			appConfig.termsUrl
		}
	}
}
