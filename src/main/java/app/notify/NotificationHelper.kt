/*
 * Reports whether the app may show a given kind of push notification. It checks the system-wide
 * notification switch and then the state of the channel mapped to that notification type. Context
 * and the push settings store are pulled lazily from a Koin scope. The application context and
 * NotificationManager are then fixed when the object is built.
 */
package app.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.notifications.settings.PushSettingsStore
import app.providers.HasDependencies
import app.providers.HasTracker
import com.velderex.notifications.models.Notifications
import org.koin.mp.KoinPlatformTools

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
internal class NotificationHelper : HasDependencies {

	// Resolved from the component's own scope when it has one, otherwise from the root scope
	private val contextLazy : Lazy<Context> = lazy<Context>(KoinPlatformTools.defaultLazyMode()) {
		val component = this
		val koin = if(component is HasTracker) {
			component.tracker
		} else {
			provider.scopeRegistry.rootScope
		}
		return@lazy koin.get(Context::class, null, null)
	}

	private val settingsLazy : Lazy<PushSettingsStore> = lazy<PushSettingsStore>(KoinPlatformTools.defaultLazyMode()) {
		val component = this
		val koin = if(component is HasTracker) {
			component.tracker
		} else {
			provider.scopeRegistry.rootScope
		}
		return@lazy koin.get(PushSettingsStore::class, null, null)
	}

	/**
	 * Calling getContext() here forces contextLazy during construction, so contextLazy must stay
	 * declared above this line; property initializers run in order, and moving it below would
	 * leave it null at this point.
	 */
	private val context : Context = getContext().applicationContext

	/**
	 * Built from the application context just resolved, so it also depends on the declaration
	 * order above.
	 */
	private val notificationManager : NotificationManager =
		context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

	fun areNotificationsEnabled(type: Notifications): Boolean {
		// The && short-circuits, so the settings store is only resolved when notifications are on
		// app-wide.
		return NotificationManagerCompat.from(getContext()).areNotificationsEnabled() && isChannelEnabled(getSettings().getPushLabel(type))
	}

	fun getContext(): Context {
		return contextLazy.value
	}

	fun getSettings(): PushSettingsStore {
		return settingsLazy.value
	}

	private fun isChannelEnabled(channelId: String?): Boolean {
		// A null or empty channel id skips the lookup, so the method returns false.
		val manager = if (channelId.isNullOrEmpty()) null else notificationManager
		var channel : NotificationChannel? = null
		if(manager != null && channelId != null) {
			channel = manager.getNotificationChannel(channelId)
		}
		// Returns false when no channel has that id, or when its importance is IMPORTANCE_NONE, as
		// for a blocked channel.
		return channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
	}

	fun isChannelEnabledFor(context: Context, channel: String): Boolean {
		return isChannelEnabled(channel)
	}
}
