/*
 * Footer of an ad's detail screen showing posted date, visit count with ad id, an optional
 * disclaimer and a report button. Tapping report disables the button and asks the injected view
 * model whether the ad is already flagged. The answer arrives as an Event on the flagged LiveData,
 * observed only while attached, and re-enables the button before either tracking and toasting a
 * duplicate report or opening the flag dialog.
 */
package com.ebay.app.domain.vip.ui.views.detailviews.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.ebay.app.domain.vip.R
import com.ebay.app.domain.vip.ui.viewmodels.detailviews.customviews.VipDetailFooterViewModel
import com.velderex.ads.AdDetails
import com.velderex.config.ad.datetime.TimeFormatter
import databinding.VipDetailFooterBinding
import dates.RelativeDateFormatterFactory
import events.Event
import helpers.LocalAdHelper
import logging.AppLogger
import models.VipData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import preferences.CurrentUser
import tracking.ReportAdTracker

class VipDetailFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), KoinComponent {
    /**
     * Both injected lazily through Koin on first access.
     */
    private val loginPreferences: CurrentUser by inject()
    private val viewModel: VipDetailFooterViewModel by inject()
    private val binding = VipDetailFooterBinding.inflate(LayoutInflater.from(context), this)
    private var vipData: VipData? = null
    /**
     * Expects milliseconds and a zone name; parseDate adapts a trailing Z to fit the zone part.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.getDefault())

    private val stateObserver: Observer<Event<Boolean>> = Observer(::handleState)

    private fun handleState(state: Event<Boolean>) {
        // Only a non-null consumed value is handled; the button is re-enabled before the vipData
        // check, so it comes back even when vipData is null.
        state.consume()?.let { isFlagged ->
            binding.vipDetailFooterReportAd.isEnabled = true
            vipData?.let { vipData ->
                if (isFlagged) {
                    ReportAdTracker().withVipData(vipData).analytics().sendEvent("ReportAdDuplicate")
                    Toast.makeText(context, R.string.already_flagged_ad, Toast.LENGTH_SHORT).show()
                } else {
                    val flagAdDialogFragment = VipFlagAdDialogFragment.newInstance(vipData.ad)
                    // The dialog is shown only when the context is an AppCompatActivity; otherwise
                    // nothing happens.
                    val activity = context as? AppCompatActivity
                    activity?.let { flagAdDialogFragment.show(activity.supportFragmentManager, VipDetailFooterView::class.java.toString()) }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewModel.flagged.observeForever(stateObserver)
    }

    override fun onDetachedFromWindow() {
        viewModel.flagged.removeObserver(stateObserver)
        super.onDetachedFromWindow()
    }

    /**
     * "1234" becomes "1,234" with English grouping and "abc" falls back to itself; null makes
     * format throw, which yields "".
     */
    private fun formatCount(value: String?): String {
        return try {
            val countValue = value?.toFloat()
            NumberFormat.getInstance(Locale.ENGLISH).format(countValue)
        } catch (e: Exception) {
            value ?: ""
        }
    }

    private fun formatRelativeDate(ad: AdDetails): String? {
        val date = parseDate(ad.postedDate)
        val relativeDate = TimeFormatter(context).format(date)
        // Falls back to the other formatter when TimeFormatter gives null or empty.
        return if (!relativeDate.isNullOrEmpty()) relativeDate else RelativeDateFormatterFactory.format(date)
    }

    private fun parseDate(dateString: String?): Date? {
        try {
            // A trailing "Z" is turned into "GMT" so the "z" pattern can parse it
            dateString?.replace(Regex("Z$"), "GMT")?.let {
                // An empty string returns null without parsing; parse failures are logged and also
                // give null.
                if (it.isNotEmpty()) {
                    return dateFormat.parse(it)
                }
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }
        return null
    }

    private fun setDatePosted(ad: AdDetails) {
        when {
            // Local ads hide the time, pending ads show "PENDING" upper-cased in the default
            // locale, and all others show the relative date or unknown_date.
            LocalAdHelper.isLocalAd(ad) -> binding.vipDetailFooterTime.visibility = View.GONE
            ad.status == "pending" -> binding.vipDetailFooterTime.text = "pending".uppercase(Locale.getDefault())
            else -> {
                val relativeDate = formatRelativeDate(ad)

                if (relativeDate.isNullOrBlank()) {
                    binding.vipDetailFooterTime.text = context.getString(R.string.unknown_date)
                } else {
                    binding.vipDetailFooterTime.text = relativeDate
                }
            }
        }
    }

    private fun setViewCountAndAdId(ad: AdDetails) {
        val countValue = formatCount(ad.visitCount)
        // Commas are stripped for the plural quantity, so "1,234" gives 1234; "12.5" fails toInt
        // and leaves the count text empty.
        val viewCountText: String = if (countValue.isNullOrBlank()) {
            resources.getQuantityString(R.plurals.ad_visit_counter, 0, 0)
        } else {
            try {
                resources.getQuantityString(R.plurals.ad_visit_counter, countValue.replace(",", "").toInt(), countValue.replace(",", "").toInt())
            } catch (exception: NumberFormatException) {
                ""
            }
        }
        val adIdText = resources.getString(R.string.ad_id, ad.id)

        with(binding) {
            vipDetailFooterVisitsId.visibility = View.VISIBLE
            // Local ads never show the visit count, only the ad id.
            vipDetailFooterVisitsId.text = when {
                viewCountText.isNotEmpty() && adIdText.isNotEmpty() && !LocalAdHelper.isLocalAd(ad) -> resources.getString(R.string.view_count_and_ad_id, viewCountText, adIdText)
                viewCountText.isNotEmpty() && !LocalAdHelper.isLocalAd(ad) -> viewCountText
                adIdText.isNotEmpty() -> adIdText
                else -> ""
            }
        }
    }

    private fun setupDisclaimer(ad: AdDetails) {
        // A null price or price type compares unequal, and the disclaimer is only ever shown here,
        // never hidden.
        if (ad.price?.priceType.equals("DRIVE_AWAY")) {
            binding.vipDetailFooterDisclaimer.visibility = View.VISIBLE
            binding.vipDetailFooterDisclaimer.setText(R.string.drive_away_disclaimer)
        }
    }

    private fun setupFlagAdButton(vipData: VipData) {
        val ad = vipData.ad
        // Reporting is offered only for other users' ads that are not local or in preview
        binding.vipDetailFooterReportAd.visibility = if (loginPreferences.userId != ad.userId && !LocalAdHelper.isLocalAd(ad) && !vipData.isPreview) View.VISIBLE else View.INVISIBLE

        binding.vipDetailFooterReportAd.setOnClickListener {
            // Stays disabled until handleState re-enables it, so repeated taps send no further
            // checks meanwhile.
            binding.vipDetailFooterReportAd.isEnabled = false
            viewModel.checkIfFlagged(ad.id)
        }
    }
}
