package com.ebay.app.postAd.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.syi.common.ui.SellYourItemActivity
import com.ebay.app.common.adDetails.activities.toAdDetails
import repository.AdRepository2
import logging.Logger

class EditAdActivity : AppCompatActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // "adId=" is checked before the key createIntent writes; with neither, the activity just
        // finishes.
        val adId = (intent?.getStringExtra("adId=") ?: intent?.getStringExtra("editAdIdKey"))
        Logger.d("AdId_is $adId")
        if (adId != null) {
            // If the repository has no ad for this id, no edit screen is opened.
            AdRepository2.getInstance().getAd(adId)?.let {
                val template = it.toAdDetails()
                SellYourItemActivity.launchEdit(this, template)
            }

        }
        // Always finishes, so this activity only forwards and shows no UI of its own.
        finish()

    }

    companion object {
        /**
         * build the intent used for edit ad
         * @param adId is the id of the ad
         * @return the intent for editing ad
         */
        @JvmStatic
        fun createIntent(adId: String?): Intent = Intent().apply {
            setClass(AppInstance2.getInstance(), EditAdActivity::class.java)
            putExtra("editAdIdKey", adId)
        }
    }
}
