/*
 * Finds the PostAdViewModel of the PostAdHostActivity behind a view or activity, then posts an
 * event on the matching bus of its PostAdEventHub or sets its vin. If the context is not a
 * PostAdHostActivity, it logs an IllegalStateException at info level and the call does nothing.
 */
package com.ebay.app.postAd.mvvm.viewmodels

import android.app.Activity
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelLazy
import activities.PostAdHostActivity
import eventhub.CategoryFilterRequest
import eventhub.CheckEvent
import eventhub.CreateEvent
import eventhub.DetailsEvent
import eventhub.PhotoEvent
import eventhub.PostAdEventHub

/**
 * Helper to send events to the host activity's PostAdViewModel from views and activities.
 */
object PostAdViewModelHelper {
    private fun getModelFromView(view: View): PostAdEventHub? {
        val viewModel = getViewModelFromView(view)

        return viewModel?.eventHub
    }

    private fun getViewModelFromView(view: View): PostAdViewModel? {
        // The view's context must itself be the host activity. A context wrapping it fails the
        // cast and takes the logging path.
        return (view.context as? PostAdHostActivity)?.let {
            getViewModelFromActivity(it)
        } ?: run {
            logMissingActivity()
            null
        }
    }

    private fun getViewModelFromActivity(activity: PostAdHostActivity): PostAdViewModel =
            ViewModelLazy(PostAdViewModel::class, { activity.viewModelStore }, { activity.defaultViewModelProviderFactory }, { activity.defaultViewModelCreationExtras }).value

    private fun logMissingActivity() {
        Log.i("PostAdViewModelHelper", "", IllegalStateException("Cannot find PostActivity"))

    }

    @JvmStatic
    fun sendCreateEvent(view: View) {
        getModelFromView(view)?.createBus()?.post(CreateEvent())
    }

    @JvmStatic
    fun sendEventFromActivity(activity: Activity, event: CategoryFilterRequest) {
        (activity as? PostAdHostActivity)?.let {
            // This does the same as sendEventFromView, but starts from an activity instead of a
            // view.
            getViewModelFromActivity(it).eventHub.eventBus().post(event)
        } ?: logMissingActivity()
    }

    @JvmStatic
    fun sendEventFromView(view: View, event: CategoryFilterRequest) {
        getModelFromView(view)?.eventBus()?.post(event)
    }

    @JvmStatic
    fun sendCheckEvent(view: View) {
        getModelFromView(view)?.checkBus()?.post(CheckEvent())
    }

    @JvmStatic
    fun sendDetailsEvent(view: View) {
        getModelFromView(view)?.detailsBus()?.post(DetailsEvent())
    }

    @JvmStatic
    fun sendPhotoEvent(view: View, event: PhotoEvent) {
        getModelFromView(view)?.photoBus()?.post(event)
    }

    @JvmStatic
    fun setVin(view: View, vin: String?) {
        // A null vin is stored as an empty string.
        getViewModelFromView(view)?.vin = vin ?: ""
    }
}
