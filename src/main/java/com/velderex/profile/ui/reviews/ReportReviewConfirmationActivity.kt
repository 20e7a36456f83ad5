/*
 * Shows a Compose confirmation screen for a reported review, built from the ReportedInfo in the
 * launching intent. The activity closes itself when that extra is absent. The screen's close
 * callback finishes it, and its link callback opens the URL in WebViewActivity titled Help Center.
 */
package com.velderex.profile.ui.reviews

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.velderex.profile.ui.reviews.viewmodel.ReportedInfo
import androidx.activity.enableEdgeToEdge
import com.ebay.app.common.activities.WebViewActivity

class ReportReviewConfirmationActivity : ComponentActivity() {
    companion object {
        /**
         * Writes the extra that onCreate reads back; both sides use the same key string, so they
         * must change together.
         */
        fun launch(context: Context, reportedInfo: ReportedInfo) {
            val intent = Intent(context, ReportReviewConfirmationActivity::class.java)
            intent.putExtra("extra_reported_info", reportedInfo)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // API 33 added the class-typed getter, and older releases fall back to the deprecated
        // untyped one.
        val reportedInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("extra_reported_info", ReportedInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<ReportedInfo>("extra_reported_info")
        }

        // Without the extra there is nothing to show, so the activity finishes before any content
        // is set.
        if (reportedInfo == null) {
            finish()
            return
        }

        setContent {
            ReportReviewConfirmationScreen(
                reportedInfo = reportedInfo,
                onCloseClick = { finish() },
                onLinkClick = { url ->
                    WebViewActivity.start(this@ReportReviewConfirmationActivity, url, "Help Center")
                },
            )
        }
    }
}
