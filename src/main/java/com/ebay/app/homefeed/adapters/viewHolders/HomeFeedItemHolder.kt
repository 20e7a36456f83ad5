package com.ebay.app.homefeed.adapters.viewHolders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the view holders a HomeFeedItem creates.
 */
abstract class HomeFeedItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
