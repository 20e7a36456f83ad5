/*
 * Reads and writes A/B test settings stored under fixed keys in a default PreferenceStore. It also
 * combines the AbTestState label and tag with a caller-supplied GCP value into one
 * semicolon-separated tag string.
 */
package app.prefs

import abtest.AbTestState
import android.content.Context
import app.prefs2.PreferenceStore
import com.velderex.utilities.appendSeparator
import com.velderex.utilities.removeLastSegment

class AbTestPrefs(private val context: Context) {

    private val prefs = PreferenceStore()

    val forcedOptions: String
        get() = prefs.getString(context, "abTestForcedOptions")

    val group: String
        get() = prefs.getString(context, "abTestGroup")

    val dfpGroups: List<String>?
        get() = prefs.getStringList(context, "DfpAbTestGroups")

    val libertyVariation: String
        get() = prefs.getString(context, "LibertyTestVariation")

    fun setForcedOptions(options: String) {
        prefs.putStringImmediately(context, "abTestForcedOptions", options)
    }

    fun setGroup(group: String) {
        prefs.putStringImmediately(context, "abTestGroup", group)
    }

    /**
     * Joins the label, the tag and gcpEnabled in that order. The first two each go through
     * appendSeparator with ";", and removeLastSegment with ";" is applied to the whole joined
     * string, not to each part.
     */
    fun buildAbTestTag(gcpEnabled: String): String {
        val label = AbTestState.label.appendSeparator(";")
        val tag = AbTestState.tag.appendSeparator(";")
        return "$label$tag$gcpEnabled".removeLastSegment(";")
    }

    companion object
}
