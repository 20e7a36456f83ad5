package landavex

import androidx.lifecycle.g0_2

/**
 * A single process-wide instance, so every observer shares the same viewLayoutLiveData.
 */
object ViewLayoutHolder {
    val viewLayoutLiveData = g0_2<String>()
    fun setViewLayout(viewLayout : String) { viewLayoutLiveData.n(viewLayout) }
}
