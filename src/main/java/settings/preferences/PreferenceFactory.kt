/*
 * Builds the Preference objects for a settings screen through an abstract factory, so callers ask
 * for each entry by method and a subclass can supply other implementations.
 * DefaultPreferenceFactory is the only concrete implementation here. Each of its methods builds a
 * new instance from the given Context and keeps no state, so every call returns a fresh object.
 * Five creators return a specific subclass that callers can use without a cast. The other five,
 * including the three separator creators, return only Preference, which leaves the concrete class
 * open to an overriding factory.
 */
package settings.preferences

import android.content.Context
import androidx.preference.Preference
import com.ebay.app.settings.Models.BushfireReliefPreference
import com.ebay.app.settings.viewholders.AboutPreference
import com.ebay.app.settings.viewholders.CommsPreference
import com.ebay.app.settings.viewholders.DummySeparatorPreference
import com.ebay.app.settings.viewholders.FirstSeparatorPreference
import com.ebay.app.settings.viewholders.GumtreePayPreference
import com.ebay.app.settings.viewholders.LoginPreference
import com.ebay.app.settings.viewholders.LogoutPreference
import com.ebay.app.settings.viewholders.MarginSeparatorPreference
import com.ebay.app.settings.viewholders.ProfileSettingsPreference

/**
 * Declares one creator per settings entry, and each one takes the Context the new Preference is
 * built with.
 */
abstract class PreferenceFactory {
    abstract fun createDummySeparatorPreference(context: Context): Preference

    abstract fun createFirstSeparatorPreference(context: Context): Preference

    abstract fun createMarginSeparatorPreference(context: Context): Preference

    abstract fun createBushfireReliefPreference(context: Context): BushfireReliefPreference

    abstract fun createAboutPreference(context: Context): AboutPreference

    abstract fun createCommsPreference(context: Context): CommsPreference

    abstract fun createProfileSettingsPreference(context: Context): Preference

    abstract fun createGumtreePayPreference(context: Context): Preference

    abstract fun createLoginPreference(context: Context): LoginPreference

    abstract fun createLogoutPreference(context: Context): LogoutPreference

    /**
     * Each override calls the constructor of the class with the matching name and returns the
     * result directly, with no caching, so two calls give two distinct objects.
     */
    class DefaultPreferenceFactory : PreferenceFactory() {
        override fun createDummySeparatorPreference(context: Context): Preference {
            return DummySeparatorPreference(context)
        }

        override fun createFirstSeparatorPreference(context: Context): Preference {
            return FirstSeparatorPreference(context)
        }

        override fun createMarginSeparatorPreference(context: Context): Preference {
            return MarginSeparatorPreference(context)
        }

        override fun createBushfireReliefPreference(context: Context): BushfireReliefPreference {
            return BushfireReliefPreference(context)
        }

        override fun createAboutPreference(context: Context): AboutPreference {
            return AboutPreference(context)
        }

        override fun createCommsPreference(context: Context): CommsPreference {
            return CommsPreference(context)
        }

        /**
         * The return type is Preference even though the instance is a ProfileSettingsPreference,
         * so a caller that needs that class's own members must cast.
         */
        override fun createProfileSettingsPreference(context: Context): Preference {
            return ProfileSettingsPreference(context)
        }

        override fun createGumtreePayPreference(context: Context): Preference {
            return GumtreePayPreference(context)
        }

        override fun createLoginPreference(context: Context): LoginPreference {
            return LoginPreference(context)
        }

        override fun createLogoutPreference(context: Context): LogoutPreference {
            return LogoutPreference(context)
        }
    }
}
