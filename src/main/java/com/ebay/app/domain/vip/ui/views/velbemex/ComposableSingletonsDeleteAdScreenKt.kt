/*
 * Holds two composable lambdas as singletons. One is a back-arrow icon tinted from the theme
 * colors. The other is a delete-ad screen built from three fixed delete reasons, a title, a button
 * label and two no-op callbacks.
 */
package com.ebay.app.domain.vip.ui.views.velbemex

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import com.velderex.uicomponents.theme.themeColors
import deletereasons.DeleteReason

/**
 * Both fields are mutable vars, so every caller shares one lambda instance until a field is
 * reassigned.
 */
internal object ComposableSingletonsDeleteAdScreenKt {

    // Back navigation icon
    var lambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = "back",
            tint = themeColors().iconTint
        )
    }

    // Delete ad screen filled with sample reasons
    @JvmField
    var lambda_deleteAdDialog: @Composable () -> Unit = {
        deleteAdScreen(
            listOf(
                DeleteReason("SUCCESS", "I sold it in person on Tradepost"),
                DeleteReason("SUCCESS_SHIPPED", "I shipped it to someone on Tradepost"),
                DeleteReason("NO_SALE", "I haven’t sold this item")
            ),
            "Delete ad",
            "Delete",
            { _, _ -> },
            {}
        )
    }

}
