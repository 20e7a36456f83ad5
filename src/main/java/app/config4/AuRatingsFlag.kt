/*
 * Enables AU ratings when the remote flag (default true) or badge ratings are on; subclasses may
 * override.
 */
package app.config4

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.utils.StateUtils

open class AuRatingsFlag {
	open fun isAuRatingsEnabled(): Boolean {
		return FirebaseRemoteConfigManager.getConfig().getBoolean("bAURatingsEnabled", true) ||
			StateUtils().isBadgeRatingEnabled
	}
}
