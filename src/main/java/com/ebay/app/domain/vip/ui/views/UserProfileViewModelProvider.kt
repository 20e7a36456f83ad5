/*
 * Fetches UserProfileViewModel with a plain get on the callbacks' Koin scope. No ViewModelStore or
 * creation extras are involved, so this code places the result in no store.
 */
package com.ebay.app.domain.vip.ui.views

import org.koin.core.qualifier.Qualifier
import org.koin.core.parameter.ParametersDefinition
import koin.ext.getKoinScope
import android.content.ComponentCallbacks
import com.velderex.userprofile.view.UserProfileViewModel

class UserProfileViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> Any? {
    override fun invoke(): Any? {
        val koinContext = callbacks.getKoinScope()
        return koinContext.get(UserProfileViewModel::class, qualifier, parameters)
    }
}
