/*
 * Holds one composable lambda that draws the search icon from the category-location picker
 * resources. Its null content description marks it as decorative for accessibility services.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.velderex.pickercategorylocation.R

object MakeModelListSingletons {

    val icon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_search),
            contentDescription = null,
        )
    }
}
