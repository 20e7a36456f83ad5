/*
 * Logs the user out, tracks LogoutSuccess, then opens the home page with FLAG_ACTIVITY_CLEAR_TOP,
 * closing activities above it if it is already in the task.
 */
package app.ext

import android.content.Intent
import androidx.fragment.app.Fragment
import app.config4.AppConfig
import app.login.LoginManager
import com.ebay.app.common.utils.AppInstance2
import com.velderex.analytics.AnalyticsBuilder

fun Fragment.logout(analyticsBuilder: AnalyticsBuilder) {
	LoginManager.getInstance().logout()
	analyticsBuilder.trackEvent("LogoutSuccess")
	val intent = Intent()
	intent.setClass(AppInstance2.getInstance(), AppConfig.getInstance().getHomePageClass())
	intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
	startActivity(intent)
}
