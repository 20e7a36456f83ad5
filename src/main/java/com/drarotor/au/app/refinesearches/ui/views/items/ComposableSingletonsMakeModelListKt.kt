/*
 * Keeps one shared composable lambda that draws the pickercategorylocation search drawable as an
 * Icon, so callers reuse one instance.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.velderex.pickercategorylocation.R

object ComposableSingletonsMakeModelListKt {
    /**
     * The field is public and mutable, so a reassignment changes what every later reader and the
     * getter receive.
     */
    @JvmField
    var searchIconLambda: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_search),
            contentDescription = null
        )
    }

    fun getSearchIconLambda(): @Composable () -> Unit = searchIconLambda
}
