/*
 * Settings row that shows a login button and attaches a caller-supplied click listener to it. The
 * listener is stored in a field so it can be set before or after the row is bound and still reach
 * the button the row is currently showing.
 */
package com.ebay.app.settings.viewholders

import android.content.Context
import android.view.View
import android.widget.Button
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.ebay.app.R

class LoginPreference(
    context: Context,
) : Preference(context) {
    private var clickListener: View.OnClickListener? = null
    private var loginButton: Button? = null

    init {
        layoutResource = R.layout.login_preference_view
    }

    /**
     * If the row is already bound, the listener takes effect at once; otherwise it is attached on
     * the next bind.
     */
    fun setClickListener(onClickListener: View.OnClickListener) {
        clickListener = onClickListener
        loginButton?.setOnClickListener(clickListener)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        // The cast is nullable, so a layout without loginButton leaves the field null instead of
        // throwing. The stored listener, possibly still null, is attached on every bind because
        // bound views can be recycled.
        loginButton =
            (holder.itemView.findViewById(R.id.loginButton) as Button?)
                ?.also {
                    it.setOnClickListener(clickListener)
                }
    }
}
