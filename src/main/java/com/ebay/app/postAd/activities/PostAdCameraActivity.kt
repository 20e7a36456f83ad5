/*
 * Runs the camera screen used when posting an ad. onCreate builds the view binding, a horizontal
 * thumbnail strip and a Fotoapparat camera, then hands them to a CameraPresenter that drives the
 * rest through the CameraPresenter.View callbacks below. Button taps and menu items only forward
 * to presenter methods, and the presenter answers by calling back to show thumbnails, toggle the
 * done button, flash the preview or return results. Gallery picks come back through
 * onActivityResult under the same request code the picker was started with and go to the
 * presenter. The chosen paths are finally returned to the caller as a string list and the activity
 * finishes.
 */
package com.ebay.app.postAd.activities

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.load.engine.DiskCacheStrategy

import io.fotoapparat.Fotoapparat
import io.fotoapparat.selector.f_2
import io.reactivex.disposables.CompositeDisposable

import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.utils.CameraUtils
import com.ebay.app.common.utils.ImageFolderUtils
import com.ebay.app.imagepicker.image_library.Image

import camera.CameraPresenter
import thumbnails.ThumbnailAdapter
import animators.ThumbnailItemAnimator
import imageloading.ImageLoader
import imagepicker.ImagePicker
import bindings.PostAdCameraBinding

import java.io.File

class PostAdCameraActivity: BaseActivity(), CameraPresenter.View {
    private lateinit var camera: Fotoapparat
    private lateinit var adapter: ThumbnailAdapter
    private lateinit var presenter: CameraPresenter
    private lateinit var binding: PostAdCameraBinding

    private val disposables = CompositeDisposable()

    /**
     * Recomputed on every read; null when getExternalFilesDir returns null, as when shared storage
     * is unavailable, otherwise the folder ImageFolderUtils resolves under it for the app name.
     */
    private val imageFolder: File?
        get() = getExternalFilesDir(null)?.let { storageDir ->
            ImageFolderUtils.getFolder(storageDir, getString(R.string.app_name))
        }

    /**
     * Called from onStart, so it runs on every start; each setOnClickListener replaces the earlier
     * listener rather than adding a second one.
     */
    private fun bindClickListeners() {
        binding.captureButton.setOnClickListener { onCaptureClick(it) }
        binding.doneButton.setOnClickListener { onDoneClick(it) }
        binding.galleryButton.setOnClickListener { onGalleryClick(it) }
        binding.retakeButton.setOnClickListener { onRetakeClick(it) }
    }

    private fun onCaptureClick(v: View) {
        presenter.takePhoto()
    }

    private fun onDoneClick(v: View) {
        presenter.complete()
    }

    private fun onGalleryClick(v: View) {
        presenter.openGallery()
    }

    private fun onRetakeClick(v: View) {
        presenter.retake()
    }

    private fun initPresenter() {
        // A missing extra falls back to 1, which the presenter receives as its total image count.
        val totalImageCount = intent.getIntExtra("imageCount", 1)
        // Reads camera, so onCreate must construct the camera before calling this.
        presenter = CameraPresenter(this, camera, imageFolder, totalImageCount)
        presenter.thumbnailPath = CameraUtils.getCameraFolderImageThumbnailPath(baseContext)
    }

    private fun initThumbnailList() {
        // Starts empty; rows arrive later through showImages, and a tapped row hands its path to
        // the presenter.
        adapter = ThumbnailAdapter(ArrayList()) { onThumbnailSelected(it) }
        binding.thumbnailList.adapter = adapter
        binding.thumbnailList.overScrollMode = View.OVER_SCROLL_NEVER
        binding.thumbnailList.itemAnimator = ThumbnailItemAnimator()
        binding.thumbnailList.layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.HORIZONTAL, false)
        binding.thumbnailList.setNestedScrollingEnabled(false)
    }

    private fun onThumbnailSelected(imagePath: String) {
        presenter.selectThumbnail(imagePath)
    }

    private fun initToolbar() {
        // The title is blanked before the toolbar becomes the action bar so no app name shows on
        // this screen.
        binding.toolbar.title = ""
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.t(true)
        }
    }

    /*
    CameraPresenter.View methods
    */
    override fun returnSelectedImages(selectedImagePaths: MutableList<String>) {
        // Copied into an ArrayList because putStringArrayListExtra accepts only that type; the
        // caller reads the paths under this key.
        val intent = Intent().putStringArrayListExtra("SELECTED_IMAGES_CAMERA", ArrayList(selectedImagePaths))
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun showImages(imagePaths: MutableList<String>) {
        adapter.setImages(imagePaths)
        adapter.notifyDataSetChanged()
    }

    override fun showCaptureAnimation() {
        // Fades the preview from opaque to transparent over 150 ms, then the single reverse repeat
        // fades it back, so one flash lasts 300 ms and ends fully visible.
        AlphaAnimation(1.0f, 0.0f)
            .apply {
                duration = 150
                repeatCount = 1
                repeatMode = Animation.REVERSE
            }
            .also(binding.cameraTextureView::startAnimation)
    }

    override fun setDoneEnabled(enable: Boolean) {
        binding.doneButton.isEnabled = enable
        // Enabled clears any tint; disabled greys the button with gray55 so its state is visible.
        if (enable) {
            binding.doneButton.clearColorFilter()
        } else {
            binding.doneButton.setColorFilter(ContextCompat.getColor(baseContext, R.color.gray55))
        }
    }

    override fun launchImagePicker(maxImageCount: Int) {
        // Opens with nothing preselected and the camera option on; request code 4 must match the
        // branch in onActivityResult or the picks never reach the presenter.
        ImagePicker()
            .setMaxCount(maxImageCount)
            .setSelected(listOf())
            .setShowCamera(true)
            .start(this, 4)
    }

    override fun getRootView() = binding.postAdCameraRootView

    override fun showNoSdCardError() {
        Toast.makeText(this, getString(R.string.NoSDCardError), Toast.LENGTH_SHORT).show()
    }

    /*
    Overrides
    */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked: any return under code 4 whose intent carries SELECTED_IMAGES
        // is forwarded, and a null intent or missing extra is ignored.
        when(requestCode) {
            4 -> {
                data?.takeIf { it.hasExtra("SELECTED_IMAGES") }?.let { extraData ->
                    val rawImages: ArrayList<Image> = extraData.getSerializableExtra("SELECTED_IMAGES") as ArrayList<Image>
                    presenter.setSelectedImages(rawImages)
                }
            }
        }
        // The superclass still sees every result, handled here or not.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated first because the toolbar, thumbnail list and camera all read views from the
        // binding.
        binding = PostAdCameraBinding.inflate(layoutInflater).apply { setContentView(root) }
        initToolbar()
        initThumbnailList()

        camera = Fotoapparat(
            context = baseContext,
            view = binding.cameraTextureView,
            lensPosition = f_2.a()
        )
        // Click listeners are bound only in onStart, which runs after this, so no tap can reach
        // the presenter before it exists.
        initPresenter()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_bar_done, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home and done are consumed and return true; any other item falls through to the
        // superclass result.
        when {
            item.itemId == android.R.id.home -> finish()
            item.itemId == R.id.done -> presenter.confirmSelection()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onStart() {
        super.onStart()
        // camera.f here is paired with camera.g in onStop, so each start and stop cycle calls each
        // once.
        camera.f()
        bindClickListeners()
    }

    override fun onStop() {
        super.onStop()
        // clear disposes held subscriptions but keeps the container usable for the next start.
        disposables.clear()
        camera.g()
    }

    /**
     * Scrolls the image list to a specific thumbnail.
     * @param position Of the thumbnail to scroll to.
     */
    override fun scrollToThumbnail(position: Int) {
        binding.thumbnailList.w1(position)
    }

    /**
     * Loads the thumbnail at the given path into the capture button.
     * @param localPath Local path to the thumbnail.
     */
    override fun loadThumbnail(localPath: String) {
        ImageLoader.with(binding.captureButton)
                .load(File(localPath))
                .c()
                .diskCacheStrategy(DiskCacheStrategy.e)
                .into(binding.captureButton)
    }
}
