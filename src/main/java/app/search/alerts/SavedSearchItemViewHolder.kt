/*
 * Shows the alert summary in a saved search row: a bell icon and one line of text, both tinted by
 * whether any alert destination is active. bind lets the parent holder fill the row first. When
 * the search has destinations, bindAlertDestinations takes the frequency from the first active
 * destination. It builds the text through getAlertText and getFrequencyName, then colors the icon
 * and text with getStatusColor.
 */
package app.search.alerts

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.ebay.app.R
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter
import com.ebay.app.common.utils.UiUtils
import com.ebay.app.search.adapters.SearchListRecyclerViewAdapter
import com.ebay.app.search.savedSearch.models.SavedSearch
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType
import com.velderex.uicomponents.R.color
import java.util.Locale

internal class SavedSearchItemViewHolder(itemView: View, itemClickListener: BaseRecyclerViewAdapter.ItemClickListener?, adapter: SearchListRecyclerViewAdapter<*>) : SearchViewHolder(itemView, itemClickListener, adapter) {
    private val bellIcon: Drawable?
    private fun getStatusColor(frequency: String?, alertDestinations: List<SavedSearchAlertType>): Int {
        // Any destination that is not INACTIVE counts, so a mix of active and inactive
        // destinations still gets the brand color.
        val isActive: Boolean =
            alertDestinations.any(
                {item -> item.statusType != SavedSearchAlertType.StatusType.INACTIVE}
            )
        return if (isActive) ContextCompat.getColor(this.context, color.horizontal_brand_primary_dark) else ContextCompat.getColor(this.context, R.color.global_type_light)
    }

    private fun getFrequencyName(frequency: String?): String {
        // Finds the frequency's index in AlertFrequencyLengths, ignoring case, and returns the
        // name at the same index in AlertFrequencyNames, so both arrays must stay in the same
        // order.
        val frequencyIds = context.resources.getStringArray(R.array.AlertFrequencyLengths)
        var i = 0
        for (freq in frequencyIds) {
            if (freq.equals(frequency, ignoreCase = true)) {
                return context.resources.getStringArray(R.array.AlertFrequencyNames).get(i);
            }
            i++
        }
        // When nothing matches, including a null frequency, the fallback string is formatted with
        // the raw value.
        return context.getString(R.string.UnknownSavedSearchFrequency, frequency)
    }

    private fun getAlertText(
        frequency: String?,
        alertDestinations: List<SavedSearchAlertType>,
        alertStatus: SavedSearchAlertType.StatusType?
    ): String? {
        // Checked first, so a list where every destination is INACTIVE always shows the "no
        // alarms" text.
        val noSavedSearchAlerts =
            alertDestinations.all (
                    { item -> item.statusType == SavedSearchAlertType.StatusType.INACTIVE}
            )


        // True only when every destination is ACTIVE; the mixed case below names the single active
        // channel instead.
        val isActive: Boolean =
            alertDestinations.all (
                { item -> item.statusType == SavedSearchAlertType.StatusType.ACTIVE }
            )
        return if (noSavedSearchAlerts) {
            context.getString(R.string.no_alarms_set)
        } else if (isActive) {
            context.getString(
                R.string.alarms_list_row_second_line2,
                getFrequencyName(frequency)
            )
        } else {
            // Uses the first ACTIVE destination's enum name, so PUSH_NOTIFICATION becomes "App"
            // after the replace, lowercase and capitalize steps. Returns null if no destination is
            // ACTIVE.
            alertDestinations.firstOrNull { item ->
                item.statusType == SavedSearchAlertType.StatusType.ACTIVE
            }?.let { alert ->
                context.getString(
                    R.string.alarms_list_row_second_line1,
                    alert.destinationType
                        .name
                        .replace("PUSH_NOTIFICATION", "App")
                        .lowercase(Locale.ROOT)
                        .capitalize(Locale.ROOT),
                    getFrequencyName(frequency)
                )
            }
        }
    }

    private fun bindAlertDestinations(alertDestinations: List<SavedSearchAlertType>) {
        val alertTextView = alertTextView ?: return
        // The frequency is null when no destination is ACTIVE.
        val frequency = alertDestinations.firstOrNull { item ->
            item.statusType == SavedSearchAlertType.StatusType.ACTIVE
        }?.frequency
        // Indexing element 0 relies on bind passing only non-empty lists.
        val alertStatus = alertDestinations[0].statusType
        alertTextView.text = getAlertText(frequency, alertDestinations, alertStatus)
        if (bellIcon != null) {
            val h = bellIcon.intrinsicHeight
            val w = bellIcon.intrinsicWidth
            // setCompoundDrawables draws with the drawable's current bounds, so they are set here
            // from its intrinsic size.
            bellIcon.setBounds(0, 0, w, h)
            val padding: Int = UiUtils.dpToPxFromContext(this.context, 5)
            alertTextView.compoundDrawablePadding = padding
        } else {
            alertTextView.compoundDrawablePadding = 0
        }
        bellIcon?.setTint(getStatusColor(frequency, alertDestinations))
        alertTextView.setCompoundDrawables(bellIcon, null, null, null)
        alertTextView.setTextColor(getStatusColor(frequency, alertDestinations))
    }

    public override fun bind(item: SavedSearch) {
        super.bind(item)
        val alertDestinations = item.getDestinations()
        // Null or empty destinations skip alert binding entirely, which also protects the index
        // access in bindAlertDestinations.
        if (!alertDestinations.isNullOrEmpty()) {
            bindAlertDestinations(alertDestinations)
        }
    }

    init {
        // mutate gives this holder its own drawable state, so setTint does not recolor the same
        // bell resource elsewhere.
        bellIcon = ContextCompat.getDrawable(context, R.drawable.ic_bell_white)?.mutate()
    }
}
