/*
 * Lets a seller choose whether to repost an ad with the bump-up add-on. The companion start()
 * packs the ad details and an optional price into an intent, and onCreate unpacks them. It then
 * renders a Compose screen driven by the view model's nullable availability flag. While the flag
 * is null a loading screen shows and a fetch starts; when it is true the choice page shows; when
 * it is false the activity hands off at once. Every path that leaves this screen through a choice
 * goes through finishWithAddon, which launches the sell flow as a repost and closes this screen.
 */
package com.ebay.app.syi.repost

import android.app.ComponentCaller
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import app.helpers.lockPortrait
import app.theme.GumtreeTheme
import com.ebay.app.syi.common.ui.SellYourItemActivity
import com.velderex.ads.AdDetails
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.math.BigDecimal

class RepostBumpUpChoiceActivity : ComponentActivity() {
    companion object {
        private const val EXTRA_AD_DETAILS = "com.ebay.app.syi.repost.EXTRA_AD_DETAILS"

        private const val EXTRA_PRICE = "com.ebay.app.syi.repost.EXTRA_PRICE"

        /**
         * The price is added only when it is non-null, so onCreate reads a null EXTRA_PRICE when
         * it was omitted.
         */
        fun start(context: Context, adDetails: AdDetails, price: BigDecimal? = null) {
            val intent = Intent(context, RepostBumpUpChoiceActivity::class.java)
                .putExtra(EXTRA_AD_DETAILS, adDetails)

            price?.let {
                intent.putExtra(EXTRA_PRICE, price)
            }

            context.startActivity(intent)
        }
    }

    private val viewModel by viewModel<RepostBumpUpChoiceViewModel>()

    private lateinit var adDetails: AdDetails

    private var price: BigDecimal? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lockPortrait()
        enableEdgeToEdge()

        // API 33 added the typed getParcelableExtra, and older versions use the untyped form;
        // missing details abort with IllegalArgumentException.
        val adDetailsIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_AD_DETAILS, AdDetails::class.java)
            } else {
                intent.getParcelableExtra<AdDetails>(EXTRA_AD_DETAILS)
            } ?: throw IllegalArgumentException("AdDetails must be provided to RepostBumpUpChoiceActivity")

        adDetails = adDetailsIntent

        price =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(EXTRA_PRICE, BigDecimal::class.java)
            } else {
                intent.getSerializableExtra(EXTRA_PRICE) as? BigDecimal
            }

        setContent {
            GumtreeTheme {
                // loadingState is Compose state, so reading it here makes this block recompose
                // when updateLoadingState sets it.
                val isAvailable = viewModel.getLoading()

                when {
                    isAvailable == null -> {
                        LoadingScreen()
                        viewModel.updateLoadingState(adDetails.id)
                    }
                    isAvailable -> {
                        RepostWithBumpUpPage(
                            onRepostWithBumpUp = {
                                finishWithAddon(adDetails, "AD_BUMP_UP")
                            },
                            onRepostWithoutBumpUp = { finishWithAddon(adDetails, null) },
                            price = price,
                            onBack = { finish() }
                        )
                    }
                    else -> finishWithAddon(adDetails, null)
                }
            }
        }
    }

    /**
     * Passes a one-item add-on list, or null when no add-on is chosen, and always marks the launch
     * as a repost.
     */
    private fun finishWithAddon(adDetails: AdDetails, selectedAddon: String?) {
        SellYourItemActivity.launch(
            context = this@RepostBumpUpChoiceActivity,
            adDetails = adDetails,
            selectedAddons = selectedAddon?.let { listOf(it) },
            isRepost = true
        )
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, caller: ComponentCaller) {
        // A result whose "action" extra is "remove" also closes this screen.
        if (data?.getStringExtra("action") == "remove") {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data, caller)
    }
}
