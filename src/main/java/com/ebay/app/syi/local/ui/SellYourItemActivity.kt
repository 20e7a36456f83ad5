/*
 * Hosts the sell-your-item screen: it forwards any legacy listing data from its launch intent to
 * an activity-scoped view model, then colours the status bar and inflates the layout.
 */
package com.ebay.app.syi.local.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ebay.app.syi.R
import com.ebay.app.syi.local.ui.items.fromold.LegacySyiData

class SellYourItemActivity : AppCompatActivity() {

    private val viewModel: SellYourItemViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast passes null when the extra is absent or is not LegacySyiData, so the view
        // model must accept null.
        viewModel.setLegacySyiData(intent.getParcelableExtra<Parcelable>(PARAM_OLD_SYI_DATA) as? LegacySyiData)
        window.statusBarColor = ContextCompat.getColor(this, R.color.global_element_background_xdark)
        setContentView(R.layout.activity_sell_your_item)
    }

    companion object {
        private const val PARAM_OLD_SYI_DATA = "syi_legacy_data"
    }
}
