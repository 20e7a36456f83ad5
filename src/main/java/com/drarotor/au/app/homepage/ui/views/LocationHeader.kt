/*
 * Renders a lazy-list item showing where searches are located: a greeting line chosen by login
 * state, then the current location's display name and an Edit link. Both values are read from the
 * view model's state on each composition. The link only calls the supplied callback, so changing
 * the location is left to the caller.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessors
import theme.ActionTextStyles
import theme.BodyTextStyles
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel

internal class LocationHeader(
    private val model: HomePageViewModel,
    private val onEditClick: () -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The cast throws if the login state holds null or a non-Boolean. When logged in, the user
        // name is added and the text may wrap to two lines; otherwise it is a fixed single
        // sentence.
        if((model.isLoggedIn().value as Boolean))
            Text(
                text = "Hey ${model.userName()}, your search location is set to",
                modifier = Modifier.padding(top = 16.dp).testTag("username"),
                color = ThemeAccessors.shapeScheme.muted(),
                maxLines = 2,
                style = BodyTextStyles.standard()
            )
        else
            Text(
                text = "Search location is set to",
                modifier = Modifier.padding(top = 16.dp).testTag("searchLocationText"),
                color = ThemeAccessors.shapeScheme.muted(),
                style = BodyTextStyles.standard()
            )
        // The test tag sits on the column, so it covers both the location name and the Edit link.
        Column(modifier = Modifier.padding(top = 6.dp).testTag("currentLocationId")) {
            // The stored location id must be a String; it is turned into a readable name through
            // the view model.
            Text(
                text = model.locationDisplayName(model.locationId().value as String),
                color = ThemeAccessors.shapeScheme.primary(),
                maxLines = 2,
                style = BodyTextStyles.emphasized()
            )
            // Tapping only invokes onEditClick; nothing on the model is changed here.
            Text(
                text = "Edit",
                modifier = Modifier.clickable { onEditClick() },
                color = ThemeAccessors.elevationScheme.primary(),
                style = ActionTextStyles.link()
            )
        }
    }
}
