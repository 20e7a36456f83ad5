/*
 * Passes category checks and saves through to JobCategoryPrefs; a null id list goes to
 * setJobCategories unchanged.
 */
package categorypreferences

import app.prefs.JobCategoryPrefs

class CategoryPreferencesWrapper(private val categoryPreferences: JobCategoryPrefs) {

    fun isSelected(id: String): Boolean =
        categoryPreferences.hasJobCategory(id)

    fun saveCategories(ids: List<String>?) {
        categoryPreferences.setJobCategories(ids)
    }
}
