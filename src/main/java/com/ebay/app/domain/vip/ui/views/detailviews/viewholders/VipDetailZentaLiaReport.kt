/*
 * Renders a vehicle background report block on the ad detail page. bind hides the container when
 * there is no node or report. Otherwise it fills in the report date and the report items list and
 * wires three clicks: view-report tracks an event and opens ZentaLiaMessageActivity, the
 * disclaimer header opens the terms URL, and the arrow expands or collapses the disclaimer
 * details. disclaimerExpanded is the holder's only mutable state.
 */
package com.ebay.app.domain.vip.ui.views.detailviews.viewholders

import tracking.ReportTracker
import databinding.CarBackgroundReportBinding
import viewholder.BaseViewHolder
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Html
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.ebay.app.domain.vip.R
import com.velderex.car.backgroundreport.R.drawable
import com.velderex.car.backgroundreport.R.string
import com.velderex.car.backgroundreport.ui.view.ZentaLiaMessageActivity
import vipdata.CategoryNode
import carreport.ZentaLiaReportAdapter

class VipDetailZentaLiaReport(parent: ViewGroup) :
    BaseViewHolder(parent, R.layout.car_background_report_vip_block_copied) {

    private val binding by lazy { CarBackgroundReportBinding.bind(itemView) }
    /**
     * bind resets neither this flag nor the details view. Both carry over to the next ad bound to
     * this recycled holder until the arrow is tapped again.
     */
    private var disclaimerExpanded = false

    /**
     * One tracker per holder, reused for every bound ad.
     */
    private val tracker = ReportTracker()

    override fun bind(vipData: CategoryNode?) {
        val ppsrReport = vipData?.zentaLiaReport
        // This check lets later lines treat vipData and ppsrReport as non-null. The container is
        // hidden explicitly so that a recycled holder does not keep showing an earlier report.
        if (vipData == null || ppsrReport == null) {
            binding.zentaLiaReportContainer.isVisible = false
            return
        }

        val context = binding.root.context
        // Shown explicitly because an earlier bind on this holder may have hidden it.
        binding.zentaLiaReportContainer.isVisible = true
        val entries = ppsrReport.items
        val carReportAdapter = ZentaLiaReportAdapter(entries)
        // The report date is placed into a formatted string resource.
        binding.reportDateTextView.text = context.getString(string.vip_ppsr_report_date, ppsrReport.reportDate)

        with(binding.reportItemsRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = carReportAdapter
        }

        binding.viewReportButton.setOnClickListener {
            // The event is tracked before the activity is started, using the node captured by this
            // bind.
            tracker.withData(vipData).track("PPSRViewAttempt")
            // The listener is replaced on every bind, so it always opens the report id, ad details
            // and date of the latest bound node.
            context.startActivity(
                ZentaLiaMessageActivity.createIntent(
                    context,
                    ppsrReport.reportId,
                    vipData.adDetails,
                    ppsrReport.reportDate
                )
            )
        }

        // FROM_HTML_MODE_LEGACY renders the markup inside the string resource as styled text.
        binding.disclaimerHeaderTextView.text = Html.fromHtml(
            context.getString(string.vip_car_background_report_disclaimer_header),
            Html.FROM_HTML_MODE_LEGACY
        )
        // The whole header view is the click target for opening the terms and conditions.
        binding.disclaimerHeaderTextView.setOnClickListener {
            openTermsAndConditions(context)
        }
        binding.disclaimerToggleImageView.setOnClickListener {
            // The flag is flipped before it is applied, so the first tap goes from false to true
            // and expands.
            disclaimerExpanded = !disclaimerExpanded
            toggleDisclaimer(disclaimerExpanded)
        }
    }

    private fun openTermsAndConditions(context: Context) {
        val termsAndConditionsUrl =
            context.getString(string.car_background_report_disclaimer_term_and_condition_url)
        // The URL comes from a string resource. ACTION_VIEW leaves the choice of app to the
        // system.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(termsAndConditionsUrl)))
    }

    private fun toggleDisclaimer(expand: Boolean) {
        // The details' visibility and the arrow both follow expand: the up arrow shows when
        // expanded and the down arrow when collapsed.
        binding.disclaimerDetailsTextView.isVisible = expand
        val arrowRes =
            if (expand) drawable.ic_vip_car_report_up else drawable.ic_vip_car_report_down
        binding.disclaimerToggleImageView.setImageResource(arrowRes)
    }
}
