/*
 * Settings row with a logout button and a message line. Callers pass the listener and message to a
 * ButtonBinder, and this class implements the binder's ButtonView callbacks by writing to its own
 * views. The views exist only once the row is bound, so both callbacks do nothing while the fields
 * are still null.
 */
package com.ebay.app.settings.viewholders

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import app.ui.button.ButtonBinder
import com.ebay.app.R

class LogoutPreference(
    context: Context,
) : Preference(context),
    ButtonBinder.ButtonView {
    private var logoutButton: Button? = null

    private var messageView: TextView? = null

    private val presenter = ButtonBinder(this)

    init {
        layoutResource = R.layout.logout_preference_view
    }

    fun setLogoutClickListener(listener: View.OnClickListener) {
        presenter.setClickListener(listener)
    }

    fun setMessage(message: String) {
        presenter.setText(message)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        logoutButton = holder.itemView.findViewById(R.id.logoutButton)
        messageView = holder.itemView.findViewById(R.id.logoutMessage)
        // This runs only after both views are looked up, so any callback it makes into setText or
        // setClickListener reaches the newly bound views.
        presenter.apply()
    }

    /**
     * Before the first bind messageView is null, and the text is dropped here.
     */
    override fun setText(text: String) {
        messageView?.text = text
    }

    override fun setClickListener(clickListener: View.OnClickListener?) {
        logoutButton?.setOnClickListener(clickListener)
    }
}
