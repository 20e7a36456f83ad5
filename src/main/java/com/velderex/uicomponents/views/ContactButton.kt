/*
 * A button view with a title (text plus an optional leading icon) and a progress spinner. While
 * the spinner shows, the button ignores clicks and the title is hidden. Each setter that changes
 * the text, the icon or the spinner re-runs updateTitleVisibility, so the title's visibility
 * follows the current state. Two colour schemes tint the background, spinner, icon and text
 * together.
 */
package com.velderex.uicomponents.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.widget.TextViewCompat
import com.velderex.uicomponents.R
import databinding.ContactButtonBinding

class ContactButton @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ProgressBarView {

	private val binding: ContactButtonBinding = ContactButtonBinding.inflate(LayoutInflater.from(context), this)
	private val contactButtonProgress: ProgressBar get() = binding.contactButtonProgress
	private val contactButtonTitle: TextView get() = binding.contactButtonTitle

	// The title is hidden while loading or when it has neither text nor a leading icon
	private fun updateTitleVisibility() {
		// Index 0 is the left drawable. isShown is also false when the spinner or an ancestor is
		// not visible or attached, so the title may be shown then even though the spinner is set
		// visible.
		contactButtonTitle.visibility = if (
			(contactButtonTitle.text.isNotEmpty() ||
				contactButtonTitle.compoundDrawables[0] != null) &&
			!contactButtonProgress.isShown
		) {
			View.VISIBLE
		} else {
			View.GONE
		}
	}

	fun clearIcon() {
		// Zero ids remove all four drawables, so the title hides if its text is also empty.
		contactButtonTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
		updateTitleVisibility()
	}

	fun clearText() {
		contactButtonTitle.text = ""
		updateTitleVisibility()
	}

	override fun hideProgressBar() {
		contactButtonProgress.visibility = View.GONE
		// Clicks are re-enabled only here, undoing the block set in showProgressBar.
		isClickable = true
		updateTitleVisibility()
	}

	fun setBackgroundToGreen() {
		background = context.getDrawable(R.drawable.contact_button_background_green)
		val greenColorStateList = ColorStateList.valueOf(context.getColor(R.color.horizontal_button_light))
		contactButtonProgress.indeterminateTintList = greenColorStateList
		TextViewCompat.setCompoundDrawableTintList(
			contactButtonTitle,
			greenColorStateList
		)
		// In the green scheme the text uses the same colour as the icon and spinner.
		contactButtonTitle.setTextColor(greenColorStateList)
	}

	fun setBackgroundToWhite() {
		background = context.getDrawable(R.drawable.contact_button_background_white)
		val whiteColorStateList = ColorStateList.valueOf(context.getColor(R.color.horizontal_button_base))
		contactButtonProgress.indeterminateTintList = whiteColorStateList
		TextViewCompat.setCompoundDrawableTintList(
			contactButtonTitle,
			whiteColorStateList
		)
		// Unlike the green scheme, the text colour here differs from the icon and spinner tint.
		contactButtonTitle.setTextColor(context.getColor(R.color.global_type_base))
	}

	fun setIcon(@DrawableRes icon: Int) {
		// The icon goes on the left only and replaces any other compound drawables.
		contactButtonTitle.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
		updateTitleVisibility()
	}

	fun setText(@StringRes text: Int) {
		contactButtonTitle.setText(text)
		updateTitleVisibility()
	}

	override fun showProgressBar() {
		contactButtonProgress.visibility = View.VISIBLE
		isClickable = false
		updateTitleVisibility()
	}
}
