/*
 * Forwards a post-ad request to another screen and closes itself without showing any UI of its
 * own. onCreate first configures PostAdSettings with the start source and the label taken from the
 * "args" bundle extra. It then opens the sell screen directly for a category when one is known,
 * otherwise the title categoriser, and finishes.
 */
package com.ebay.app.postAd.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ebay.app.syi.common.ui.SellYourItemActivity
import com.ebay.app.syi.common.viewmodel.AdCreatingStatus
import com.ebay.app.syi.pre.ui.TitleCategoriserActivity
import app.postad.PostAdSettings

class PostActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Configure before forwarding; finish() below means onResume is never reached.
        PostAdSettings.configure(
            false,
            false,
            arguments?.getString("StartSource"),
            defaultGaLabel
        )
        // A true selectCarAdTypeDirectly flag takes priority over any categoryId extra; with
        // neither, carCode is null.
        val carCode: String? =
                if (intent?.getBooleanExtra("selectCarAdTypeDirectly", false) == true) {
                    "18320"
                } else {
                    intent.getStringExtra("categoryId")
                }

        // A known category skips the categoriser and starts item creation in Post status.
        if (carCode != null) {
            val intentForBypass = SellYourItemActivity.createIntentForCategory(
                this,
                carCode,
                AdCreatingStatus.Post,
                null
            )
            startActivity(intentForBypass)
        } else {
            TitleCategoriserActivity.start(this)
        }

        finish()
    }

    /**
     * Extract a string from the Bundle in the "defaultGaLabel" key. Default to null when not present.
     * @return a string or null.
     */
    private val defaultGaLabel: String?
        get() {
            // This and arguments both read the "args" bundle extra; a missing bundle or a missing
            // key gives null.
            val args = intent.getBundleExtra("args")
            if (args != null) {
                return args.getString("defaultGaLabel")
            }
            return null
        }

    val arguments: Bundle?
        get() = intent.getBundleExtra("args")

    companion object
}
