/*
 * Declares a controller contract: getters for email, name, title and subtitle text, lifecycle and
 * visibility actions, and hooks for name errors, password instructions and text watchers.
 */
package app.controller

interface Controller {

    fun getEmail(): String
    fun getName(): String

    fun onBind()
    fun onResume()
    fun onDestroy()
    fun onPause()
    fun clearState()
    fun unbind()

    fun refresh()
    fun close()
    fun dismiss()
    fun show()
    fun hide()
    fun flush()
    fun finish()
    fun reset()
    fun pause()
    fun start()
    fun stop()
    fun release()

    fun getSubtitle(): String
    fun getTitleText(): String

    fun showNameError()
    fun showPasswordInstructions()
    fun addTextWatchers()

}
