/*
 * Reads the picker options from the launching intent's extras and gives them to the view model's
 * loadItems. It then draws the picker screen inside GumtreeTheme, edge to edge. Missing extras get
 * defaults: LOCATION, id "-1", GPS button shown, recent locations hidden, leaf-only selection on.
 */
package com.velderex.pickercategorylocation.ui.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import app.theme.GumtreeTheme
import com.velderex.pickercategorylocation.ListType
import com.velderex.pickercategorylocation.ui.viewmodels.PickerViewModel
import com.velderex.pickercategorylocation.ui.views.PickerScreen
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel

class PickerActivity : ComponentActivity() {

    private val tag: String = this.javaClass.simpleName

    private val viewModel: PickerViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unknown or missing list types fall back to LOCATION
        var type: ListType = ListType.LOCATION
        // The extra is lowercased with Locale.ROOT, so the result does not depend on the device
        // language. It is then compared with each ListType's getString() value.
        intent.getStringExtra("listType")?.let { listType ->
            type = when (listType.lowercase(Locale.ROOT)) {
                ListType.LOCATION.getString() -> ListType.LOCATION
                ListType.CATEGORY.getString() -> ListType.CATEGORY
                else -> ListType.LOCATION
            }
        }
        val id: String = intent.getStringExtra("id") ?: "-1"
        val hideGpsButton: Boolean = intent.getBooleanExtra("hideGpsButton", false)
        val selectLeafOnly: Boolean = intent.getBooleanExtra("selectLeafOnly", true)
        val hideRecentLocations: Boolean = intent.getBooleanExtra("hideRecentLocations", true)
        val showItemsCount: Boolean = intent.getBooleanExtra("showItemsCount", false)
        // Loading is requested before setContent, so the view model already has the request when
        // PickerScreen first composes.
        viewModel.loadItems(
            type = type,
            id = id,
            hideGpsButton = hideGpsButton,
            hideRecentLocations = hideRecentLocations,
            selectLeafOnly = selectLeafOnly,
        )

        // Content draws behind the system bars, so any inset padding has to come from the composed
        // screen.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            GumtreeTheme {
                // The same type and selectLeafOnly passed to loadItems go to the screen, so the
                // screen and the loaded data agree. Back clicks go to the activity's
                // onBackPressed.
                PickerScreen(activity = this, listType = type, isLeafOnly = selectLeafOnly, viewModel = viewModel, onBackClick = ::onBackPressed)
            }
        }
    }
}
