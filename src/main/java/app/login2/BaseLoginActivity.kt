/*
 * Base for login screens that uses a fixed layout and listens to the login fragment. Going back
 * runs clearPassword, which leaves the screen and always finishes it. A private loading view sends
 * progress callbacks to the blocking progress bar.
 */
package app.login2

import android.content.Intent
import android.os.Bundle
import app.ads.api.ApiError
import app.config4.AppConfig
import app.login3.LoginFragment
import app.network.LoadingView
import repository.AdRepository2
import com.ebay.app.R
import com.ebay.app.common.activities.DrawerActivity
import com.ebay.app.common.utils.AppInstance2

abstract class BaseLoginActivity : DrawerActivity(), LoginFragment.LoginListener {

    override fun getActivityLayoutResId() = R.layout.activity_login_super

    override fun onBack() {
        clearPassword()
    }

    private val progressListener = object : LoadingView {
        override fun hideProgress() {
            hideBlockingProgressBar()
        }

        // On an API error this callback only removes this listener from the repository's network
        // status listeners, and it leaves the progress bar as it is.
        override fun onCapiError(apiError: ApiError) {
            AdRepository2.getInstance().removeNetworkStatusListener(this)
        }

        override fun showProgress() {
            showBlockingProgressBar()
        }

        override fun triggerAnalyticsPageViewOrEvent(analyticsBundle: Bundle) {
            // implemented for LoadingView
        }
    }

    open fun clearPassword() {
        // The "activity" extra holds a class name. If it is present, that activity is started with
        // all incoming extras copied over. Otherwise, a caller that started this screen for a
        // result gets RESULT_OK with the original intent.
        val intentResult = intent.getStringExtra("activity")
        if (intentResult != null) {
            val newIntent = Intent()
            val extras = intent.extras
            if (extras != null) {
                newIntent.putExtras(extras)
            }
            newIntent.setClassName(AppInstance2.getInstance().packageName, intentResult)
            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above a running home page, so that
            // page comes forward and no second copy of it is stacked.
            if (AppConfig.getInstance().homePageName == intentResult) {
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            startActivity(newIntent)
        } else if (callingActivity != null) {
            setResult(RESULT_OK, intent)
        }
        finish()
    }
}
