/*
 * Shows a pet insurance banner in search results. On display, the holder hands the search
 * parameters to PetInsuranceBannerPresenter, which calls back bindSearchParameters and setVisible;
 * the holder then sets the title from an HTML string resource. A tap opens a fixed advice article
 * in WebViewActivity and logs a click event.
 */
package app.adcard

import androidx.core.text.HtmlCompat
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.adcard.PetInsuranceBannerPresenter.PetInsuranceBannerView
import app.ext.setVisible
import com.ebay.app.R
import com.ebay.app.common.activities.WebViewActivity
import com.ebay.app.search.models.PetInsuranceBanner
import com.ebay.app.search.models.SearchParameters
import com.velderex.analytics.AnalyticsBuilder

class PetInsuranceBannerHolder(view: View, private val searchParameters: SearchParameters) : AdViewHolder<PetInsuranceBanner>(view), PetInsuranceBannerView {
    private val presenter: PetInsuranceBannerPresenter
    private val titleView: TextView
    private val articleUrl = "https://www.classifieds.example/advice/pet-insurance/"

    init {
        presenter = PetInsuranceBannerPresenter(this)
        titleView = view.findViewById(R.id.pet_insurance_title)
    }

    override fun bindSearchParameters(searchParameters: SearchParameters) {
        // The listener captures the parameters passed in by the presenter, which are the
        // constructor's searchParameters.
        itemView.setOnClickListener(View.OnClickListener { view: View? -> openPetInsuranceArticle(searchParameters, view) })
    }

    override fun setVisible(visible: Boolean) {
        setVisible(itemView.findViewById<View>(R.id.pet_insurance_card_layout)!!, visible)
    }

    private fun openPetInsuranceArticle(searchParameters: SearchParameters, view: View?) {
        val intent = Intent(itemView.context, WebViewActivity::class.java)
                .putExtra("WebViewContent", "ExternalWebsite")
                .putExtra("WebViewUrl", articleUrl)
                .putExtra("WebViewTitle", "")
        val context = itemView.context
        if (context != null) {
            context.startActivity(intent)
        }
        // The page name is ResultsSearchList when the keyword is non-empty, for example "dog", and
        // ResultsBrowseList when it is empty.
        AnalyticsBuilder()
                .setPageName(if (searchParameters.keyword.length > 0) "ResultsSearchList" else "ResultsBrowseList")
                .trackEvent("PetInsuranceClick")
    }

    override fun display(ad: PetInsuranceBanner) {
        presenter.bind(searchParameters)
        // Flag 0 is HtmlCompat.FROM_HTML_MODE_LEGACY, so the resource's HTML markup shows as
        // styled text.
        titleView.setText(HtmlCompat.fromHtml(getContext().getString(R.string.pet_insurance_title), 0))
    }
}
