package adcard

import android.view.View
import app.adcard.AdViewHolder
import com.ebay.app.common.models.AdInterface

/**
 * Footer row shown while the next page of an ad list loads (layout loading_more_footer). It is
 * bound with null and shows the layout's progress as inflated.
 */
class LoadingFooterHolder(view: View) : AdViewHolder<AdInterface>(view)
