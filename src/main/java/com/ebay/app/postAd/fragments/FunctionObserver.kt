/*
 * Wraps a plain function as a LiveData observer and passes each changed value to it.
 */
package com.ebay.app.postAd.fragments

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function
    
    /**
     * Equality and hash follow the wrapped function, so two wrappers of the same function count as
     * equal observers.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }
    
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
    
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
