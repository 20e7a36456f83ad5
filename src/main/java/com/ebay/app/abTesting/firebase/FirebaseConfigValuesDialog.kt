/*
 * A read-only debug dialog that lists the current remote config values. onCreateView builds the
 * whole list at once. It first adds one section per app config key showing its string value, then
 * one section per deprecated A/B test, titled with its base key and active group and listing every
 * config key with that prefix as key:value. The OK button only dismisses.
 */
package com.ebay.app.abTesting.firebase

import app.abtest.AbTestManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment

class FirebaseConfigValuesDialog : BaseDialogFragment(), View.OnClickListener {

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_ok -> dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.firebase_ab_test_values_dialog, container)
        v?.findViewById<View>(R.id.btn_ok)?.setOnClickListener(this)
        // The cast throws if the layout has no view with this id.
        var valueContainer = v?.findViewById<View>(R.id.firebase_values_container) as ViewGroup
        val config = FirebaseRemoteConfigManager.getConfig()
        for (configKey in config.getAppConfigKeys()) {
            // Inflated without a parent and attached later by addView on valueContainer.
            val section = inflater.inflate(R.layout.firebase_app_config_values_section, null)
            val title = section.findViewById<View>(R.id.firebase_test_title) as TextView?
            title?.text = configKey

            val keyValue = TextView(context)
            // Each app config key gets one TextView holding only its value, while the title shows
            // the key.
            keyValue.text = config.getString(configKey)
            section.findViewById<ViewGroup>(R.id.firebase_section_value_container)?.addView(keyValue)
            valueContainer.addView(section)
        }
        for (test in AbTestManager.getDeprecatedTests()) {
            val section = inflater.inflate(R.layout.firebase_app_config_values_section, null)
            val title = section.findViewById<View>(R.id.firebase_test_title) as TextView?
            title?.text = "${test.baseKey}: ${test.activeTestGroup ?: "-"}"
            // A null result leaves the section with just its title; each matching key adds one
            // line such as "key:value".
            config.getAbKeysByPrefix(test.baseKey)?.forEach{ key ->
                val keyValue = TextView(context)
                keyValue.text = "$key:${config.getString(key)}"
                section.findViewById<ViewGroup>(R.id.firebase_section_value_container)?.addView(keyValue)
            }
            valueContainer.addView(section)
        }
        return v
    }

    companion object {

        /**
         * @return A new, retained instance of this dialog.
         */
        fun newInstance(): FirebaseConfigValuesDialog {
            val fragment = FirebaseConfigValuesDialog()
            // Keeps the fragment instance across configuration changes such as rotation.
            fragment.retainInstance = true
            return fragment
        }
    }

}
