/*
 * Process-wide holder publishing the current view layout string; setViewLayout must be called on
 * the main thread.
 */
package landavex

import androidx.lifecycle.MutableLiveData

object ViewLayoutHolder {
    val viewLayoutLiveData = MutableLiveData<String>()
    fun setViewLayout(viewLayout : String) { viewLayoutLiveData.setValue(viewLayout) }
}
