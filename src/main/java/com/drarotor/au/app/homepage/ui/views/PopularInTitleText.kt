/*
 * Shows a section title naming the model's current location, styled from the theme and tagged for
 * tests.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import theme.TextStyles
import app.theme.ThemeAccessors
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

internal class PopularInTitleText(private val model: HomePageViewModel) {

    @Composable
    fun LazyItemScope.renderContent() {
        // The text is rebuilt on each composition from getLocationName(). For example, a name X
        // gives "Popular in X".
        Text(
            text = "Popular in " + model.getLocationName(),
            modifier = Modifier
                .padding(start = 0.dp, top = 20.dp)
                .testTag("popularIn"),
            color = ThemeAccessors.shapeScheme.textColor,
            style = TextStyles.sectionTitle
        )
    }
}
