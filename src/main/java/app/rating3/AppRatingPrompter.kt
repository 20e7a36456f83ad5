/*
 * Shows the Play in-app review prompt only when a remotely configured JSON setting has enabled set
 * to true. The review info request is asynchronous, so the launch happens later, in the completion
 * listener.
 */
package app.rating3

import android.app.Activity
import app.remoteconfig.RemoteConfigFetcher
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.JsonSyntaxException
import com.google.gson.Gson

fun showAppRatingPrompt(activityContext: Activity) {
	val overrides = RemoteConfigFetcher.instance.overrides
	val reviewSettingsJson = overrides.getStringValue(activityContext, "jsonAppRatingsSettings")
	if (reviewSettingsJson.isEmpty()) { return }

	// malformed settings are treated as if the prompt were disabled
	val reviewSettings = try {
		Gson().fromJson(reviewSettingsJson, InAppReviewJsonRemoteConfig::class.java)
	} catch (e: JsonSyntaxException) {
		null
	}
	// A null parse result, a missing enabled field and false all return here; only an explicit
	// true goes on.
	if (reviewSettings?.enabled != true) { return }

	val manager = ReviewManagerFactory.create(activityContext)

	manager.requestReviewFlow().apply {
		addOnCompleteListener {
			onReviewFlowComplete(activityContext, manager, it)
		}
	}
}

private fun onReviewFlowComplete(activity: Activity,
                                 manager: ReviewManager,
                                 task: Task<ReviewInfo>) {
	if (task.isSuccessful) {
		// We got the ReviewInfo object
		val reviewInfo = task.result
		// The activity may have finished while the request was running, so the flow is not
		// launched into it.
		if (activity.isFinishing || activity.isDestroyed || reviewInfo == null) { return }

		manager.launchReviewFlow(activity, reviewInfo)
	}
}
