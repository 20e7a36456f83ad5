package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.common.value.StringValue
import app.identity.KClassNameProvider
import app.navigation.factory.ParametersHolder
import koin.scope.Scope
import koin.viewmodel.KoinViewModelFactory
import kotlin.reflect.KClass

/**
 * Returns [key] when given; otherwise the [qualifier] value followed by [className],
 * or null when there is no qualifier either.
 */
fun viewModelKey(qualifier: StringValue?, key: String?, className: String?): String? {
    return key ?: qualifier?.let { "${it.value}${className ?: ""}" }
}

/**
 * Resolves a ViewModel instance for type [T].
 *
 * This method creates a [ViewModelProvider] using the given [viewModelStore] and [extras],
 * then returns the [ViewModel] instance for the specified [vmClass].
 * If a [key] or [qualifier] is provided, it attempts to retrieve a named ViewModel;
 * otherwise, it returns the default instance.
 *
 * @param vmClass KClass of the ViewModel to resolve
 * @param viewModelStore the store holding ViewModels
 * @param key optional key to identify a specific ViewModel instance
 * @param extras creation extras passed to the provider
 * @param qualifier optional qualifier to differentiate between multiple ViewModels of the same type
 * @param scope the [Scope] providing the dependency injection context
 * @param parameters optional lambda providing parameters for ViewModel creation
 *
 * @return an instance of ViewModel [T], either newly created or retrieved from the store
 */
fun <T : ViewModel> resolveViewModel(
    vmClass: KClass<T>,
    viewModelStore: ViewModelStore,
    key: String? = null,
    extras: CreationExtras,
    qualifier: StringValue? = null,
    scope: Scope,
    parameters: (() -> ParametersHolder)? = null,
): T {
    val factory = KoinViewModelFactory(vmClass, scope, qualifier, parameters)

    val provider = ViewModelProvider.create(
        store = viewModelStore,
        factory = factory,
        extras = extras,
    )

    val finalKey = viewModelKey(qualifier, key, KClassNameProvider.getClassName(vmClass))

    return finalKey?.let { provider[finalKey, vmClass] } ?: provider[vmClass]
}
