package com.ebay.app.userAccount.login.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.login.LoginManager
import logging.Logger

/**
 * Login screen opened from a link (login and repost deep links). When the link asked to repost an
 * ad ("repostUrl" extra), the link is opened again once the user has signed in, so the repost
 * flow continues as the signed-in seller; otherwise it leaves like the plain login screen.
 */
class LinkedLoginActivity : LoginActivity() {

    override fun clearPassword() {
        val repostUrl = intent.getStringExtra("repostUrl")
        if (!repostUrl.isNullOrEmpty() && LoginManager.getInstance().isLoggedIn) {
            val repostIntent = Intent(Intent.ACTION_VIEW, Uri.parse(repostUrl)).setPackage(packageName)
            try {
                startActivity(repostIntent)
            } catch (e: ActivityNotFoundException) {
                Logger.error(Logger.tagFor(LinkedLoginActivity::class.java), "No screen handles the repost link", e)
            }
            finish()
            return
        }
        super.clearPassword()
    }
}
