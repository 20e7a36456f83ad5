/*
 * Shows the progress screen for an ad being posted, and passes lifecycle calls, arguments and
 * transmission events to a PostInProgressPresenter built around this fragment. Arguments are
 * loaded in onCreate, the presenter is attached once the view exists and is started in onStart.
 * PostAdTransmissionEvent posts reach it on the main thread only while the fragment is resumed.
 * The public show and open methods are the surface the presenter is given: they switch between the
 * progress, error and cancelled states and open the completion screen.
 */
package com.ebay.app.postAd.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ebay.app.R
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.postAd.activities.PostCompleteActivity
import com.ebay.app.postAd.transmission.PostAdTransmissionEvent
import com.ebay.app.postAd.transmission.PostAdTransmissionEvent.PostAdError
import databinding.FragmentPostInProgressBinding
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import presenter.PostInProgressPresenter
import user.UserManager

class PostInProgressFragment : BaseFragment() {
    private var _binding: FragmentPostInProgressBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; any read outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Lazy, so the presenter is first built when onCreate loads the arguments.
     */
    private val presenter by lazy { PostInProgressPresenter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.loadArguments(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPostInProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be collected while the fragment itself
        // stays alive.
        _binding = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PostAdTransmissionEvent) {
        presenter.handleEvent(event)
    }

    override fun onStart() {
        presenter.start()
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        // Registration follows onResume and onPause, so events posted while the fragment is paused
        // are not delivered here.
        val eventBus = EventBus.getDefault()
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()
        val eventBus = EventBus.getDefault()
        // The isRegistered check avoids a second register call, which EventBus rejects with an
        // exception.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attach()
    }

    fun showError(postAdError: PostAdError?) {
        with(binding) {
            errorLayout.visibility = View.VISIBLE
            // Inside with(binding), this is the binding, which the retry handler uses to hide the
            // error layout.
            retryButton.setOnClickListener { onRetryClicked(postAdError, this) }
            viewAdButton.setOnClickListener { onViewAdClicked(postAdError) }
        }
    }

    fun showProgress(progressTitleText: String, progressSubTitleText: String) {
        // Showing progress also dismisses any error layout left by showError.
        binding.errorLayout.visibility = View.GONE
        binding.titleText.text = progressTitleText
        binding.subtitleText.text = progressSubTitleText
    }

    fun showUploadCancelled() {
        binding.titleText.text = getString(R.string.postAsyncCancelContent)
        binding.subtitleText.text = ""
        binding.progressIndicator.visibility = View.GONE
        binding.statusImage.setImageResource(R.drawable.ic_upload_cancelled_72dp)
    }

    fun openPostComplete(ad: Ad) {
        startActivity(PostCompleteActivity.newIntent(ad, UserManager.getInstance().user))
    }

    private fun onRetryClicked(postAdError: PostAdError?, viewBinding: FragmentPostInProgressBinding) {
        // Retry restarts posting through the service intent carried by the error and hides the
        // error panel at once.
        context?.startService(postAdError?.retryIntent())
        viewBinding.errorLayout.visibility = View.GONE
    }

    private fun onViewAdClicked(postAdError: PostAdError?) {
        context?.startActivity(postAdError?.viewAdIntent())
        // After handing off to the ad view, this screen closes.
        finish()
    }
}
