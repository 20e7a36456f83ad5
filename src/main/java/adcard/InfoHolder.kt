package adcard

import android.view.View
import app.adcard.AdViewHolder
import com.ebay.app.common.models.AdInterface

/**
 * Row of an info item in ad lists (layout ad_list_info). It hosts the inflated layout and binds no
 * item data.
 */
class InfoHolder(view: View) : AdViewHolder<AdInterface>(view)
