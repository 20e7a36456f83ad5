/*
 * Runs post-ad work in the background: Starter posts a sticky PostAdEvent and starts the service,
 * and the service moves each such event into a WorkQueue. An event can arrive two ways: onCreate
 * picks up one already posted, and the ASYNC subscriber picks up later ones. The WorkQueue calls
 * back through setWakeLockHeld to hold or drop a partial wake lock, and through shutdown when it
 * runs empty, which stops the service. Failed posts come in as Intent extras through
 * onStartCommand.
 */
package com.ebay.app.postAd.transmission

import android.Manifest
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.PowerManager
import com.ebay.app.common.models.AdPictureList
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppContext
import events.PostAdEvent
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostAdService : Service(), WorkQueue.ShutdownListener {
    private val workQueue = WorkQueue(this)
    /**
     * Stays null when the WAKE_LOCK permission is missing, and then every wake lock request is
     * ignored.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        Logger.log(TAG, "onCreate")

        val pm = getSystemService(POWER_SERVICE) as PowerManager
        if (hasWakeLockPermission()) {
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG)
        }

        // Potentially resubmit the sticky event.
        val stickyEvent = EventBus.getDefault().getStickyEvent(PostAdEvent::class.java)
        if (stickyEvent != null) {
            // The event is removed before the register call below, so the sticky subscriber is not
            // handed the same event again at registration.
            EventBus.getDefault().removeStickyEvent(stickyEvent)
            workQueue.enqueue(stickyEvent)
        }

        // Now lock on and wait for events.
        workQueue.start()
        // EventBus throws if the same subscriber registers twice, so registration only happens
        // when it is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        Logger.log(TAG, "onDestroy")

        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * ASYNC delivers on a background thread. sticky = true also delivers a sticky event that is
     * still posted when registration happens.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
    fun onEventAsync(eventData: PostAdEvent) {
        Logger.log(TAG, "Received event $eventData")

        // Remove the sticky event and queue it.
        EventBus.getDefault().removeStickyEvent(eventData)
        // The sticky copy is removed first, so a service recreated later does not enqueue this
        // event a second time in onCreate.
        workQueue.enqueue(eventData)
    }

    /**
     * With START_STICKY the system may restart the service with a null intent, so both extras are
     * read null-safely before being handed to the queue.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val images = intent?.extras?.getParcelable<AdPictureList>("failedPostImages")
        val adKey = intent?.extras?.getString("failedPostKey") ?: ""
        workQueue.handleFailedPost(adKey, images)
        return START_STICKY
    }

    /**
     * The lock is acquired only when it is not held and released only when it is held, so repeated
     * calls with the same flag change nothing.
     */
    override fun setWakeLockHeld(acquire: Boolean) {
        wakeLock?.let {lock ->
            if (hasWakeLockPermission()) {
                if (lock.isHeld && !acquire) {
                    lock.release();
                }
                else if (!lock.isHeld && acquire) {
                    lock.acquire();
                }
            }
        }
    }

    override fun shutdown() {
        Logger.log(TAG, "Work queue empty, shutting down")

        // Safe to call this now, work queue is empty.
        stopForeground(false)

        // Release wakelock
        setWakeLockHeld(false)

        // Stop.
        stopSelf()
    }

    private fun hasWakeLockPermission(): Boolean = AppContext.get().packageManager.checkPermission(Manifest.permission.WAKE_LOCK, packageName) == PackageManager.PERMISSION_GRANTED



    /**
     * Posting the event as sticky before startService means it is picked up either by onCreate on
     * a fresh start or by the subscriber if the service is already running.
     */
    class Starter {

        fun startPost(postAd: Ad) {
            Logger.log(TAG, "startPost " + postAd)
            EventBus.getDefault().postSticky(PostAdEvent(postAd))
            AppContext.get().startService(Intent(AppContext.get(), PostAdService::class.java))
        }
    }

    companion object {
        private val TAG = Logger.tagFor(PostAdService::class.java)
    }
}
