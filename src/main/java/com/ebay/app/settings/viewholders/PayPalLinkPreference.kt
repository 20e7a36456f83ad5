/*
 * A settings row with its own layout that shows a title, a subtitle and a chevron. The setters
 * only store text and visibility values. onBindViewHolder copies those values onto the views each
 * time the row is bound, so a setter called after binding takes effect only at the next bind.
 */
package com.ebay.app.settings.viewholders

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.ebay.app.R

class PayPalLinkPreference(context: Context) : Preference(context) {

    /**
     * Both messages are lateinit, so their setters must be called before the first bind, or
     * reading them throws UninitializedPropertyAccessException.
     */
    private lateinit var titleMessage: String
    private lateinit var subtitleMessage: String
    /**
     * The default 0 equals View.VISIBLE, so the subtitle and chevron are shown unless a setter
     * says otherwise.
     */
    private var subtitleVisibility: Int = 0
    private var chevronVisibility: Int = 0

    init {
        layoutResource = R.layout.preference_paypal_item
    }

    fun setTitleMessage(text: String) {
        this.titleMessage = text
    }

    fun setSubtitleMessage(text: String) {
        this.subtitleMessage = text
    }

    fun setSubtitleVisibility(visibility: Int) {
        this.subtitleVisibility = visibility
    }

    fun setChevronVisibility(visibility: Int) {
        this.chevronVisibility = visibility
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        holder?.apply {
            val title = itemView.findViewById<TextView>(R.id.link_title)
            title.text = titleMessage

            val subtitle = itemView.findViewById<TextView>(R.id.link_subtitle)
            subtitle.text = subtitleMessage
            subtitle.visibility = subtitleVisibility

            itemView.findViewById<View>(R.id.link_paypal_setting_chevron).visibility = chevronVisibility
        }
    }
}
