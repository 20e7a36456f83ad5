/*
 * Sends ad counter increments to the API, dropping calls with a null type or an ad whose id or
 * user id is empty. A vip count is sent at most once per ad id for the life of the process,
 * because the set of counted ids lives in the companion object and every instance shares it.
 * Accepted calls run sendCounter on the executor, which subscribes on the io scheduler and
 * observes on the main thread, and failures are only logged.
 */
package ads

import app.ads.api.ApiError
import app.api.proxy.ApiProxyImpl
import app.config4.AppConfig
import app.network.callback.CompletableObserver
import app.network.callback.ObserverDsl
import logging.Logger
import util.StringUtils
import com.ebay.app.common.data.ApiProxyInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.models.ad.raw.AdCounterType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AdCounterReporter @JvmOverloads constructor(
    private val mAppConfig: AppConfig = AppConfig.getInstance(),
    private val mExecutor: Executor = Executors.newSingleThreadExecutor(),
    private val mApiProxyInterface: ApiProxyInterface = ApiProxyImpl.getInstance()
) {
    companion object {

        private val TAG: String = Logger.tag(AdCounterReporter::class.java)
        /**
         * Every counted type adds the ad id here, not just vip, so after a map or phone count for
         * an ad, its later vip counts are skipped. It is read and written only inside shouldCount,
         * under its own lock, and nothing here ever removes an id.
         */
        private val countedAdIds = HashSet<String>()

        /**
         * This is a getter, so each request gets a new observer.
         */
        private val createObserver: CompletableObserver
            get() = ObserverDsl.build {
                setOnRetry { logFailure() }
                setOnApiError { error -> logFailure(error) }
            }

        private fun logFailure(error: ApiError) {
            Logger.error(TAG, "Error when attempting to increment counter: $error")
        }

        private fun logFailure() {
            Logger.error(TAG, "Error when attempting to increment counter")
        }
    }


    fun incrementCounter(type: AdCounterType?, ad: Ad) {
        if (!hasInvalidIds(ad) && type != null && shouldCount(type, ad)) {
            // Sending runs on mExecutor, off the calling thread.
            mExecutor.execute {
                sendCounter(type, ad)
            }
        }
    }

    private fun sendCounter(type: AdCounterType, ad: Ad) {
        val label: String? = when (type) {
            AdCounterType.map, AdCounterType.phone -> "search"
            else -> null
        }
        mApiProxyInterface.incrementAdCounter(type.toString(), ad.id, label)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(createObserver)
    }

    private fun hasInvalidIds(ad: Ad): Boolean = StringUtils.isEmpty(ad.userId) || StringUtils.isEmpty(ad.id)

    private fun markCounted(ad: Ad) {
        countedAdIds.add(ad.id)
    }

    private fun shouldCount(type: AdCounterType, ad: Ad): Boolean = synchronized(countedAdIds) {
        (type != AdCounterType.vip || notYetCounted(ad)).also { if (it) markCounted(ad) }
    }

    private fun notYetCounted(ad: Ad): Boolean = !countedAdIds.contains(ad.id)
}
