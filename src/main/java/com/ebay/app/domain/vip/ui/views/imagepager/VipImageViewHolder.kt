/*
 * Pager page that shows one ad image. bindViewModel must run first: it sets the lateinit view
 * model that bindImages uses, shows a cached default image if one exists, and starts observing
 * stateLiveData. bindImages asks the view model to post a VipImageState into stateLiveData. A
 * Local state then shows the cached bitmap or a no-image icon, and a Server state loads the URL
 * through ImageLoader2 with that bitmap as placeholder.
 */
package com.ebay.app.domain.vip.ui.views.imagepager

import databinding.VipImagePagerHolderBinding
import imageviewmodels.VipImageHolderViewModel
import imagestates.VipImageState
import logging.Logger
import imageloading.ImageLoader2
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.domain.vip.R
import com.velderex.utilities.ImageCache

class VipImageViewHolder(
    parent: ViewGroup,
    private val defaultImageUrl: String?
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.vip_image_pager_holder, parent, false)
) {

    private val binding by lazy { VipImagePagerHolderBinding.bind(itemView) }
    private lateinit var vipImageHolderViewModel: VipImageHolderViewModel
    /**
     * Handed to the view model in bindImages; states posted here reach stateObserver.
     */
    private val stateLiveData = MutableLiveData<VipImageState>()

    // A new observer is created on every access
    private val stateObserver: Observer<VipImageState>
        get() = Observer { state ->
            when (state) {
                is VipImageState.Local -> onLocalImage()
                is VipImageState.Server -> onServerImage(state)
            }
        }

    /**
     * Throws if bindViewModel has not run yet, since the view model is lateinit.
     */
    fun bindImages(position: Int, vipImages: List<String>) {
        vipImageHolderViewModel.loadImage(position, stateLiveData, vipImages)
    }

    /**
     * Set only in bindViewModel, from ImageCache. It stays null when defaultImageUrl is null or
     * not cached.
     */
    private var bitmap : Bitmap? = null

    private fun onServerImage(state: VipImageState.Server) {
        val placeholder: Bitmap? = bitmap
        val noImage = R.drawable.ic_no_image_vip
        val placeholderDrawable: BitmapDrawable?

        if (placeholder != null) {
            placeholderDrawable = BitmapDrawable(itemView.resources, placeholder)
        } else {
            placeholderDrawable = null
        }

        Logger.info("The bitmap ${state.imageUrl} in the server is chosen for the vip ad image")

        // noImage is passed as the fallback resource. The onLoaded callback switches the scale
        // type to FIT_CENTER, replacing the CENTER set when no cached bitmap existed.
        ImageLoader2.loadImage(itemView.context, state.imageUrl, binding.vipDetailImage, noImage, placeHolderDrawable = placeholderDrawable, onLoaded = {
            binding.vipDetailImage.scaleType = ImageView.ScaleType.FIT_CENTER
        })
    }

    private fun onLocalImage() {
        if (bitmap != null) {
            binding.vipDetailImage.setImageBitmap(bitmap)
        } else {
            binding.vipDetailImage.setImageResource(R.drawable.ic_no_image_vip)
        }
    }

    fun bindViewModel(viewModel: VipImageHolderViewModel) {
        this.vipImageHolderViewModel = viewModel

        // Load the default image while it's loading from the server
        defaultImageUrl?.let {
            val cachedBitmap = ImageCache.getBitmap(it)

            if (cachedBitmap != null) {
                Logger.info("The cached bitmap is chosen for the vip ad image")
                binding.vipDetailImage.setImageBitmap(cachedBitmap)
                bitmap = cachedBitmap
            }

        }

        Logger.debug(if (bitmap == null) "No default image $defaultImageUrl" else "Has default image $defaultImageUrl")

        binding.vipDetailImage.visibility = View.VISIBLE
        // CENTER shows an image unscaled in the middle, which suits the icon, while FIT_CENTER
        // scales a cached photo to fit the page.
        binding.vipDetailImage.scaleType = if (bitmap == null) ImageView.ScaleType.CENTER else ImageView.ScaleType.FIT_CENTER
        stateLiveData.observeForever(stateObserver)
    }
}
