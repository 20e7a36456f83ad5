package app.facebook

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl

/**
 * onActivityResult returns whether this manager handled the result.
 */
interface FacebookCallbackManager {

    /**
     * Handles an activity result.
     * @param requestCode The request code of the result
     * @param resultCode  The result code
     * @param data        The result data
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    /**
     * Factory for creating new [FacebookCallbackManager] instances.
     */
    object Factory {
        /**
         * Creates a new FacebookCallbackManager instance.
         * @return a newly created FacebookCallbackManager instance.
         */
        @JvmStatic
        fun create(): FacebookCallbackManager {
            // Each call gives a new instance; managers share no state.
            return CallbackManagerImpl()
        }
    }
}
