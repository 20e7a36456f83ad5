/*
 * Hosts the sell-your-item flow. The companion builders pack a SavedSyiData, and sometimes a
 * category path, into intent extras, and onCreate unpacks them into the activity-scoped shared
 * view model. That state is filled before setContentView, so any fragment the layout creates
 * already sees it. A finish receiver is registered in onCreate and unregistered in onDestroy, so a
 * broadcast can close the activity.
 */
package com.ebay.app.syi.common.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.helpers.lockPortrait
import app.prefs.UserPrefs
import app.syi.ui.toRegoLookup
import com.ebay.app.syi.adform.ui.items.fromold.SavedSyiData
import com.ebay.app.syi.common.utilites.SearchByRego
import com.ebay.app.syi.common.viewmodel.AdCreatingStatus
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import com.ebay.app.syi.pre.ui.CategoryInfo
import com.velderex.ads.AdCategory
import com.velderex.ads.AdDetails
import loginbroadcast.BroadcastHelper
import loginbroadcast.registerReceiver

/**
 * The container activity for the "Sell Your Item" (SYI) flow.
 * It manages the shared ViewModel scoped to the activity.
 */
class SellYourItemActivity : AppCompatActivity() {

    // Scopes this ViewModel to the Activity's lifecycle.
    private val sharedViewModel: SellYourItemSharedViewModel by viewModels()

    /**
     * The receiver is built for the given action name, and its callback finishes this activity.
     * Because it holds this activity, it must stay paired with the unregister in onDestroy.
     */
    private val finishReceiver = BroadcastHelper.createFinishReceiver("BROADCAST_SYI_FORM_ACTIVITY") {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate and setContentView, so the window is edge-to-edge before
        // any content is inflated.
        enableEdgeToEdge() // Enable edge-to-edge display
        super.onCreate(savedInstanceState)
        lockPortrait()
        finishReceiver.registerReceiver(this)

        // Extract SearchByRego if present
        val regoInfoFromIntent: SearchByRego? = intent.getParcelableExtra("regoInfo")
        // If the extra is missing or holds another Parcelable type, the safe cast leaves savedData
        // null instead of throwing.
        sharedViewModel.savedData = intent.getParcelableExtra<Parcelable>("syi_legacy_data") as? SavedSyiData

        // If SearchByRego exists, set it as the initial REGO result
        if (regoInfoFromIntent != null) {
            // Here we just set the completed state, skipping the lookup
            sharedViewModel.regoLookupState.regoInfo = regoInfoFromIntent.toRegoLookup()
            // DefaultFragment's first branch needs both of these fields, so it goes straight to
            // the main screen.
            sharedViewModel.regoLookupState.isSearchByRego = true
        }

        applyLightStatusBar()
        sharedViewModel.apply {
            // The analytics status changes only when the saved data carries one.
            savedData?.adCreatingStatus?.let { analytics.adCreatingStatus = it }
            intent.getParcelableArrayListExtra<CategoryInfo>("selected_category_path")?.let { path ->
                categories = path
                // An empty path, or a last entry with no id, leaves the saved ad's category as the
                // intent built it.
                path.lastOrNull()?.categoryId?.let { categoryId ->
                    val categoryName = path[path.size - 1].categoryName
                    // The category is replaced only when saved ad details exist. Other AdDetails
                    // fields are copied unchanged. For example, a path ending in id "123" named
                    // "Cars" gives AdCategory("123", l1Name = "Cars").
                    savedData?.adDetails?.let { adDetails ->
                        savedData = savedData?.copy(
                            adDetails = adDetails.copy(
                                category = AdCategory(categoryId, l1Name = categoryName)
                            )
                        )
                    }
                }
            }
        }
        setContentView(com.ebay.app.syi.R.layout.activity_sell_your_item)
    }

    override fun onDestroy() {
        // This undoes the registration made in onCreate, and it runs before super.onDestroy.
        unregisterReceiver(finishReceiver)
        super.onDestroy()
    }

    companion object {

        /**
         * Builds an edit intent that opens the feature page with the selected add-ons.
         */
        @JvmOverloads
        @JvmStatic
        fun buildIntent(
            context: Context,
            adDetails: AdDetails,
            selectedAddons: List<String>? = null,
            isRepost: Boolean = false
        ): Intent {
            // This delegates to createIntentWithAddons, which also backs launch, so both produce
            // the same intent.
            return SellYourItemActivity.createIntentWithAddons(context, adDetails, selectedAddons, isRepost)
        }

        @JvmStatic
        fun launch(
            context: Context?,
            adDetails: AdDetails,
            selectedAddons: List<String>?,
            isRepost: Boolean
        ) {
            // A null context makes this call a no-op; launchEdit behaves the same way.
            if (context != null) {
                context.startActivity(
                    createIntentWithAddons(
                        context,
                        adDetails,
                        selectedAddons,
                        isRepost
                    )
                )
            }
        }

        @JvmStatic
        fun launchEdit(activity: Context?, adDetails: AdDetails) {
            if (activity != null) {
                activity.startActivity(createEditIntent(activity, adDetails))
            }
        }

        @JvmStatic
        fun createIntentForCategory(
            activity: Context,
            categoryId: String,
            adCreatingStatus: AdCreatingStatus,
            title: String? = null,
            similarAdId: String? = null,
            locationId: String? = null
        ): Intent {
            val intent = Intent(activity, SellYourItemActivity::class.java)
            // setFlags replaces flags, while the edit builders use addFlags. On a new Intent, both
            // leave exactly NEW_TASK | CLEAR_TOP.
            intent.setFlags(getLaunchFlags())
            val legacyCategory = AdCategory(categoryId, "localizedName", "l1Name")
            val adDetails = AdDetails(
                similarAdId = similarAdId,
                category = legacyCategory,
                title = title,
                locationId = locationId
            )
            val collectedData = SavedSyiData("", adDetails, adCreatingStatus)
            // This is the key that onCreate reads back into savedData.
            intent.putExtra("syi_legacy_data", collectedData as Parcelable)
            return intent
        }

        /**
         * No category id is set here. onCreate takes the id and name from the last entry of
         * categoryPath and writes them into the saved ad details.
         */
        fun createIntentWithCategoryPath(
            activity: Activity,
            adCreatingStatus: AdCreatingStatus,
            title: String?,
            categoryPath: ArrayList<CategoryInfo>
        ): Intent {
            val intent = Intent(activity, SellYourItemActivity::class.java)
            intent.setFlags(getLaunchFlags())
            val category = AdCategory(
                localizedName = "localizedName",
                l1Name = "l1Name"
            )
            val adDetails = AdDetails(
                title = title,
                category = category
            )
            val collectedData = SavedSyiData(
                "", adDetails, adCreatingStatus
            )
            intent.putExtra("syi_legacy_data", collectedData as Parcelable)
            intent.putParcelableArrayListExtra("selected_category_path", categoryPath)
            return intent
        }

        @JvmStatic
        fun createEditIntent(activity: Context?, adDetails: AdDetails): Intent {
            val intent = Intent(activity, SellYourItemActivity::class.java)
            val collectedData = SavedSyiData(
                "", adDetails, AdCreatingStatus.Edit
            )
            intent.addFlags(getLaunchFlags())
            intent.putExtra("syi_legacy_data", collectedData as Parcelable)
            return intent
        }

        private fun getLaunchFlags(): Int {
            // NEW_TASK lets the callers' plain Context values start an activity. CLEAR_TOP closes
            // any activities stacked above an existing instance in the task.
            return Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        private fun createIntentWithAddons(
            context: Context, adDetails: AdDetails, selectedAddons: List<String>?, isRepost: Boolean
        ): Intent {
            val i = Intent(context, SellYourItemActivity::class.java)

            // Fall back to the stored user id when the ad has none.
            val userId = adDetails.userId?.takeIf { it.isNotEmpty() } ?: UserPrefs(context).userId
            // The copy happens only when the ad's own id is null or empty and the fallback is
            // non-empty. For example, an ad id of "" with "42" in prefs gives a copy holding "42".
            // When both are empty, the original is kept.
            val adDetails =
                if (!adDetails.userId.isNullOrEmpty() || userId.isNullOrEmpty()) adDetails
                else adDetails.copy(userId = userId)

            // The status is always Edit and needGoToFeaturePage is true. DefaultFragment checks
            // that flag right after the completed-rego case.
            val collectedData = SavedSyiData(
                "",
                adDetails,
                AdCreatingStatus.Edit,
                selectedAddOns = selectedAddons,
                needGoToFeaturePage = true,
                isRepost = isRepost,
            )

            i.addFlags(getLaunchFlags())
            i.putExtra(
                "syi_legacy_data",
                collectedData as Parcelable
            )

            return i
        }
    }
}
