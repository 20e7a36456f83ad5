/*
 * Debug dialog that edits local overrides for one deprecated A/B test, identified by the base key
 * passed to newInstance. onCreateView wires the three buttons and the status spinner.
 * onViewCreated looks up the test, fills the group spinner with its group names, and preselects
 * the active group and its stored config. Each group is stored under baseKey + "_" + the
 * lowercased group name as Gson-serialised FirebaseTestConfig JSON. Save first removes every
 * group's override, then writes the edited config for the selected group and an OFF config for
 * every other group.
 */
package com.ebay.app.abTesting.firebase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import app.abtest.AbTestManager
import app.debug.FirebaseTestOverrides
import com.ebay.app.R
import com.ebay.app.abTesting.firebase.model.FirebaseTestConfig
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.google.gson.Gson
import java.util.Locale

/**
 * Dialog for Firebase A/B test config overrides
 */
class DeprecatedFirebaseAbTestOverrideDialog : BaseDialogFragment(), View.OnClickListener {
    /**
     * Set from the arguments in onCreateView, and falls back to an empty string when the argument
     * is absent.
     */
    private var baseKey: String? = null
    /**
     * Holds the names of the keys in the test's testConfigMap, in map iteration order. Group
     * spinner positions index into this array, so it must be filled before the group spinner is
     * read.
     */
    private var testGroupNames: Array<String>? = null
    private var baseTest: DeprecatedFirebaseAbTest? = null
    private var textTitle: TextView? = null
    private var spinnerStatus: Spinner? = null
    private var spinnerTestGroup: Spinner? = null
    private var textChannelId: EditText? = null
    private var textAbLabel: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.deprecated_firebase_ab_test_override_dialog, container)
        root?.findViewById<View>(R.id.btn_cancel)?.setOnClickListener(this@DeprecatedFirebaseAbTestOverrideDialog)
        root?.findViewById<View>(R.id.btn_save)?.setOnClickListener(this@DeprecatedFirebaseAbTestOverrideDialog)
        root?.findViewById<View>(R.id.btn_delete)?.setOnClickListener(this@DeprecatedFirebaseAbTestOverrideDialog)
        spinnerStatus = root?.findViewById(R.id.spinner_status)
        spinnerTestGroup = root?.findViewById(R.id.spinner_test_group)
        textChannelId = root?.findViewById(R.id.text_channel_id)
        textAbLabel = root?.findViewById(R.id.text_ab_label)
        textTitle = root?.findViewById(R.id.text_display_name)
        // The item order OFF, ON_TESTING, ON must match the index mapping in populateViews and in
        // the status getter.
        spinnerStatus?.setAdapter(ArrayAdapter(
                requireContext(), R.layout.debug_dialog_spinner_item, arrayOf("OFF", "ON_TESTING", "ON")))
        baseKey = arguments?.getString(BASE_KEY) ?: ""
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseTest = baseKey?.let {
            AbTestManager.findDeprecatedTest(it)
        }
        // Stays null when no deprecated test matches the key. In that case the group spinner gets
        // no adapter, and save and delete change nothing in storage.
        testGroupNames = baseTest?.testConfigMap?.keys?.map { key -> key.name }?.toTypedArray()
        testGroupNames?.let {
            spinnerTestGroup?.setAdapter(ArrayAdapter(
                    requireContext(), R.layout.debug_dialog_spinner_item, it))
        }
        val activeTestGroup = baseKey?.let {
            textTitle?.text = it
            FirebaseTestOverrides.findActiveTestGroup(it, testGroupNames)
        }
        activeTestGroup?.let { activeGroup ->
            val config = FirebaseTestOverrides.getTestConfigOverride(
                    baseKey + "_" + activeGroup.lowercase(Locale.ROOT))
            if (config != null) {
                populateViews(config)
            }
            if (testGroupNames != null) {
                // Both sides are compared lowercased, so a group name that differs only in case
                // still selects its spinner entry.
                for (i in testGroupNames!!.indices) {
                    if (testGroupNames!![i].lowercase(Locale.ROOT) == activeGroup.lowercase(Locale.ROOT)) {
                        spinnerTestGroup?.setSelection(i)
                    }
                }
            }
        }
    }

    private fun populateViews(testConfig: FirebaseTestConfig) {
        val selectedIndex = when (testConfig.status) {
            FirebaseTestConfig.TestStatus.OFF -> 0
            FirebaseTestConfig.TestStatus.ON_TESTING -> 1
            FirebaseTestConfig.TestStatus.ON -> 2
            // A missing status is shown as OFF.
            null -> 0
        }
        spinnerStatus?.setSelection(selectedIndex)
        textChannelId?.setText(testConfig.channelId)
        textAbLabel?.setText(testConfig.abLabel)
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.btn_cancel) {
            dismiss()
        } else if (view?.id == R.id.btn_save) {
            saveAndDismiss()
        } else if (view?.id == R.id.btn_delete) {
            deleteAndDismiss()
        }
    }

    private fun saveAndDismiss() {
        delete()
        val selectedConfig = FirebaseTestConfig()
        selectedConfig.status = status
        selectedConfig.channelId = channelId
        selectedConfig.abLabel = abLabel
        spinnerTestGroup?.run {
            // The spinner position maps to the same index in testGroupNames, because the adapter
            // was built from that array.
            val selectedGroupName = testGroupNames?.get(selectedItemPosition)
            if (baseKey != null && testGroupNames != null) {
                for (groupName in testGroupNames!!) {
                    val testGroupConfigKey = "${baseKey}_${groupName.lowercase(Locale.ROOT)}"
                    if (groupName == selectedGroupName) {
                        // Only the selected group receives the edited status, channel id and
                        // label. With groups A and B and A selected, "key_a" gets the edited
                        // config and "key_b" gets an OFF config.
                        FirebaseTestOverrides.setOverrideResolvingLabel(
                            testGroupConfigKey,
                            Gson().toJson(selectedConfig, FirebaseTestConfig::class.java)
                        )
                    } else {
                        val config = FirebaseTestConfig()
                        config.status = FirebaseTestConfig.TestStatus.OFF
                        FirebaseTestOverrides.setOverrideResolvingLabel(
                                testGroupConfigKey, Gson().toJson(config, FirebaseTestConfig::class.java))
                    }
                }
            }
            dismiss()
        }
    }

    private fun deleteAndDismiss() {
        delete()
        dismiss()
    }

    private fun delete() {
        if (baseKey != null && testGroupNames != null) {
            for (groupName in testGroupNames!!) {
                val testGroupConfigKey = "${baseKey}_${groupName.lowercase(Locale.ROOT)}"
                FirebaseTestOverrides.removeOverride(testGroupConfigKey)
            }
        }
    }

    private val status: FirebaseTestConfig.TestStatus
        get() {
            // Defaults to OFF when the spinner is missing or nothing is selected.
            var status = FirebaseTestConfig.TestStatus.OFF
            when (spinnerStatus?.selectedItemPosition) {
                0 -> status = FirebaseTestConfig.TestStatus.OFF
                1 -> status = FirebaseTestConfig.TestStatus.ON_TESTING
                2 -> status = FirebaseTestConfig.TestStatus.ON
            }
            return status
        }

    private val channelId: String?
        get() = textChannelId?.text?.toString()

    private val abLabel: String?
        get() {
            val inputText = textAbLabel?.text?.toString()
            // An empty label field saves the base key as the A/B label.
            return if (inputText.isNullOrEmpty()) {
                baseKey
            } else inputText
        }

    companion object {
        const val BASE_KEY = "com.ebay.app.common.debug.BASE_KEY"

        fun newInstance(baseKey: String): DeprecatedFirebaseAbTestOverrideDialog {
            val instance = DeprecatedFirebaseAbTestOverrideDialog()
            val arguments = Bundle()
            arguments.putString(BASE_KEY, baseKey)
            instance.arguments = arguments
            // Keeps the fragment instance across configuration changes, so fields such as baseTest
            // and testGroupNames survive rotation.
            instance.retainInstance = true
            return instance
        }
    }
}
