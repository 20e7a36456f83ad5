/*
 * Posts queued ad events: each event's dirty pictures are uploaded one after another with RxJava,
 * then the ad is posted through AdPoster, and the result drives notifications, the My Ads
 * repository, metrics and analytics. Control runs resumePost or retryPost, then dispatchEvent on
 * the executor, then startPost, then uploadDirtyImages or straight to completePost, then
 * handlePostResult, then processNextEvent, which starts the next queued event or stops the
 * service. The counters, currentEvent and failedPictures describe the single event in flight and
 * are reset or cleared per event. The queue's current ad is set while an event is in flight and
 * cleared when its result is handled or the service stops.
 */
package com.ebay.app.postAd.transmission

import android.app.Service
import android.text.TextUtils
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.data.ApiProxy
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.AdPictureList
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.app.common.utils.UploadMetrics
import com.ebay.app.myAds.repositories.MyAdsRepository
import com.ebay.app.postAd.config.PostConfig
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.crashlytics.CrashlyticsWrapper
import drafts.DraftAdRepository
import errors.ApiError
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import tracking.AnalyticsTracker
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Only view is required; every other collaborator defaults to a shared instance or a new object,
 * and view receives the busy and shutdown calls.
 */
class PostAdServicePresenter(
    private val view: ServiceWakeLock,
    private val postAdQueue: PostAdQueue = PostAdQueue.getInstance(),
    private val postSystemNotifier: PostSystemNotifier = DefaultPostSystemNotifier(),
    private val apiProxyInterface: ApiProxyInterface = ApiProxy.getInstance(),
    private val executor: Executor = Executors.newSingleThreadExecutor(),
    private val appInstance: AppContextHolder = AppContextHolder.getInstance(),
    private val adPoster: AdPoster = AdPoster(),
    private val myAdsRepository: MyAdsRepository = MyAdsRepository.getInstance(),
    private val imageTaskScheduler: Scheduler = Schedulers.io(),
    private val draftAd: DraftAdRepository = DraftAdRepository.getInstance(),
    private val analyticsBuilder: AnalyticsBuilder = AnalyticsBuilder(),
    private val postConfig: PostConfig = PostConfig.get()
) {
    /**
     * The event being processed; the tracking and notification helpers read it and skip their work
     * when it is null.
     */
    private var currentEvent: PostAdEvent? = null
    /**
     * These counts are set by recordImageCounts at the start of each event; only
     * uploadedImageCount changes afterwards, once per successful upload.
     */
    private var totalImageCount = 0
    private var cleanImageCount = 0
    private var uploadedImageCount = 0
    private var dirtyImageCount = 0
    /**
     * Set by resumePost when nothing was queued, so retryPost knows the pipeline is not running
     * and must start it or stop the service itself.
     */
    private var stopWhenIdle = false
    private var imageUploadSubscription: Disposable? = null
    /**
     * Pictures whose upload failed after its retry; cleared after every post attempt, whatever the
     * outcome.
     */
    private val failedPictures = AdPictureList()
    private val uploadMetrics = UploadMetrics()

    /**
     * Looks the event up by key, appends the retry pictures and re-queues it. When the service is
     * idle it clears the flag and dispatches whatever removeAndMakeCurrent returns, then returns
     * early.
     */
    fun retryPost(retryKey: String?, retryPictures: AdPictureList?) {
        if (!TextUtils.isEmpty(retryKey)) {
            var eventToRetry = retryKey?.let { postAdQueue.findEvent(it) }

            if (eventToRetry != null) {
                addRetryPictures(eventToRetry, retryPictures)

                postAdQueue.add(eventToRetry)

                if (stopWhenIdle) {
                    stopWhenIdle = false
                    eventToRetry = postAdQueue.removeAndMakeCurrent()
                    eventToRetry?.let { dispatchEvent(it) }
                    return
                }
            }
        }

        // Reached with an empty key, an unknown event, or a running service; only an idle service
        // is stopped, while a running one later reaches the re-queued event through
        // processNextEvent.
        if (stopWhenIdle) {
            stopService()
        }
    }

    /**
     * Prefers an event already marked current in the queue, then the next queued one; with neither
     * it only records idleness and does not stop the service.
     */
    fun resumePost() {
        if (postAdQueue.currentAd != null) {
            val eventToPost = postAdQueue.currentAd
            dispatchEvent(eventToPost)
        } else if (postAdQueue.size() > 0) {
            val eventToPost = postAdQueue.removeAndMakeCurrent()
            dispatchEvent(eventToPost)
        } else {
            stopWhenIdle = true
        }
    }

    fun addPostAdEvent(postAdEvent: PostAdEvent) {
        // Shares the lock with processNextEvent, so assigning the notification id and queuing
        // cannot interleave with a dequeue.
        synchronized(this) {
            postAdEvent.setNotificationId(postSystemNotifier.nextNotificationId())
            postAdQueue.add(postAdEvent)
        }
    }

    /**
     * Builds a new Throwable instead of rethrowing so the crash report carries the path, file size
     * and this event's counters.
     */
    private fun reportUploadFailure(picture: AdPicture, throwable: Throwable) {
        val imageFile = File(picture.localPath)

        val errorReport = Throwable(
            "Image upload failed: error=${throwable.message}, path=${picture.localPath}, " +
                "size=${imageFile.length()} bytes, totalUploadingImages=$dirtyImageCount, " +
                "uploadedImages=$uploadedImageCount"
        )

        CrashlyticsWrapper.getInstance().recordException(errorReport)
    }

    /**
     * One form part named "file" with a fixed file name and a JPEG media type, whose body is read
     * from the picture's local file.
     */
    private fun createImagePart(picture: AdPicture): MultipartBody {
        val localPath = picture.localPath
        val multipartBodyBuilder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
        multipartBodyBuilder.addFormDataPart(
            "file",
            "adUploadImage.jpg",
            File(localPath).asRequestBody("image/jpg".toMediaType())
        )
        return multipartBodyBuilder.build()
    }

    /**
     * Records and tracks the failure and keeps the picture so notifyRetryNeeded can report it
     * after the post.
     */
    private fun onImageUploadFailed(picture: AdPicture, throwable: Throwable) {
        reportUploadFailure(picture, throwable)
        currentEvent?.ad?.let {
            AnalyticsTracker.forAd(analyticsBuilder, it).setScreen("PostAd")
                .setLabel("error=" + throwable.message)
                .sendEvent("AddImageFail")
        }
        failedPictures.add(picture)
    }

    /**
     * Puts the server's picture at the original's index; when there is no current event or indexOf
     * gives -1 the list is unchanged, yet the upload still counts as a success. The event is then
     * stored back as the queue's current ad.
     */
    private fun replacePicture(originalPicture: AdPicture, updatedPicture: AdPicture) {
        var pictureIndex: Int? =
            currentEvent?.ad?.pictures?.indexOf(originalPicture)

        if (pictureIndex == null || pictureIndex == -1) {
            pictureIndex = null
        }

        if (pictureIndex != null) {
            currentEvent?.ad?.pictures?.set(pictureIndex, updatedPicture)
        }

        trackImageSuccess()

        postAdQueue.setCurrentAd(currentEvent)

        uploadedImageCount++
        reportUploadProgress()
    }

    /**
     * retry(1) resubscribes once, so a picture gets at most two attempts and doOnError runs only
     * after both fail. onErrorResumeNext then emits an empty AdPicture so the stream keeps going;
     * a failed upload never stops the post. Pictures without a local path emit an empty AdPicture
     * with no upload attempt.
     */
    private fun createUploadObservable(picture: AdPicture): Flowable<AdPicture> {
        return if (!picture.localPath.isNullOrEmpty()) {
            trackImageAttempt()

            apiProxyInterface.uploadAdImageRX(createImagePart(picture))
                .subscribeOn(imageTaskScheduler)
                .observeOn(imageTaskScheduler)
                // retry 1 time if the upload fails
                .retry(1)
                .doOnError { t: Throwable -> onImageUploadFailed(picture, t) }
                .doOnSuccess { newPicture: AdPicture -> replacePicture(picture, newPicture) }
                .onErrorResumeNext { _: Throwable -> Single.just(AdPicture()) }
                .toFlowable()
        } else {
            Flowable.just(AdPicture())
        }
    }


    /**
     * concatMap uploads pictures one at a time in list order, and doOnComplete calls completePost
     * on an io thread after the last one. The disposable is kept so stopService can cancel the
     * chain.
     */
    private fun uploadDirtyImages(adPictures: AdPictureList) {
        imageUploadSubscription = Flowable.fromIterable(adPictures.dirtyImages)
            .subscribeOn(imageTaskScheduler)
            .observeOn(imageTaskScheduler)
            .concatMap { model -> createUploadObservable(model) }
            .doOnComplete { completePost() }
            .subscribe()
    }

    /**
     * Only the queue access is locked; startPost runs on the calling thread, which may be the io
     * thread that finished the uploads rather than the executor.
     */
    private fun processNextEvent() {
        val event = synchronized(this) {
            if (postAdQueue.size() > 0) {
                Logger2.debug(TAG, "Found more data to process... ")

                postAdQueue.removeAndMakeCurrent()
            } else {
                stopService()
                null
            }
        }
        event?.let { startPost(it) }
    }

    /**
     * The failed-images notification is cleared only when retry pictures are given; they are
     * appended after the event's existing pictures.
     */
    private fun addRetryPictures(event: PostAdEvent, retryPictures: AdPictureList?) {
        if (retryPictures != null) {
            postSystemNotifier.clearFailedImagesNotification()
            for (picture in retryPictures) {
                event.ad.pictures.add(picture)
            }
        }
    }

    /**
     * Clears the queue's current ad and disposes any active upload chain before the view shuts
     * down.
     */
    private fun stopService() {
        postAdQueue.setCurrentAd(null)

        val imageUploadDisposable = imageUploadSubscription
        if (null != imageUploadDisposable) {
            imageUploadDisposable.takeIf { !it.isDisposed }?.dispose()
        }
        view.shutdown()
    }

    private fun trackImageAttempt() {
        currentEvent?.ad?.let {
            AnalyticsTracker.forAd(analyticsBuilder, it).setScreen("PostAd")
                .sendEvent("AddImageAttempt")
        }
    }

    private fun trackImageSuccess() {
        currentEvent?.ad?.let {
            AnalyticsTracker.forAd(analyticsBuilder, it).setScreen("PostAd")
                .sendEvent("AddImageSuccess")
        }
    }

    /**
     * With the default single-thread executor, dispatched posts start in the order they are
     * dispatched.
     */
    private fun dispatchEvent(adEvent: PostAdEvent) {
        executor.execute { startPost(adEvent) }
    }

    private fun updateAd(oldAd: Ad, newAd: Ad) {
        myAdsRepository.removeAd(oldAd)
        myAdsRepository.addAd(newAd)
    }

    /**
     * An empty ad id marks a new ad for the metrics. Example: 5 pictures, 2 clean and 3 dirty,
     * give total 5, clean 2, dirty 3, and the first progress shows 0 + 2 + 1 = 3 of 5.
     */
    private fun startPost(postAd: PostAdEvent) {
        Logger2.debug(TAG, "Starting ad post of event $postAd")
        view.setBusy(true)

        currentEvent = postAd

        uploadMetrics.start(
            UploadMetrics.Event.Phase,
            TextUtils.isEmpty(postAd.ad.id)
        )

        // With no dirty images the post goes straight through.
        recordImageCounts(postAd.ad.pictures)
        if (hasDirtyImages(postAd.ad)) {
            reportUploadProgress()

            uploadMetrics.start(
                UploadMetrics.Event.Images,
                TextUtils.isEmpty(postAd.ad.id),
                postAd.ad.pictures.dirtyImages.size
            )

            uploadDirtyImages(postAd.ad.pictures)
        } else {
            completePost()
        }
    }

    /**
     * Stores the event with its replaced pictures as the queue's current ad before the blocking
     * postAd call. A null result only clears failedPictures; processNextEvent runs in both cases.
     */
    private fun completePost() {
        reportImagesComplete()

        postAdQueue.setCurrentAd(currentEvent)

        currentEvent?.let {
            uploadMetrics.finish(
                UploadMetrics.Event.Images,
                TextUtils.isEmpty(it.ad.id)
            )
        }

        val eventData = adPoster.postAd(currentEvent)
        if (eventData != null) {
            handlePostResult(eventData)
        } else {
            failedPictures.clear()
        }

        processNextEvent()
    }

    private fun notifyAdPosted(postResponseAd: Ad) {
        postSystemNotifier.showFailedImages(currentEvent, failedPictures, postResponseAd, view as? Service)
    }

    /**
     * The + 1 counts the picture now uploading: with 2 clean pictures and 1 of 3 dirty ones done,
     * it shows 1 + 2 + 1 = 4 of 5.
     */
    private fun reportUploadProgress() {
        Logger2.debug(TAG, "Image upload progress: " + (uploadedImageCount + cleanImageCount))
        postSystemNotifier.showImageUploadProgress(
            currentEvent, view as? Service, uploadedImageCount + cleanImageCount + 1,
            totalImageCount, false
        )
    }


    /**
     * No + 1, and failures are not counted: 2 clean pictures and 3 dirty with one failure finish
     * at 2 + 2 = 4 of 5, with the done flag true.
     */
    private fun reportImagesComplete() {
        Logger2.debug(TAG, "Images Complete, total uploaded: " + (uploadedImageCount + cleanImageCount))
        postSystemNotifier.showImageUploadProgress(
            currentEvent, view as? Service, uploadedImageCount + cleanImageCount,
            totalImageCount, true
        )
    }

    /**
     * Cross-listing is tracked only when isEditAd is explicitly false; null or true skips it.
     */
    private fun onPostCompleted(postResponseAd: Ad, isEditAd: Boolean?) {
        Logger2.debug(TAG, "Post completed")
        currentEvent?.setPostedAd(postResponseAd)
        postSystemNotifier.showPostSuccess(currentEvent, isEditAd)

        if (isEditAd != null && !isEditAd) {
            trackCrossListing(postResponseAd)
        }
    }

    private fun onPostError(error: ApiError) {
        Logger2.debug(TAG, "Post Error$error")
        postSystemNotifier.showPostError(currentEvent, error)
    }

    /**
     * Nothing is shown unless at least one picture failed.
     */
    private fun notifyRetryNeeded(postResponseAd: Ad) {
        if (!failedPictures.isEmpty()) {
            notifyAdPosted(postResponseAd)
        }
    }

    /**
     * An event is sent only when the config flag, the category id, an "OFFERED" type, "ownr"
     * seller and a cross-listing answer all match; "y" selects the enabled event name.
     */
    private fun trackCrossListing(ad: Ad) {
        val isSellOffer = "OFFERED" == ad.adType
        val isOwnerPrivate = "ownr" == ad
            .getAttributeData("cars.forsaleby")?.selectedOption
        val crossListingOption: String? =
            ad.getAttributeData("cars.is_cross_listed")?.selectedOption

        if (DefaultAppConfig.getInstance().isCrossListingEnabled() && "18320" == ad.categoryId && isSellOffer && isOwnerPrivate && crossListingOption != null) {
            val event =
                if ("y" == crossListingOption) "CrossListingEnabled" else "CrossListingDisabled"
            AnalyticsTracker.forAd(analyticsBuilder, ad)
                .setScreen("PostAdDetails")
                .setLabel(CROSS_LISTING)
                .sendEvent(event)
        }
    }

    /**
     * On an error, the error is shown, failedPictures cleared and the method returns before the
     * draft is cleared. On success the repository is updated only if the response ad has an id,
     * yet failed pictures and the draft are cleared either way.
     */
    private fun handlePostResult(eventData: PostResult) {
        currentEvent?.let {
            uploadMetrics.finish(UploadMetrics.Event.Phase, TextUtils.isEmpty(it.ad.id))
        }

        postAdQueue.setCurrentAd(null)

        val error = eventData.error
        if (error != null) {
            onPostError(error)
            failedPictures.clear()
            return
        }

        currentEvent?.apply {
            ad?.let { currentEventAd ->
                val postResponseAd = eventData.ad
                val isValidPostResponse =
                    postResponseAd != null && postResponseAd.hasId()
                if (isValidPostResponse) {
                    updateAd(currentEventAd, eventData.ad)
                    onPostCompleted(eventData.ad, eventData.editAd)
                    // Only notifies if any images failed.
                    notifyRetryNeeded(eventData.ad)
                }
            }
        }
        failedPictures.clear()
        draftAd.clear()
    }

    /**
     * setBusy(true) is called at the start of each post; shutdown is called when the service
     * stops.
     */
    interface ServiceWakeLock {
        fun setBusy(acquire: Boolean)
        fun shutdown()
    }

    private fun hasDirtyImages(ad: Ad): Boolean {
        return ad.pictures.dirtyImages.size > 0
    }

    /**
     * Resets the upload count, so the counters describe only the current event.
     */
    private fun recordImageCounts(adPictures: AdPictureList) {
        uploadedImageCount = 0

        totalImageCount = adPictures.size
        cleanImageCount = adPictures.cleanImages.size
        dirtyImageCount = adPictures.dirtyImages.size
    }

    companion object {
        private const val CROSS_LISTING = "CrossListing"
        private val TAG = Logger2.makeTag(PostAdService::class.java)
    }
}
