/*
 * Shows a themed rationale dialog before the system asks for the notification permission, and logs
 * a page view and an event for each button or back gesture. The permission launcher is registered
 * while the view is created, and the allow button uses it. On API 33 and later the permission
 * request runs, and its result, granted or denied, closes the dialog. Every other path closes the
 * dialog directly.
 */
package com.ebay.app.permissions

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import com.ebay.app.R
import com.velderex.analytics.AnalyticsBuilder
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

/**
 * Rationale dialog explaining push notifications before the notification permission is requested.
 */
class NotificationsPermissionRationaleDialog : DialogFragment(), KoinComponent {

    /**
     * Koin's inject() is lazy, so the analytics builder is resolved the first time a page or event
     * is tracked.
     */
    private val analyticsBuilder: AnalyticsBuilder by inject()
    
    /**
     * Assigned only in onCreateView, so calling requestNotificationPermission before the view
     * exists throws UninitializedPropertyAccessException.
     */
    private lateinit var notificationPermissionLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppThemeDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.dialog_notifications_permission_rationale, container, false)
        
        // Track that the rationale screen was displayed
        analyticsBuilder.trackPage("PushNotificationsRationaleScreen")
        
        // Register permission launcher for the allow button
        notificationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { 
            // Whether granted or denied, dismiss the dialog
            dismiss()
        }
        
        // Configure the allow button
        view.findViewById<Button>(R.id.btn_notifications_rationale_allow).setOnClickListener {
            analyticsBuilder.trackEvent("PushNotificationsRationaleAllowTapped")
            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so on older
            // versions there is nothing to ask and the dialog just closes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestNotificationPermission()
            } else {
                dismiss()
            }
        }
        
        // Configure the "Not now" button
        view.findViewById<Button>(R.id.btn_notifications_rationale_not_now).setOnClickListener {
            analyticsBuilder.trackEvent("PushNotificationsRationaleCloseNotNowTapped")
            dismiss()
        }
        
        // Configure the X close button
        view.findViewById<ImageView>(R.id.iv_notifications_rationale_close).setOnClickListener {
            analyticsBuilder.trackEvent("PushNotificationsRationaleCloseXTapped")
            dismiss()
        }
        
        return view
    }

    override fun onStart() {
        super.onStart()
        // Handle back button
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // OnBackInvokedDispatcher exists only from API 33, so on older versions back falls to
            // the dialog's default cancel, which logs no event.
            requireDialog().onBackInvokedDispatcher.registerOnBackInvokedCallback(
                android.window.OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                analyticsBuilder.trackEvent("PushNotificationsRationaleCloseBackButtonTapped")
                dismiss()
            }
        }
    }

    // Request notification permission using the launcher
    fun requestNotificationPermission() {
        // The launcher's result callback dismisses the dialog whatever the user chooses.
        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    companion object {
        @JvmStatic
        fun newInstance(): NotificationsPermissionRationaleDialog {
            val dialog = NotificationsPermissionRationaleDialog()
            // Lets back and outside taps cancel the dialog through the platform's default
            // handling.
            dialog.isCancelable = true
            return dialog
        }
    }
}
