package com.drarotor.initializer.feature.vip

import android.content.Intent
import com.drarotor.initializer.BaseLauncherActivity
import com.drarotor.initializer.ModuleFlags
import com.velderex.config.navigation.actions.ActivityActions

/**
 * Either the module flag or a true "isModuleEnabled" extra is enough to choose the enabled VIP
 * action.
 */
class VipConnectorActivity : BaseLauncherActivity() {

    /**
     * Evaluated when the activity is constructed; the cast throws unless provide() returns a
     * ModuleFlags.
     */
    private val featureToggle = (BaseLauncherActivity.Companion.provide() as ModuleFlags)

    // Picks the VIP action for the enabled or disabled module and forwards the incoming extras
    override fun getLaunchIntent(): Intent =
        getString(if (featureToggle.isEnabled() || intent?.getBooleanExtra("isModuleEnabled", false) ?: false) ActivityActions.Enabled.VIP.getResource() else ActivityActions.Disabled.VIP.getResource())
            .let { action -> Intent(action).apply { intent?.let { putExtras(it) } } }
}
