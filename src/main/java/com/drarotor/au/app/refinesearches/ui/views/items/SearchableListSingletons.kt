/*
 * Keeps one composable lambda that draws the search icon, shared by every caller.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.velderex.uicomponents.R

object SearchableListSingletons {

    /**
     * The null contentDescription makes the icon decorative, so accessibility services skip it.
     */
    val searchIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_search),
            contentDescription = null,
        )
    }
}
