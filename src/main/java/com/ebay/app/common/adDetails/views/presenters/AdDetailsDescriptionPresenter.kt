/*
 * Shows an ad's formatted description with clickable hashtag spans, or hides the description view
 * when there is nothing to show. The display method stores the ad, checks that it is not deleted,
 * expired or archived, and passes the description to the span creator together with a span
 * factory. When a span is clicked, it asks the view to search for its own text in the stored ad's
 * location.
 */
package com.ebay.app.common.adDetails.views.presenters

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.ebay.app.common.models.ad.Ad
import locations.LocationPreferences
import hashtags.HashtagSpanCreator
import logging.LogUtils

class AdDetailsDescriptionPresenter @JvmOverloads constructor(
    private val adDetailsDescription: DescriptionView,
    private val hashtagSpanCreator: HashtagSpanCreator = HashtagSpanCreator()
) {

    /**
     * Read by click handlers when clicked, so clicks use whichever ad was shown last.
     */
    private var currentAd: Ad? = null

    // A new span for every hashtag, since one span object can only be attached once
    private fun getSpanClickListener(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (widget is TextView && widget.text is Spanned) {
                    val value = widget.text as Spanned
                    // The span finds its own range in the displayed text by using this as the key.
                    val indexStart = value.getSpanStart(this)
                    val indexEnd = value.getSpanEnd(this)
                    val stringValue = widget.text.subSequence(indexStart, indexEnd)
                    LogUtils.log(
                        AdDetailsDescriptionPresenter::class.java.name,
                        "clicked:$stringValue"
                    )
                    adDetailsDescription.openSearch(
                        keyword = stringValue.toString(),
                        locationIds = listOf(currentAd?.locationId ?: LocationPreferences.getDefaultLocationId())
                    )
                }
            }
        }
    }

    private val isAdDisplayable: Boolean get() = currentAd != null && currentAd?.isDeleted == false && currentAd?.isExpired == false && currentAd?.isArchived == false

    fun display(ad: Ad?) {
        // Passing an equal ad again leaves text and visibility unchanged; a null ad hides the view
        // but keeps the stored ad.
        if (ad != null && ad != currentAd) {
            currentAd = ad
            // An expired ad that has a description still ends up GONE.
            if (isAdDisplayable && ad.description != null) {
                val description = ad.formattedDescription
                adDetailsDescription.setText(
                    hashtagSpanCreator.applyHashtagSpans(
                        str = description,
                        spanClickListenerCreator = this::getSpanClickListener
                    )
                )
                adDetailsDescription.setVisibility(View.VISIBLE)
            } else {
                adDetailsDescription.setVisibility(View.GONE)
            }
        } else if (ad == null) {
            adDetailsDescription.setVisibility(View.GONE)
        }
    }

    interface DescriptionView {

        fun setVisibility(visibility: Int)

        fun setText(text: Spanned)

        fun openSearch(keyword: String, locationIds: List<String>)
    }
}
