package app.search5

import app.config4.AppConfig
import com.ebay.app.common.models.ad.SupportedValue

/**
 * Limits and defaults the site applies to user input and ad editing.
 */
class ConfigLimits private constructor() {
    companion object {
        private val sharedInstance: ConfigLimits by lazy { ConfigLimits() }

        @JvmStatic
        fun getInstance(): ConfigLimits = sharedInstance

        /** Longest name a user can enter in contact and registration forms. */
        private const val MAX_NAME_LENGTH = 50
    }

    fun getMaxNameLength(): Int = MAX_NAME_LENGTH

    /**
     * Categories whose ads cannot be edited from the app: the site's restricted categories (jobs,
     * real estate, community and services).
     */
    fun getEditBlockedCategoryIds(): Collection<String> = AppConfig.getInstance().restrictedCategoryIds

    /**
     * Price type given to a fetched ad that has none. The site configures no default, so ads keep
     * their empty price type.
     */
    fun getDefaultPriceType(): SupportedValue? = null
}
