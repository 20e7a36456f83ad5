/*
 * Inflates a contact name and location form row, attaching the binding to itself, and prefills the
 * name field from the current session's user. userName reads back whatever text the field holds at
 * the time it is called.
 */
package com.ebay.app.postAd.views

import Ga.UserSession
import M5.ContactNameAndLocationBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

class ContactNameAndLocationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    val binding: ContactNameAndLocationBinding

    init {
        binding = ContactNameAndLocationBinding.inflate(LayoutInflater.from(context), this, true)
        initViews()
    }

    private fun initViews() {
        binding.nameInput.setText(UserSession.getInstance().user.name)
    }

    val userName: String
        get() = binding.nameInput.text.toString()
}
