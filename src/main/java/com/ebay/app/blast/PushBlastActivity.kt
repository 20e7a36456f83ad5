/*
 * Shows a full-screen blast: it binds the layout to the view model's loaded blast, subscribes to
 * the view model's state stream and reacts to each state by loading a thumbnail, opening a web
 * page or finishing. The view model is built by BlastViewModelFactory when it is first read in
 * onCreate, and the subscription is held in a CompositeDisposable that onDestroy clears.
 * startTracking and stopTracking pass thumbnail show and close events to the same view model.
 */
package com.ebay.app.blast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.activities.WebViewActivity
import databinding.ActivityPushBlastBinding
import imageloader.GlideApp
import io.reactivex.disposables.CompositeDisposable
import state.BlastState
import viewmodel.BlastViewModelFactory
import viewmodel.BlastViewModelFactory.BlastViewModel

class PushBlastActivity : BaseActivity() {
    /**
     * createViewModelFactory runs only when the view model is first read, which happens in
     * onCreate.
     */
    private val viewModelLazy by viewModels<BlastViewModel> { createViewModelFactory() }
    private val viewModel: BlastViewModel get() = viewModelLazy
    private lateinit var binding: ActivityPushBlastBinding
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_push_blast)
        binding.viewModel = viewModel.loadBlast(this)
        binding.activity = this
        // The subscription is added before startTriggered, so anything the view model emits in
        // response can reach handleState.
        disposables.add(
            viewModel.displayState()
                .subscribe(this::handleState, this::onErrorValue)
        )
        viewModel.startTriggered(this)
    }

    override fun onDestroy() {
        // Clearing stops handleState from being called after the activity is destroyed.
        disposables.clear()
        super.onDestroy()
    }

    override fun getRootView(): View = binding.blastRoot

    private fun handleState(state: BlastState) {
        when (state) {
            is BlastState.ImageLoadedState -> loadImage(state.path)
            is BlastState.OpenWebState -> openWebView(state.trackingUrl, this)
            is BlastState.FinishedState -> finish()
        }
    }

    // Errors from the state stream are ignored.
    private fun onErrorValue(th: Throwable) = Unit

    private fun loadImage(url: String) {
        GlideApp.with(this)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.e)
            .X0()
            .placeholder(R.drawable.ic_blast_place_holder)
            .into(binding.thumbnail)
    }

    private fun openWebView(trackingUrl: Map<String, String>, context: Context) {
        val intent = Intent(this, WebViewActivity::class.java)
        // Every map entry becomes a string extra under the same key, and an empty map opens
        // WebViewActivity with no extras.
        trackingUrl.keys.forEach {
            intent.putExtra(it, trackingUrl[it])
        }
        context.startActivity(intent)
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return BlastViewModelFactory()
    }

    fun startTracking() {
        viewModel.trackThumbnailShow(this)
    }

    fun stopTracking() {
        viewModel.trackThumbnailClose(this)
    }
}
