/*
 * Counts the ViewModel scope factory option as on only when the lookup returns exactly true.
 */
package app.koin.ext

import fh0.b_2
import org.koin.core.option.KoinOption

fun b_2.isViewModelScopeFactoryEnabled(): Boolean =
    a(KoinOption.VIEWMODEL_SCOPE_FACTORY) == true
