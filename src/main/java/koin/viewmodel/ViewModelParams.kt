/*
 * Holds the parameters for ViewModel creation, starting as a mutable copy of initialValues' e()
 * list, or an empty list when no initialValues is given. Any request for SavedStateHandle is
 * answered from the CreationExtras instead of the stored values.
 */
package koin.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

public class ViewModelParams(
    initialValues: (() -> dh0.a_2)?,
    private val extras: CreationExtras,
) : dh0.a_2(
    initialValues?.invoke()?.e()?.toMutableList() ?: ArrayList()
) {
    /**
     * For SavedStateHandle the index is ignored.
     */
    override fun <T> a(index: Int, clazz: KClass<*>): T {
        if (clazz == SavedStateHandle::class) {
            return extras.createSavedStateHandle() as T
        }
        return super.a(index, clazz)
    }

    override fun <T> d(clazz: KClass<*>): T? {
        if (clazz == SavedStateHandle::class) {
            return extras.createSavedStateHandle() as T
        }
        return super.d(clazz)
    }
}
