/*
 * Creates a RecyclerView row from a loading layout, inflated against the parent without attaching
 * it, since RecyclerView adds rows itself.
 */
package com.velderex.uicomponents.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velderex.uicomponents.R

class LoadingAdViewHolder(
    parent: ViewGroup,
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.loading_ad_list_view_holder, parent, false)
)
