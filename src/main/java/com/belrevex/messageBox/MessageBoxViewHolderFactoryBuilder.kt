/*
 * Holds two lambdas and wraps them in a ViewHolderFactory through createFactory(): one maps a
 * ConversationItem to a view type, and the other builds a BaseViewHolder for a view type. Both
 * defaults return null for every input, so an unconfigured factory yields no view type and no
 * holder.
 */
package com.belrevex.messageBox

import android.view.LayoutInflater
import android.view.ViewGroup
import com.belrevex.messageBox.adapters.viewHolders.BaseViewHolder
import com.belrevex.messageBox.models.ConversationItem

/**
 * DSL for creation of a [ViewHolderFactory]
 */
class MessageBoxViewHolderFactoryBuilder {
    /**
     * lambda that maps items to an viewType
     */
    var getItemViewType: (ConversationItem) -> Int? = { _ -> null }

    /**
     * lambda that creates a [BaseViewHolder]
     */
    var onCreateViewHolder: (LayoutInflater, ViewGroup, Int) -> BaseViewHolder? = { _, _, _ -> null }

    /**
     * assembles a [ViewHolderFactory]
     */
    fun createFactory() =
        object : ViewHolderFactory {
            override fun getItemViewType(data: ConversationItem): Int? {
                return this@MessageBoxViewHolderFactoryBuilder.getItemViewType.invoke(data)
            }

            override fun createViewHolder(
                layoutInflater: LayoutInflater,
                parent: ViewGroup,
                viewType: Int
            ): BaseViewHolder? {
                // The property is read at call time, so replacing onCreateViewHolder after
                // createFactory() changes what this factory creates.
                return this@MessageBoxViewHolderFactoryBuilder.onCreateViewHolder.invoke(layoutInflater, parent, viewType)
            }
        }
}
