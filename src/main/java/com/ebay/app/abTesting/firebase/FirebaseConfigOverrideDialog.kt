/*
 * A debug dialog to view, replace or remove the override of one Firebase config setting.
 * newInstance puts the key into the arguments, and onCreateView reads it before onViewCreated
 * shows it with the current override value. Save removes the old value and stores the edit box
 * text, delete only removes it, and cancel changes nothing.
 */
package com.ebay.app.abTesting.firebase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import app.debug.FirebaseTestOverrides

class FirebaseConfigOverrideDialog : BaseDialogFragment(), View.OnClickListener {
    private var textTitle : TextView? = null
    private var textValue : EditText? = null
    private var configKey : String? = null

    /**
     * Removes the override stored under configKey, using "" when the key is absent.
     */
    private fun delete() {
            FirebaseTestOverrides.removeSetting(configKey ?: "")
    }

    private fun deleteAndDismiss() {
        delete()
        dismiss()
    }

    private fun saveAndDismiss() {
        delete()
        // Whatever text is in the box is stored, so an empty box stores "" and does not remove the
        // setting.
        FirebaseTestOverrides.setSetting(configKey ?: "", textValue?.text.toString())
        dismiss()
    }

    override fun onClick(v: View?) {
        when {
            v?.id == R.id.btn_cancel -> dismiss()
            v?.id == R.id.btn_save -> saveAndDismiss()
            v?.id == R.id.btn_delete -> deleteAndDismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.firebase_config_override_dialog, container)
        v?.findViewById<View>(R.id.btn_cancel)?.setOnClickListener(this)
        v?.findViewById<View>(R.id.btn_save)?.setOnClickListener(this)
        v?.findViewById<View>(R.id.btn_delete)?.setOnClickListener(this)

        textTitle = v?.findViewById(R.id.text_display_name)
        textValue = v?.findViewById(R.id.text_value)
        // Must be set here, because onViewCreated reads it to fill the title and value.
        configKey = arguments?.getString(BASE_KEY) ?: ""

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textTitle?.text = configKey
        textValue?.let {
            // Shows "" when no override exists; EDITABLE lets the user change the value in place.
            it.setText(FirebaseTestOverrides.getSetting(configKey ?: "") ?: "", TextView.BufferType.EDITABLE)
        }
    }

    companion object {
        const val BASE_KEY = "com.ebay.app.common.debug.BASE_KEY"
        /**
         * @param baseKey key of the config value that is edited
         * @return A new, retained instance of this dialog.
         */
        fun newInstance(baseKey: String): FirebaseConfigOverrideDialog {
            val fragment = FirebaseConfigOverrideDialog()
            val args = Bundle()
            args.putString(BASE_KEY, baseKey)
            fragment.arguments = args
            fragment.retainInstance = true
            return fragment
        }
    }

}
