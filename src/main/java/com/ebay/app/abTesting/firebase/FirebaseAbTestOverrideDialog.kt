/*
 * A debug dialog that forces one Firebase A/B test into a chosen bucket and test id. newInstance
 * puts the test key into the arguments, and onCreateView reads it and fills two spinners from the
 * statuses and testIds arrays. onViewCreated then finds the test through AbTestManager, shows its
 * details and preselects its current bucket and test id. Save clears the test's overrides and
 * writes the two selections, while delete only clears them. Every button ends in dismiss, which
 * reloads AbTestManager.
 */
package com.ebay.app.abTesting.firebase

import app.abtest.AbTestManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import app.debug.FirebaseTestOverrides

class FirebaseAbTestOverrideDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Looked up in onViewCreated and stays null when no test matches baseKey; overrides are stored
     * under its firebaseKey, not under baseKey.
     */
    private var firebaseTest : BaseFirebaseAbTest? = null

    private var textTitle : TextView? = null
    private var textChannelId : TextView? = null
    private var textPtg : TextView? = null
    private var textAbLabel : TextView? = null
    private var spinnerStatus : Spinner? = null
    private var spinnerTestId : Spinner? = null
    /**
     * Set in onCreateView, which runs before onViewCreated reads it; a missing argument becomes
     * "".
     */
    private var baseKey : String? = null


    /**
     * Spinner positions index straight into this array, so its order maps each selection to the
     * stored value, and testBucketToLabel must return strings found here.
     */
    private val statuses = arrayOf("aOn", "aTracking", "bOn", "bTracking", "cOn", "cTracking", "dOn", "dTracking", "eOn", "eTracking", "off")
    /**
     * The selected string is stored as it is, for example position 10 stores "empty".
     */
    private val testIds = arrayOf("a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "empty")

    /**
     * Clears both the bucket and the test-id override; when no test was found the key falls back
     * to "".
     */
    private fun delete() {
        if (baseKey != null) {
            FirebaseTestOverrides.removeOverride(firebaseTest?.firebaseKey ?: "")
            FirebaseTestOverrides.removeTestIdOverride(firebaseTest?.firebaseKey ?: "")
        }
    }

    private fun deleteAndDismiss() {
        delete()
        dismiss()
    }

    /**
     * Old overrides are cleared first, then each spinner's entry is written, for example status
     * position 2 stores "bOn" and test-id position 0 stores "a".
     */
    private fun saveAndDismiss() {
        delete()
        spinnerStatus?.let {
            FirebaseTestOverrides.setOverride(firebaseTest?.firebaseKey ?: "", statuses[it.selectedItemPosition])
        }
        spinnerTestId?.let {
            FirebaseTestOverrides.setTestIdOverride(firebaseTest?.firebaseKey ?: "", testIds[it.selectedItemPosition])
        }
        dismiss()
    }

    /**
     * Both null and OFF fall through to "off", the last entry of statuses.
     */
    private fun testBucketToLabel (bucketName : FirebaseBucketName?) : String {
        return when(bucketName) {
            FirebaseBucketName.A_ON -> {"aOn"}
            FirebaseBucketName.B_ON -> {"bOn"}
            FirebaseBucketName.C_ON -> {"cOn"}
            FirebaseBucketName.D_ON -> {"dOn"}
            FirebaseBucketName.E_ON -> {"eOn"}
            FirebaseBucketName.A_TRACKING -> {"aTracking"}
            FirebaseBucketName.B_TRACKING -> {"bTracking"}
            FirebaseBucketName.C_TRACKING -> {"cTracking"}
            FirebaseBucketName.D_TRACKING -> {"dTracking"}
            FirebaseBucketName.E_TRACKING -> {"eTracking"}
            else -> {"off"}
        }
    }

    /**
     * Cancel, save and delete all end here, so AbTestManager reloads after every close, even when
     * nothing changed.
     */
    override fun dismiss() {
        AbTestManager.reload()
        super.dismiss()
    }

    override fun onClick(v: View?) {
        when {
            v?.id == R.id.btn_cancel -> dismiss()
            v?.id == R.id.btn_save -> saveAndDismiss()
            v?.id == R.id.btn_delete -> deleteAndDismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.firebase_ab_test_override_dialog, container)
        v?.findViewById<View>(R.id.btn_cancel)?.setOnClickListener(this)
        v?.findViewById<View>(R.id.btn_save)?.setOnClickListener(this)
        v?.findViewById<View>(R.id.btn_delete)?.setOnClickListener(this)

        spinnerStatus = v?.findViewById(R.id.spinner_status)
        spinnerStatus?.adapter = ArrayAdapter(requireContext(), R.layout.debug_dialog_spinner_item, statuses)
        // Read here rather than in onViewCreated, because onViewCreated needs it to look up the
        // test.
        baseKey = arguments?.getString(BASE_KEY) ?: ""

        spinnerTestId = v?.findViewById(R.id.spinner_test_id)
        spinnerTestId?.adapter = ArrayAdapter(requireContext(), R.layout.debug_dialog_spinner_item, testIds)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no matching test, the text views get null and the spinners fall back to the "off"
        // label and no test id.
        firebaseTest = baseKey?.let { AbTestManager.findFirebaseTest(it) }

        textTitle = view.findViewById(R.id.text_display_name)
        textChannelId = view.findViewById(R.id.text_channel_id)
        textPtg = view.findViewById(R.id.text_ptg)
        textAbLabel = view.findViewById(R.id.text_ab_label)

        textTitle?.text = firebaseTest?.firebaseKey
        textChannelId?.text = firebaseTest?.getAdSenseChannelId()

        textAbLabel?.text = firebaseTest?.abLabel()

        spinnerStatus?.let{
            // Example: bucket C_TRACKING maps to "cTracking", which is position 5.
            it.setSelection(statuses.indexOf(testBucketToLabel(firebaseTest?.activeTestGroup?.bucket)))
        }
        spinnerTestId?.let {
            // Matches the test's id value against testIds to pick the starting position.
            it.setSelection(testIds.indexOf(firebaseTest?.getTestId()?.value))
        }

    }

    companion object {
        const val BASE_KEY = "com.ebay.app.common.debug.BASE_KEY"
        /**
         * @param baseKey key of the test whose override is edited
         * @return A new, retained instance of this dialog.
         */
        fun newInstance(baseKey: String): FirebaseAbTestOverrideDialog {
            val fragment = FirebaseAbTestOverrideDialog()
            val args = Bundle()
            args.putString(BASE_KEY, baseKey)
            fragment.arguments = args
            // Keeps the fragment instance across configuration changes such as rotation.
            fragment.retainInstance = true
            return fragment
        }
    }
}
