/*
 * Supplies a ready-made back icon composable: a left arrow with the content description "back
 * arrow" and the test tag "back", so UI tests can find it.
 */
package com.ebay.app.srp.ui.views

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.icons.MeteorIcons
import app.icons.ArrowLeft

object SearchOptionsTopBarComposables {
    val backArrowLambda = @Composable {
        Icon(
            MeteorIcons.ArrowLeft,
            contentDescription = "back arrow",
            modifier = Modifier.testTag(
                "back"
            )
        )
    }
}
