package categorylanding

import androidx.annotation.StringRes

/*
 * The rows of a category landing screen as CategoryLandingScreenSpec lists them, each for the
 * category id it is listed under. Only that spec refers to them (no screen reads the landing
 * config), so they hold their values and declare nothing more.
 */

/** The screen's header row, at [position]. */
data class HeaderItem(val position: Int, val categoryId: String)

/** The user's own ads in the category, from the two named ad lists. */
data class MyAdsRepository(val primaryRepository: String, val secondaryRepository: String, val categoryId: String)

/** The search bar row. */
class SearchBarItem

/** The banner row. */
data class BannerItem(val categoryId: String)

/** A native ad slot, the [slot]-th on the screen. */
data class AfsNativeDependency(val slot: Int, val categoryId: String)

/** A titled list of the category's ads from the named ad list, showing [count] of them. */
data class CategoryNode(@StringRes val titleResId: Int, val repository: String, val count: Int, val categoryId: String)

/** The footer row. */
class FooterItem private constructor() {
    companion object {
        @JvmStatic
        fun create(): FooterItem = FooterItem()
    }
}
