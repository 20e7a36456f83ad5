/*
 * Keeps the last ETag strings for categories and locations in the default preference store, with
 * each key tied to the current device locale so a locale change starts with no stored tag. Getters
 * return an empty string when nothing is stored; passing null to a setter removes the entry
 * instead of storing it.
 */
package app.prefs2

import android.content.Context
import java.util.Locale

class EtagCache {

    private val prefs = PreferenceStore()

    private fun getLocalizedEtag(name: String, context: Context): String {
        return prefs.getString(context, name + Locale.getDefault())
    }

    private fun setLocalizedEtag(name: String, newValue: String?, context: Context) {
        // The key is the name followed by the locale's string form, e.g. categoriesETag with en_US
        // gives categoriesETagen_US.
        val key = name + Locale.getDefault()
        if (newValue == null) {
            prefs.remove(context, key)
        } else {
            prefs.putString(context, key, newValue)
        }
    }

    fun getCategoriesEtag(context: Context) = getLocalizedEtag("categoriesETag", context)

    fun getLocationsEtag(context: Context) = getLocalizedEtag("locationsETag", context)

    fun setCategoriesEtag(newValue: String?, context: Context) {
        setLocalizedEtag("categoriesETag", newValue, context)
    }

    fun setLocationsEtag(newValue: String?, context: Context) {
        setLocalizedEtag("locationsETag", newValue, context)
    }

    companion object
}
