/*
 * Keeps the last text and click listener while pushing each one to the view at once. Calling apply
 * replays both, so before any setter runs it writes empty text and a null listener.
 */
package app.ui.button

import android.view.View

class ButtonBinder(private val preference: ButtonView) {

    private var text: String = ""
    private var clickListener: View.OnClickListener? = null

    fun setText(message: String) {
        this.text = message
        preference.setText(message)
    }

    fun setClickListener(clickListener: View.OnClickListener?) {
        this.clickListener = clickListener
        preference.setClickListener(clickListener)
    }

    fun apply() {
        preference.setText(text)
        preference.setClickListener(clickListener)
    }

    interface ButtonView {
        fun setText(text: String)
        fun setClickListener(clickListener: View.OnClickListener?)
    }
}
