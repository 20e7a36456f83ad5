/*
 * Keeps one shared composable lambda that draws the uicomponents search drawable as an Icon, so
 * callers reuse one instance.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.velderex.uicomponents.R

object ComposableSingletonsSearchableListKt {
    @JvmField
    var searchIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_search),
            contentDescription = null
        )
    }

    /**
     * Reads the var on each call, so it returns whatever lambda was last assigned to the field.
     */
    fun getSearchIconLambda(): @Composable () -> Unit = searchIconLambda
}
