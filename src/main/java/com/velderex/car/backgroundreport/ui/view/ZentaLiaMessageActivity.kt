/*
 * Shows a message screen for a background report, built from the report URL, report date and
 * optional ad details in the launching intent. onCreate reads those extras, fills in a
 * date-stamped currency warning and builds the link-out line through setupLinkOutText. The view
 * button logs an analytics event and then opens the report URL in an external viewer. The
 * toolbar's home item and the back key both just finish the screen.
 */
package com.velderex.car.backgroundreport.ui.view

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import com.velderex.ads.AdDetails
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.car.backgroundreport.R
import com.velderex.uicomponents.R.color
import databinding.CarBackgroundMessageBinding
import savedsearch.setupToolbar

class ZentaLiaMessageActivity : AppCompatActivity() {

    /**
     * All three lateinit fields are assigned in onCreate, so they must not be read before it runs.
     */
    private lateinit var binding: CarBackgroundMessageBinding
    private lateinit var zentaLiaReportUrl: String
    private lateinit var zentaLiaReportDate: String
    private var adDetails: AdDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CarBackgroundMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val header = getString(R.string.message_from_ppsr)
        setupToolbar(header)
        // The launching intent must carry "urlKey" and "dateKey" strings; if either is missing,
        // the !! throws a NullPointerException.
        zentaLiaReportUrl = intent.getStringExtra("urlKey")!!
        // The safe cast leaves adDetails null when the extra is absent or not AdDetails, and
        // analytics then receives null.
        adDetails = intent.getParcelableExtra<Parcelable>("adKey") as? AdDetails
        zentaLiaReportDate = intent.getStringExtra("dateKey")!!
        // The date is inserted into the string resource first, and then any HTML in the result is
        // rendered in legacy mode.
        binding.currencyWarningText.text = Html.fromHtml(
            getString(R.string.ppsr_currency_warning, zentaLiaReportDate),
            Html.FROM_HTML_MODE_LEGACY
        )
        setupLinkOutText()

        binding.viewZentaLiaReportButton.setOnClickListener {
            // The event is recorded on every tap, before the ACTION_VIEW intent is started.
            AnalyticsBuilder()
                .setCategoryHierarchy("VIP")
                .setPageName("VIP")
                .setAdDetails(adDetails)
                .trackEvent("PPSRViewSuccess")
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(zentaLiaReportUrl))
            startActivity(intent)
        }
    }

    private fun setupLinkOutText() {
        val drawable = AppCompatResources.getDrawable(
            applicationContext,
            com.velderex.uicomponents.R.drawable.ic_new_window_dark_green
        )
        // An ImageSpan sizes itself from the drawable's bounds, so bounds are set to the intrinsic
        // size.
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        val drawableImage = drawable?.let { ImageSpan(it, DynamicDrawableSpan.ALIGN_BASELINE) }

        val dialogLinkClickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = getString(R.string.car_background_report_disclaimer_term_and_condition_url)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }

            // Keeps the link in brand colour without an underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = getColor(color.horizontal_brand_primary_dark)
            }
        }

        val linkDescription = getString(R.string.ppsr_link_out_desciption)
        val linkText = getString(R.string.ppsr_link_out_link_text)
        // The trailing "%icon%" placeholder is drawn as the link-out icon
        val fullText = "$linkDescription $linkText %icon%"
        val spannableString = SpannableString(fullText).apply {
            // The last 6 characters are exactly "%icon%", and the image replaces them.
            setSpan(drawableImage, length - 6, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            // The click span starts just after the description and its space and runs to the end.
            // For example, with a 10-character description it covers index 11 onward: the link
            // text, the space and the icon.
            setSpan(dialogLinkClickableSpan, linkDescription.length + 1, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

        binding.linkOutTextView
            .apply {
                text = spannableString
                // LinkMovementMethod is what sends taps to the ClickableSpan.
                movementMethod = LinkMovementMethod.getInstance()
                // A transparent highlight stops the tapped span from flashing a background colour.
                highlightColor = Color.TRANSPARENT
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back finishes the activity directly and does not call super.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finish()
    }

    companion object
}
