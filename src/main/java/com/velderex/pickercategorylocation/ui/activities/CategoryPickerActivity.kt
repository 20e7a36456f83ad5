/*
 * Hosts the category picker by seeding the Koin-provided view model from the launching intent
 * before the first refresh, then rendering the Compose screen. Confirming returns the selected id
 * and the category list type as an OK result, while going back leaves through the back dispatcher.
 */
package com.velderex.pickercategorylocation.ui.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import app.helpers.lockPortrait
import app.theme.AppTheme
import com.velderex.pickercategorylocation.ListType
import com.velderex.pickercategorylocation.ui.viewmodels.CategoryPickerViewModel
import com.velderex.pickercategorylocation.ui.views.CategoryPickerScreen
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class CategoryPickerActivity : ComponentActivity() {
    private val viewModel : CategoryPickerViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockPortrait()

        val id = intent.getStringExtra("id") ?: "0"
        viewModel.setMultiselection(intent.getBooleanExtra("multipleSelection", false))
        // From TIRAMISU on, the typed overload checks only that the extra is an ArrayList, not
        // what its elements are.
        val categoriesCount = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("categoriesCount", ArrayList::class.java)
        } else {
            intent.getSerializableExtra("categoriesCount")
        }

        // Selection and counts are set before refreshItems so the first list already reflects
        // them.
        viewModel.selectId(id)
        categoriesCount?.let { viewModel.setCategoriesCounts(it) }
        viewModel.refreshItems()

        // The content draws edge to edge, so the Compose screen must handle system insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            AppTheme {
                CategoryPickerScreen(
                    viewModel = viewModel,
                    finish = { finishWithResult() },
                    back = { goBack() }
                )
            }
        }
    }

    private fun finishWithResult() {
        val intent = Intent()
        intent.putExtra("selectedId", viewModel.getSelectedId())
        intent.putExtra("listType", ListType.CATEGORY.getString())

        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * No result is set here, so the caller gets RESULT_CANCELED by default.
     */
    private fun goBack() = onBackPressedDispatcher.onBackPressed()
}
