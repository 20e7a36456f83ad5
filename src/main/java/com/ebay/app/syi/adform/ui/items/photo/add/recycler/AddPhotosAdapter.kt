/*
 * Feeds a RecyclerView from a list of image URL strings, where an empty string becomes an
 * add-photo tile and any other string becomes a photo tile, one of which may carry the main-photo
 * label. Taps are not handled here but written into the two shared state flows: an add tile sets
 * the dialog flag to true, and a photo tile publishes its URL. The owner reads those flows and
 * replaces `images` to change what is shown.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ebay.app.syi.R

import image.loading.ImageLoader

import kotlinx.coroutines.flow.MutableStateFlow

class AddPhotosAdapter(
    private val goToImageDetail: MutableStateFlow<String>,
    private val showAddingPhotoDialogState: MutableStateFlow<Boolean>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var images: List<String> = emptyList()
        set(data) {
            // Every assignment redraws all rows, even if the new list is equal to the old one.
            field = data
            notifyDataSetChanged()
        }

    override fun getItemCount() = images.size

    /**
     * Emptiness is checked before main-ness: for ["", "a", "b"], position 0 is EMPTY_VIEW,
     * position 1 is MAIN_PHOTO_VIEW because slot 0 is empty, and position 2 is PHOTO_VIEW.
     */
    override fun getItemViewType(position: Int): Int {
        val isMainItem = when {
            position == 0 -> true
            position == 1 && images.getOrNull(0).isNullOrEmpty() -> true
            else -> false
        }

        val isEmptyItem = images[position].isEmpty()

        return when {
            isEmptyItem -> EMPTY_VIEW
            isMainItem -> MAIN_PHOTO_VIEW
            else -> PHOTO_VIEW
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AddPhotoViewHolder -> holder.bindAddClick {
                // A StateFlow ignores a value equal to its current one, so a second tap while the
                // flag is still true emits nothing new.
                showAddingPhotoDialogState.value = true
            }
            is PhotoViewHolder -> holder.bind(
                images[position],
                photoDetailsCallback = {
                    goToImageDetail.value = it
                },
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            EMPTY_VIEW -> LayoutInflater.from(parent.context).inflate(
                R.layout.item_add_photo, parent, false
            ).run(::AddPhotoViewHolder)
            // Both photo types share one layout, and only the main flag passed to the holder
            // differs.
            PHOTO_VIEW, MAIN_PHOTO_VIEW -> LayoutInflater.from(parent.context).inflate(
                R.layout.item_photo, parent, false
            ).run { PhotoViewHolder(this, viewType == MAIN_PHOTO_VIEW) }
            else -> throw IllegalStateException("View type not implemented")
        }
    }

    class AddPhotoViewHolder(parent: View) : RecyclerView.ViewHolder(parent) {
        fun bindAddClick(addCallback: () -> Unit) {
            itemView.setOnClickListener {
                addCallback()
            }
        }
    }

    class PhotoViewHolder(parent: View, private val isMain: Boolean) :
        RecyclerView.ViewHolder(parent) {
        fun bind(imageUrl: String, photoDetailsCallback: (String) -> Unit) {
            itemView.setOnClickListener {
                photoDetailsCallback(imageUrl)
            }
            itemView.findViewById<ImageView>(R.id.itemPhoto).apply {
                clipToOutline = true
                ImageLoader.load(context, imageUrl, this)
            }
            // The label is set on every bind, so a reused holder never keeps a stale visibility.
            setMainLabelVisible(isMain)
        }
        fun setMainLabelVisible(visible: Boolean){
            itemView.findViewById<View>(R.id.itemMainPhotoText).visibility =
                if (visible) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private const val EMPTY_VIEW = 0
        private const val PHOTO_VIEW = 1
        private const val MAIN_PHOTO_VIEW = 2
    }
}
