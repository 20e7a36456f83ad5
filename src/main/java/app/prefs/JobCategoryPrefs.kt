/*
 * Remembers a list of job category ids and answers whether a given id is in it.
 */
package app.prefs

import android.content.Context
import app.prefs2.PreferenceStore

class JobCategoryPrefs(private val context: Context) {

    private val prefs = PreferenceStore()

    /**
     * Returns false when no list is stored.
     */
    fun hasJobCategory(id: String): Boolean =
        prefs.getStringList(context, "JobCategoryIds")?.any { it == id } ?: false

    /**
     * Null or empty input is ignored, so the previously stored list stays in place.
     */
    fun setJobCategories(ids: List<String>?) {
        ids?.takeUnless { it.isEmpty() }?.let {
            prefs.putStringList(context, "JobCategoryIds", it)
        }
    }

    companion object
}
