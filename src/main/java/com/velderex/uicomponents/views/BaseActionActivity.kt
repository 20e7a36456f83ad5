/*
 * Base activity that serves as its own ActionMode callback. Subclasses supply the action menu
 * through inflateActionMenu and handle taps through handleMenuItem. The state field records
 * whether an item was chosen, so that closing the action mode without a choice navigates back.
 * Connectivity callbacks are registered in onResume and unregistered in onPause. Snackbars appear
 * only when a subclass overrides getRootView.
 */
package com.velderex.uicomponents.views

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import app.connectivity.ConnectivityMonitor
import app.notification.dialog.SnackbarHelper
import com.velderex.uicomponents.R
import pushnotification.PushNotificationHandler

open class BaseActionActivity : AppCompatActivity(), ActionMode.Callback {

    private var actionMode: ActionMode? = null

    private var state: UiState2 = UiState2.Idle

    /**
     * Sets Selected before delegating, so onDestroyActionMode sees a non-Idle state and skips back
     * navigation; being final, subclasses customize through handleMenuItem instead.
     */
    final override fun onActionItemClicked(actionMode: ActionMode?, menuItem: MenuItem?): Boolean {

        state = UiState2.Selected

        return handleMenuItem(menuItem)
    }

    override fun onCreateActionMode(actionMode: ActionMode?, menu: Menu?): Boolean {

        inflateActionMenu(actionMode?.menuInflater, menu)

        // Kept so finishActionMode and setActionModeTitle can act on the running mode.
        this.actionMode = actionMode

        return true
    }

    override fun onDestroyActionMode(actionMode: ActionMode?) {

        // Dismissing the action mode without choosing an item leaves the screen
        if (state == UiState2.Idle) onBackPressed()

        // Resets after every destroy so the next mode starts unselected: tap an item, state
        // becomes Selected, destroy skips back, state returns to Idle.
        state = UiState2.Idle
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The toolbar up arrow behaves like the system back button.
        if (item.itemId == android.R.id.home) {

            onBackPressed()

            return true
        }

        return super.onOptionsItemSelected(item)
    }


    override fun onPause() {

        // Unregistered before super.onPause, mirroring onResume, which registers after
        // super.onResume.
        ConnectivityMonitor.unregisterCallbacks(applicationContext)

        super.onPause()
    }

    override fun onPrepareActionMode(actionMode: ActionMode?, menu: Menu?): Boolean {

        return true
    }

    override fun onResume() {

        super.onResume()

        ConnectivityMonitor.registerCallbacks(applicationContext)
    }

    protected open fun handleMenuItem(item: MenuItem?): Boolean {

        return true
    }

    protected open fun inflateActionMenu(menuInflater: MenuInflater?, menu: Menu?) {
    }

    fun showNoNetworkSnackBar() {

        showSnackbar(R.string.NetworkIsNotAvailable)
    }

    /**
     * A subclass can set a non-Idle state before calling finishActionMode so the mode closes
     * without going back.
     */
    protected fun setState(newState: UiState2) {

        state = newState
    }

    protected fun showServerError() {

        showSnackbar(R.string.ServerError)
    }

    protected fun finishActionMode(): Unit? {

        // Returns null when no action mode was ever created.
        return actionMode?.finish()
    }

    protected fun setActionModeTitle(titleParam: String): ActionMode? {

        return actionMode?.also { it.setTitle(titleParam) }
    }

    protected open fun getRootView(): View? {

        // With the default null, showSnackbar shows nothing.
        return null
    }

    private fun showSnackbar(resId: Int) {

        getRootView()?.let { rootView ->

            val snackbar = SnackbarHelper.showSnackbar(rootView, resources.getString(resId), 0)

            snackbar?.show()
        }
    }

    override fun onCreate(state: Bundle?) {

        super.onCreate(state)

        // Null when the launching intent lacks this extra; passed to the handler unchanged.
        val campaignName = getIntent().getStringExtra("PushTypeForTracking")

        PushNotificationHandler().handlePush(this, campaignName)
    }
}
