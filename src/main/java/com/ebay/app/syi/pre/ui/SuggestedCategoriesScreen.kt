package com.ebay.app.syi.pre.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ebay.app.syi.adform.ui.events.ChangeCategoryEvent
import com.ebay.app.syi.adform.ui.events.ShowAllCategoriesEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.common.ui.SyiToolbar
import com.ebay.app.syi.pre.viewmodel.CategoryTreeViewModel
import com.ebay.app.syi.pre.viewmodel.SuggestedCategoriesViewModel
import com.velderex.uicomponents.R
import kotlinx.coroutines.flow.StateFlow
import theme.LinkStyles
import theme.BodyStyles

/**
 * Displays the suggested categories.
 *
 * This screen allows users to select from suggested categories, navigate to the category tree,
 * or proceed to the next step once a category is selected.
 *
 */
@Composable
fun SuggestedCategoriesScreen(
    modifier: Modifier = Modifier,
    suggestedCategoriesUIState: StateFlow<SuggestedCategoriesViewModel.SuggestedCategoriesState>,
    eventFlow: EventFlow
) {
    /**
     * Collect the [uiState] in a lifecycle aware manner
     */
    val uiState by suggestedCategoriesUIState.collectAsStateWithLifecycle()

    // White background under the header, the scrolling suggestions and the button.
    Column(
        modifier = modifier
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SyiToolbar(eventFlow, "Select a category")
        // The weight on this scroll area takes the height left over after the header, so the next
        // button below stays pinned to the bottom while the suggestions scroll.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .weight(1f)
                .padding(top = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            SuggestedCategoriesSection(uiState.categorySelection, eventFlow)
            Spacer(modifier = Modifier.weight(1f))
        }

        // The button sits outside the scrolling column, so it stays visible however long the list
        // is. Its enabled state comes only from the collected UI state, and a click fires a change
        // category event.
        NextButton(
            enabled = uiState.isNextButtonEnabled,
            onClick = { onChangeCategoryClick(eventFlow) }
        )
    }
}

/**
 * Handles the logic when the Change Category button is clicked.
 */
private fun onChangeCategoryClick(flow: EventFlow) {
    // The event carries no category. Only the event type is sent.
    flow.fireEvent(ChangeCategoryEvent)
}

/**
 * Renders the section displaying suggested categories and providing an option to view all categories.
 *
 * @param categorySelection ViewModel containing category data.
 * @param eventFlow Event flow for handling user interactions.
 */
@Composable
fun SuggestedCategoriesSection(categorySelection: CategoryTreeViewModel, eventFlow: EventFlow) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Suggestions render before the prompt and the all categories row, so the fallback always
        // follows the list.
        RenderSuggestedCategories(categorySelection, eventFlow)

        /**
         * Prompt for users who may not find the right category.
         */
        Text(
            text = "Not the right category?",
            modifier = Modifier.padding(top = 8.dp),
            style = BodyStyles.regular
        )

        /**
         * Row to navigate to all categories
         */
        Row(
            modifier = Modifier
                .clickable { onAllCategoriesClick(eventFlow) }
                .shadow(
                    elevation = 8.dp,
                    ambientColor = Color(0x1A000000),
                    spotColor = Color(0x1A000000)
                )
                .border(1.dp, Color(0xFFD3D3D3), RoundedCornerShape(8.dp))
                .background(Color(0xFFFFFFFF), RoundedCornerShape(8.dp))
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Clickable comes first in the modifier chain, so the whole bordered and padded row
            // takes taps, not just this text. Padding comes last, so it insets the content inside
            // the border and background.
            Text(text = "All categories", style = LinkStyles.regular)

            // Chevron icon indicating navigation
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = "All categories"
            )
        }
    }
}

/**
 * Handles the logic when the "ShowAllCategories" navigation row is clicked.
 */
private fun onAllCategoriesClick(flow: EventFlow) {
    // The event carries no data. Only the event type is sent.
    flow.fireEvent(ShowAllCategoriesEvent)
}
