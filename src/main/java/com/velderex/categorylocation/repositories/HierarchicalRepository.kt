package com.velderex.categorylocation.repositories

import android.content.Context
import android.util.Log
import app.api.result.ApiOutcome
import app.cache.JsonFileCache
import app.cache.ResultCallback2
import app.network.error.ApiError
import app.prefs2.PreferenceStore
import com.velderex.categorylocation.api.models.CategoryResult
import com.velderex.categorylocation.api.models.LocationResult
import com.velderex.categorylocation.models.HierarchicalItem
import dispatch.CoroutineDispatchers
import hierarchy.HierarchicalDataSource
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.withContext

abstract class HierarchicalRepository<T : HierarchicalItem<T>> protected constructor(
    private val mFileCache: JsonFileCache<T>,
    private val dispatcher: CoroutineDispatchers,
    private val mRawDataRetriever: HierarchicalDataSource<T>,
    protected val ebayPrefs: PreferenceStore
) {
    protected abstract fun getLogTag(): String

    protected abstract fun createRootItem(): T
    
    abstract fun parseRawItem(rawData: Any?): T?

    private var rootItem: T? = null
    private var itemMap: Map<String, T>? = null
    private var refreshing: Boolean = false
    private var lastUpdateTime: Long = 0

    private val callbacks: ConcurrentLinkedQueue<WeakReference<ResultCallback2<Void>>> =
        ConcurrentLinkedQueue()
    private val nameToIdMap = HashMap<String, String>()

    private val lock = Any()

    private suspend fun processApiResult(
        apiResult: ApiOutcome,
        context: Context
    ) {
        when (apiResult) {
            is ApiOutcome.Success<*, *> -> {
                val data = parseRawItem(apiResult.data)
                loadLookupMap(data)
                lastUpdateTime = System.currentTimeMillis()
                notifySuccess()
                // Listeners are notified before the cache is written. A null parse leaves the
                // repository unloaded with an empty map, and nothing is saved.
                if (data != null) mFileCache.save(data, context)
            }
            is ApiOutcome.Empty -> {
                // Empty keeps the current data but stamps the time, so the server is not asked
                // again until the cache duration passes.
                lastUpdateTime = System.currentTimeMillis()
                notifySuccess()
            }
            is ApiOutcome.Error -> notifyFailure(apiResult.apiError)
            else -> notifyFailure(ApiError.factory.fromResponse(null, null))
        }
    }

    protected abstract suspend fun onRootLoaded()
    protected abstract suspend fun onLookupLoaded()
    protected abstract fun isItemValid(data: T): Boolean
    
    // True when data is loaded and was refreshed within the cache duration.
    private val isCacheFresh: Boolean
        get() = !isUnloaded && lastUpdateTime >= System.currentTimeMillis() - cacheDurationMillis

    /**
     * Registers a callback that is called when the repository is refreshed with the server. This is
     * always called if the repository has already been refreshed, or, may be called later if a
     * refresh is initiated.
     *
     * @param callback The callback that is notified once the data is loaded
     */
    private fun addCallback(callback: ResultCallback2<Void>?) {
        if (callback != null) {
            synchronized(this) {
                callbacks.add(WeakReference(callback))
            }
        }
    }

    /**
     * Attempts to load items from cache and then fetches the real data from the server. The server is only
     * queried for data if no data is loaded or the current data is more than an hour old.
     */
    @JvmOverloads
    suspend fun refreshAndLoadRepository(context: Context, callback: ResultCallback2<Void>? = null) {
        addCallback(callback)
        // Loaded data is reported at once. The server refresh below returns early while the cache
        // is fresh.
        if (!isUnloaded) {
            notifySuccess()
            refreshFromServer(context)
        } else if (!refreshing) {
            loadFromFileCache(context)
            refreshFromServer(context)
        }
    }

    /**
     * Loads items in the data source from the file cache rather than from the server.
     */
    private suspend fun loadFromFileCache(context: Context) {
        // The flag stops concurrent unloaded refreshes from reading the file cache twice.
        refreshing = true
        // The file read runs on the IO dispatcher.
        val result = withContext(dispatcher.ioDispatcher) { loadFromCache(context) }
        if (result) notifySuccess()
        refreshing = false
    }

    private suspend fun refreshFromServer(context: Context) {
        refreshing = true
        loadFromServer(context)
    }

    /**
     * Builds a map of items indexed by their id from given data source.
     *
     * @return the Map of items
     */
    private fun buildLookupMap(data: T?): Map<String, T> {
        val map = HashMap<String, T>()
        indexItem(data, map)
        return map
    }

    // Returns the item with the given id, or the root item if there is none.
    fun getItemById(itemId: String?): T {
        return if (itemId != null && getItemMap()[itemId] != null) getItemMap()[itemId]!! else getRootItem()
    }

    private fun indexItem(item: T?, itemMap: MutableMap<String, T>) {
        if (item != null) {
            // An item without an id is stored under the null key.
            @Suppress("UNCHECKED_CAST")
            (itemMap as MutableMap<String?, T>)[item.id] = item
            val name = item.name
            val id = item.id
            // Children are indexed only when the item has both an id and a name. An item missing
            // either is still mapped, but its whole subtree is skipped.
            if (id != null && name != null) {
                // Both keys and values are lowercased with the default locale. A repeated name
                // overwrites the earlier id, and entries persist across reloads because this map
                // is never cleared.
                nameToIdMap[name.lowercase(Locale.getDefault())] = id.lowercase(Locale.getDefault())
                for (child in item.children) {
                    indexItem(child, itemMap)
                }
            }
        }
    }

    /**
     * Attempts to load items from the cache.
     *
     * @return true if the items were loaded
     */
    private suspend fun loadFromCache(context: Context): Boolean {
        val item = mFileCache.load(context)
        if (item == null || !isItemValid(item)) return false
        loadLookupMap(item)
        // A valid cached item leaves the repository loaded.
        return !isUnloaded
    }

    /**
     * Loads items from the server and notifies the registered callbacks.
     */
    private suspend fun loadFromServer(context: Context) {
        // Within the cache duration no request is made; pending callbacks still succeed.
        if (isCacheFresh) {
            notifySuccess()
            refreshing = false
            return
        }
        try {
            val result = mRawDataRetriever.getData(isUnloaded, context)
            
            when (result) {
                is CategoryResult.ApiFetch -> processApiResult(result.apiResult, context)
                is LocationResult.ApiFetch -> processApiResult(result.apiResult, context)
                else -> notifyFailure(ApiError.factory.fromResponse(null, null))
            }
        } catch (e: IOException) {
            Log.e(getLogTag(), "Exception attempting to call retrieve data from server", e)
            notifyFailure(ApiError.factory.networkError())
        } finally {
            // This also clears the flag when a non-IO exception propagates.
            refreshing = false
        }
    }

    fun findItem(itemId: String?): T? {
        return if (itemId != null) getItemMap()[itemId] else null
    }

    fun getItemMap(): Map<String, T> {
        // When unloaded, a new empty map is returned on each call.
        return if (itemMap != null) itemMap!! else HashMap()
    }

    @Synchronized
    fun getRootItem(): T {
        // When unloaded, a new root is built on every call and never stored.
        return if (rootItem != null) rootItem!! else createRootItem()
    }

    @get:Synchronized
    val isUnloaded: Boolean
        get() = rootItem == null || itemMap == null

    /**
     * The root is replaced before the map is rebuilt, and both hooks run only after the two are
     * set.
     */
    protected suspend fun loadLookupMap(data: T?) {
        rootItem = data
        itemMap = buildLookupMap(data)
        onRootLoaded()
        onLookupLoaded()
    }

    private fun notifyFailure(error: ApiError) {
        synchronized(lock) {
            var ref: WeakReference<ResultCallback2<Void>>?
            while (callbacks.poll().also { ref = it } != null) {
                val callback = ref!!.get()
                callback?.onError(error)
            }
        }
    }

    private fun notifySuccess() {
        synchronized(lock) {
            var ref: WeakReference<ResultCallback2<Void>>?
            while (callbacks.poll().also { ref = it } != null) {
                val callback = ref!!.get()
                callback?.onSuccess(null)
            }
        }
    }

    open fun getDefaultItemId(context: Context): String? {
        return getRootItem().id
    }

    companion object {
        private val cacheDurationMillis: Long

        init {
            // With one hour, data updated at 10:00 counts as fresh until 11:00.
            cacheDurationMillis = TimeUnit.HOURS.toMillis(1)
        }
    }
}
