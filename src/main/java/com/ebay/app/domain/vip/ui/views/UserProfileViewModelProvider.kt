package com.ebay.app.domain.vip.ui.views

import qualifier.Qualifier
import component.ComponentResolver
import android.content.ComponentCallbacks
import com.velderex.userprofile.view.UserProfileViewModel

/**
 * Looks up UserProfileViewModel through the plain scope, not a ViewModelStore, on every call;
 * callers must cast the untyped result.
 */
class UserProfileViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?,
) : () -> Any? {
    override fun invoke(): Any? {
        val koinContext = ComponentResolver.getScope(callbacks)
        return koinContext.get(UserProfileViewModel::class, qualifier, parameters)
    }
}
