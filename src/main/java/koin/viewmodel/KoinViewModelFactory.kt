/*
 * Builds ViewModels by resolving the class given at construction from a Koin scope, passing a
 * ViewModelParams made from the optional parameters and the CreationExtras. When
 * ch0.a_2.a(koin.g()) holds, each ViewModel gets a fresh scope of its own, which is deleted when
 * that ViewModel is cleared; otherwise the ViewModel is resolved directly from the given scope.
 */
package koin.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class KoinViewModelFactory(
    private val kClass: KClass<out ViewModel>,
    private val scope: hh0.a_2,
    private val qualifier: eh0.a_2?,
    private val params: (() -> dh0.a_2)?
) : ViewModelProvider.Factory {
    /**
     * The instance always comes from kClass; modelClass only supplies the new scope's id and type.
     */
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        val corePlatformParameters =
            ViewModelParams(this.params, extras)

        val koin = scope.g()
        return if (ch0.a_2.a(koin.g())) {
            val scopeId = buildScopeId(modelClass)
            val viewModelScope = koin.b(scopeId, eh0.d_2(modelClass), null, ph0.a_2.a())
            viewModelScope.n(
                this.kClass,
                qualifier,
                corePlatformParameters,
            ).also {
                // The closer ties the scope's lifetime to the ViewModel: when the ViewModel is
                // cleared, its closeables are closed and the scope is deleted by id.
                it.addCloseable(
                    ScopeCloser(scopeId, koin)
                )
            }
        } else {
            scope.n(
                this.kClass,
                qualifier,
                corePlatformParameters
            )
        }
    }

    private fun <T : ViewModel> buildScopeId(modelClass: KClass<T>): String {
        // The id is the simple name, a dash, then mh0.c_2.a(mh0.b_2.a); a class with no simple
        // name yields the text "null" before the dash.
        return modelClass.simpleName + "-" + mh0.c_2.a(mh0.b_2.a)
    }
}
