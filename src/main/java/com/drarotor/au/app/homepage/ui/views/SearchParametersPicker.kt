/*
 * Renders the popular searches item and forwards each chosen SearchParameters unchanged to the
 * results screen, using the held context. Unlike the other home items, it records no tracking
 * event.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.drarotor.au.app.refinesearches.models.SearchParameters

internal class SearchParametersPicker(private val context: Context) :
    @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        PopularSearches {
            onParametersSelected(context, it)
        }
    }

    /**
     * Just a pass-through; any tracking or change to the parameters would go here.
     */
    private fun onParametersSelected(context: Context, parameters: SearchParameters) {
        openSrpWithSearchParameters(context, parameters)
    }
}
