/*
 * Shows the ad's photos in a horizontally scrolling grid with an add button. Tapping the button or
 * the adapter's add callback sends an AddPhotoEvent through PostAdViewModelHelper.
 * PostAdPhotoPresenter drives the view through showPictures, clearPictures, setAddButtonText and
 * show. setPostAdHost must be called before the presenter has an ad to work with.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ebay.app.postAd.mvvm.viewmodels.PostAdViewModelHelper
import hosts.PostAdHost
import databinding.PostAdPhotoPreviewBinding
import events.AddPhotoEvent
import models.PostAdPicture
import adapters.PostAdPhotoAdapter
import presenters.PostAdPhotoPresenter

class PostAdPhotoPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), PostAdPhotoPresenter.View {
    /**
     * Reading this before setPostAdHost throws, because it is lateinit.
     */
    private lateinit var postAdHost: PostAdHost
    private val binding: PostAdPhotoPreviewBinding = PostAdPhotoPreviewBinding.inflate(LayoutInflater.from(context), this, true)
    private val presenter: PostAdPhotoPresenter = PostAdPhotoPresenter(this)
    private val adapter: PostAdPhotoAdapter = PostAdPhotoAdapter { openPhotoPicker() }

    init {
        setupRecyclerView()
        setupAddButtonListener()
    }

    private fun openPhotoPicker() {
        PostAdViewModelHelper.sendPhotoEvent(this, AddPhotoEvent())
    }

    private fun setupAddButtonListener() {
        binding.addButton.setOnClickListener { openPhotoPicker() }
    }

    private fun setupRecyclerView() {
        binding.photoRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.photoRecyclerView.adapter = adapter
        // Two spans with horizontal orientation give two rows that scroll sideways.
        binding.photoRecyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
    }

    fun setPostAdHost(host: PostAdHost) {
        this.postAdHost = host
        // Binding the posting ad lets the presenter push its pictures into this view.
        presenter.bindAd(this.postAdHost.postingAd)
    }

    override fun showPictures(pictures: List<PostAdPicture>) {
        adapter.setPictures(pictures)
        // The whole list is rebound after each replacement, not only the changed items.
        adapter.notifyDataSetChanged()
    }

    override fun setAddButtonText(text: Int) {
        binding.addButton.setText(text)
    }

    override fun clearPictures() {
        adapter.clear()
        adapter.notifyDataSetChanged()
    }

    override fun show() {
        visibility = View.VISIBLE
    }
}
