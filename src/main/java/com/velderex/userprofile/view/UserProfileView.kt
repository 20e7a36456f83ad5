/*
 * Builds the user profile view as a ConstraintLayout that inflates its layout into itself and
 * reads the feature toggles when constructed.
 */
package com.velderex.userprofile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import featuretoggles.FeatureToggleProvider
import profilebinding.UserProfileViewBinding

class UserProfileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val firebaseConfigWrapper = FeatureToggleProvider.getInstance().getFeatureToggles()

    /**
     * The binding inflates its layout with this view as the parent, during construction.
     */
    private val binding = UserProfileViewBinding.inflate(LayoutInflater.from(context), this)
}
