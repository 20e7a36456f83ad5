/*
 * Reads two boolean preference flags and reports the feature as enabled when either one is true.
 * It also reads strings from a second, separate preference store. Both stores have default names,
 * so a caller can pass its own PreferenceStore instances instead.
 */
package app.ebay

import android.content.Context
import app.prefs2.PreferenceStore

class DfpConfig(
    private val context: Context,
    private val ebayPrefs: PreferenceStore = PreferenceStore("GumtreeDfpPreferences"),
    private val ebaySearchPrefs: PreferenceStore = PreferenceStore(SEARCH_KEYWORDS_PREFS_NAME),
) {

    private fun isDfpEnvQa(): Boolean {
        return ebayPrefs.getBoolean(context, "dfpEnvQa")
    }

    private fun isDfpTest(): Boolean {
        return ebayPrefs.getBoolean(context, "IsDfpTest")
    }

    /**
     * Reads from the search keywords store using the Context passed in, not the one held by the
     * class.
     */
    fun getString(context: Context, key: String, defValue: String): String {
        return ebaySearchPrefs.getString(context, key, defValue)
    }

    fun isDfpEnabled(): Boolean {
        return isDfpTest() || isDfpEnvQa()
    }

    companion object {
        private val SEARCH_KEYWORDS_PREFS_NAME = "EbaySearchKeywordsPrefs"
    }
}
