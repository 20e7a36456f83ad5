/*
 * Fills a vertical list of TextView rows, inflated from a layout, with feature strings in order;
 * rows beyond the list are cleared and extra strings are dropped.
 */
package com.velderex.uicomponents.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.velderex.uicomponents.R

class AdFeatureBulletPoints : LinearLayout {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        // Starts hidden, and setFeatureBulletPoints never changes visibility, so callers must make
        // the view visible themselves.
        visibility = GONE
        LayoutInflater.from(context).inflate(R.layout.gumtree_ad_feature_bullet_points, this, true)
    }

    fun setFeatureBulletPoints(bulletPoints: List<String>) {
        for (j in 0 until childCount) {
            // With three children and two strings, child 2 gets null text, which TextView shows as
            // empty.
            val point: String? = if (j < bulletPoints.size) bulletPoints[j] else null
            // Every child of the inflated layout must be a TextView or this cast throws.
            val pointTextHolder: TextView = getChildAt(j) as TextView
            pointTextHolder.text = point
        }
    }
}
