package adcard

import android.view.View
import app.adcard.AdViewHolder
import com.ebay.app.common.models.AdInterface

/**
 * Row of the extended-search info item in ad lists (layouts ad_list_extended_search_info and its
 * _ab_test variant). It hosts the inflated layout and binds no item data.
 */
class ExtendedSearchInfoHolder(view: View) : AdViewHolder<AdInterface>(view)
