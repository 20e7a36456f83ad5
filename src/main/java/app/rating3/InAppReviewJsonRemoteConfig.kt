/*
 * Gson shape of the review settings JSON; enabled stays null when absent.
 */
package app.rating3

import com.google.gson.annotations.SerializedName

data class InAppReviewJsonRemoteConfig(
	@SerializedName("enabled") val enabled: Boolean?,
)
