/*
 * Turns a list of photo path strings into RecyclerView items, where an empty string marks an "add
 * photo" tile and any other string is a photo. One photo is labelled as the main photo: the first
 * entry, or the second entry when the first is empty. Clicks do not call back into the owner. They
 * write into the two MutableStateFlows passed to the constructor, and whoever collects those flows
 * reacts to them.
 */
package com.ebay.app.syi.local.ui.items.photo.add.recycler

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.syi.R
import imageloader.ImageLoader
import kotlinx.coroutines.flow.MutableStateFlow

class AddPhotosAdapter(
    private val goToImageDetail: MutableStateFlow<String?>,
    private val showAddingPhotoDialogState: MutableStateFlow<Boolean>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every replacement rebinds the whole list, since no diff is computed.
     */
    var photos: List<String> = listOf()
        set(data) {
            field = data
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int): Int {
        // For example, with ["", "a", "b"], position 0 is the add tile, 1 is the main photo and 2
        // is regular. With ["a", "b"], 0 is main and 1 is regular.
        val isFirstPhotoMissingOrEmpty = when(position) {
            0 -> true
            1 -> photos.firstOrNull().isNullOrEmpty()
            else -> false
        }

        return when {
            // The empty check comes first, so an empty entry at position 0 or 1 becomes the add
            // tile, not the main photo.
            photos[position].isEmpty() -> VIEW_TYPE_ADD_PHOTO
            isFirstPhotoMissingOrEmpty -> VIEW_TYPE_MAIN_PHOTO
            else -> VIEW_TYPE_REGULAR_PHOTO
        }
    }

    override fun getItemCount(): Int = photos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        VIEW_TYPE_ADD_PHOTO -> AddPhotoViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_add_photo, parent, false)
        )
        VIEW_TYPE_MAIN_PHOTO,
        VIEW_TYPE_REGULAR_PHOTO -> PhotoViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_photo, parent, false),
            viewType == VIEW_TYPE_MAIN_PHOTO
        )
        else -> throw IllegalStateException("View type not implemented")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (holder) {
        is AddPhotoViewHolder -> holder.bind {
            // A StateFlow does not emit a value equal to its current one. If the value is already
            // true, collectors are not notified again until something resets it to false.
            showAddingPhotoDialogState.value = true
        }
        is PhotoViewHolder -> holder.bind(photos[position], position) {
            // The same rule applies here: tapping the same path twice emits only once, unless the
            // value is reset to null in between.
            goToImageDetail.value = it
        }
        else -> Unit
    }

    @SuppressLint("ClickableViewAccessibility")
    class PhotoViewHolder(parent: View, private val mainPhoto: Boolean): RecyclerView.ViewHolder(parent) {

        fun bind(imageUrl: String, position: Int, photoDetailsCallback: (String) -> Unit) {
            itemView.setOnClickListener {
                photoDetailsCallback(imageUrl)
            }

            val imageView = itemView.findViewById<ImageView>(R.id.itemPhoto)

            imageView.apply {
                // Clips the loaded image to the view's outline, so the image follows the shape of
                // its background.
                clipToOutline = true
            }

            ImageLoader.loadImage(imageView, imageUrl)
            setMainPhotoVisible(mainPhoto)
        }
        fun setMainPhotoVisible(visible: Boolean) {
            itemView.findViewById<View>(R.id.itemMainPhotoText)
                .visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    class AddPhotoViewHolder(parent: View): RecyclerView.ViewHolder(parent) {
        fun bind(addCallback: () -> Unit) {
            itemView.setOnClickListener {
                addCallback()
            }
        }
    }

    companion object {
        /**
         * onCreateViewHolder throws for any view type other than these three.
         */
        private const val VIEW_TYPE_ADD_PHOTO = 0
        private const val VIEW_TYPE_REGULAR_PHOTO = 1
        private const val VIEW_TYPE_MAIN_PHOTO = 2
    }
}
