package com.ebay.app.domain.homepagefeed.ui.adapters.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the view holders a HomeFeedItem creates.
 */
abstract class HomeFeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
