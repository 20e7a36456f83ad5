/*
 * Renders a category tree in Compose: CategoryTreeItemField draws one node and, through
 * RenderChildren, calls itself again for each child that should be shown. Depth-two nodes appear
 * as a bold title followed by all their children, with no surface and no click handling. Every
 * other node gets a rounded Surface. Its border, elevation, background, title style and trailing
 * icon depend on the node's depth, leaf and suggestion status, and whether the view model reports
 * its id path as active or visible. Clicks pass through handleItemClick, which clears focus on the
 * event flow before the view model is told.
 */
package com.ebay.app.syi.pre.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.pre.viewmodel.BackgroundType
import com.ebay.app.syi.pre.viewmodel.CategoryItem
import com.ebay.app.syi.pre.viewmodel.CategoryTreeViewModel
import com.ebay.app.syi.pre.viewmodel.backgroundTypeOf
import com.ebay.app.syi.pre.viewmodel.hasChildren
import com.ebay.app.syi.pre.viewmodel.hasNoBackground
import com.ebay.app.syi.pre.viewmodel.isDeepLeaf
import com.ebay.app.syi.pre.viewmodel.isDepthThreeOrMore
import com.ebay.app.syi.pre.viewmodel.isDepthFour
import com.ebay.app.syi.pre.viewmodel.isDepthThree
import com.ebay.app.syi.pre.viewmodel.isDepthTwo
import com.ebay.app.syi.pre.viewmodel.isHighlighted
import com.ebay.app.syi.pre.viewmodel.isLeaf
import com.ebay.app.syi.pre.viewmodel.isSuggested
import com.velderex.categorylocation.category.CategoryIconProvider
import adform.ui.common.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.BoldBodyLg
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBodyLg
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text
import controls.OptionIcon
import com.ebay.app.syi.adform.ui.events.ClearFocusEvent
import app.theme.ThemeAccessors
import unnamed.DotsLoadingIndicator

/**
 * Draws a single node, and item defaults to the view model's root so a caller can render the whole
 * tree. Children are drawn only when the node has children and is either suggested or selected, so
 * other branches stay collapsed until clicked.
 */
@Composable
fun CategoryTreeItemField(
    categorySelection: CategoryTreeViewModel,
    item: CategoryItem = categorySelection.root,
    eventFlow: EventFlow,
) {
    // Depth-two nodes return here, so they never get the Surface, the depth-three spacer or the
    // divider below.
    if (item.isDepthTwo()) {
        RenderTitleCategory(item, categorySelection, eventFlow)
        return
    }

    // isSelected (active path) drives expansion, the chevron and the option state, while isInPath
    // (visible path) drives colours and text weight.
    val isSelected = categorySelection.isPathActive(item.idPathFromRoot)
    val isInPath = categorySelection.isVisiblePath(item.idPathFromRoot)

    // Elevation reuses itemStartPadding, so a depth-three node that is not highlighted gets 8.dp
    // and every other node gets 0.dp.
    Surface(
        shape = RoundedCornerShape(8.dp),
        border = itemBorder(isInPath, item),
        elevation = itemStartPadding(isInPath, item)
    ) {
        // While the node is loading, the indicator replaces both its title row and its children.
        if (item.isLoading) {
            DotsLoadingIndicator()
        } else {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                RenderTitleAndIcon(item, isSelected, isInPath, onClick = {
                    handleItemClick(item, eventFlow, categorySelection, isSelected)
                })

                // For example, a suggested node with children always shows them, whereas a plain
                // node shows them only once its path is active.
                if (item.hasChildren() && (item.isSuggested() || isSelected)) {
                    RenderChildren(item, categorySelection, eventFlow)
                }
            }
        }
    }

    // This spacer is added after the Surface, so it separates consecutive depth-three boxes
    // instead of padding their contents.
    if (item.isDepthThree()) {
        Spacer(Modifier.height(16.dp))
    }

    ShowDividerAtLevelFour(item, isSelected)
}

@Composable
private fun ShowDividerAtLevelFour(item: CategoryItem, isSelected: Boolean) {
    // The divider appears only under an expanded, non-leaf, non-suggested depth-four node that is
    // not the last one in its list.
    if (item.isDepthFour() && !item.isLeaf() && isSelected && !item.isSuggested() && !item.isLast) {
        Divider(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            color = ThemeAccessors.iconColors.divider.copy(alpha = 0.30f),
            thickness = 1.dp
        )
    }
}

@Composable
fun RenderChildren(item: CategoryItem, categorySelection: CategoryTreeViewModel, eventFlow: EventFlow) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each child goes back through CategoryTreeItemField, so the depth-two check and the
        // expansion rules apply again at every level.
        item.children.forEach {
            CategoryTreeItemField(categorySelection, it, eventFlow)
        }
    }
}

/**
 * Children are always rendered here regardless of selection, and the title has no click handler.
 */
@Composable
private fun RenderTitleCategory(item: CategoryItem, categorySelection: CategoryTreeViewModel, eventFlow: EventFlow) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(text = item.name,
                color = ThemeAccessors.contentColors.primary,
                style = TextStyle.BoldBodyLg(),
            )
        }

        Spacer(Modifier.height(16.dp))

        RenderChildren(item, categorySelection, eventFlow)
    }
}

@Composable
private fun RenderSpacer(item: CategoryItem) {
    // The order matters: a deep leaf gets 36.dp even if it also counts as depth three or more.
    // Other depth-three-or-more nodes get 16.dp, and shallower nodes get no indent.
    when {
        item.isDeepLeaf() -> Spacer(Modifier.width(36.dp))
        item.isDepthThreeOrMore() -> Spacer(Modifier.width(16.dp))
    }
}

@Composable
private fun RenderCategoryIcon(item: CategoryItem, isInPath: Boolean) {
    val iconTint = if (item.hasNoBackground(isInPath)) Color.Unspecified else ThemeAccessors.elevationScheme.onHighlight
    // The icon and its 12.dp gap are drawn only when CategoryIconProvider has an entry for this id
    // and the node is at depth three. Otherwise nothing is drawn.
    CategoryIconProvider[item.id]?.let { iconId ->
        if (item.isDepthThree()) {
            IconUsingResource(
                resourceId = iconId,
                modifier = Modifier.size(24.dp),
                tint = iconTint
            )

            Spacer(Modifier.size(12.dp))
        }
    }
}

@Composable
private fun RenderTitleAndIcon(
    item: CategoryItem,
    isSelected: Boolean,
    isInPath: Boolean,
    onClick: () -> Unit = {}
) {
    // Background is applied before padding, so the colour also fills the 16.dp vertical padding.
    Row(
        modifier = Modifier
            .background(backgroundColor(isInPath, item))
            .padding(vertical = 16.dp)
            .clickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        RenderSpacer(item)
        RenderCategoryIcon(item, isInPath)
        Text(text = item.name,
            modifier = Modifier.weight(1f),
            color = titleColor(item, isInPath),
            style = titleTextStyle(isInPath, item)
        )

        // Leaves show an option icon that shares the row's onClick. Non-suggested branches show a
        // chevron, and suggested branches show no trailing icon.
        when {
            item.isLeaf() -> {
                Spacer(Modifier.width(16.dp))
                OptionIcon(
                    selected = isSelected,
                    onClick = onClick,
                    strokeColor = ThemeAccessors.elevationScheme.accent,
                    size = 16.dp,
                    padding = 0.dp
                )
            }
            !item.isSuggested()  -> {
                IconUsingResource(
                    resourceId = chevronIcon(isSelected),
                    modifier = Modifier
                        .width(16.dp)
                        .clickable { onClick() },
                    tint = pathIconColor(isInPath)
                )
            }
            else -> Unit
        }

        if (item.isDepthThreeOrMore()) {
            Spacer(Modifier.width(16.dp))
        }
    }
}

/**
 * If no root child matches, nothing is rendered. If several match, lastOrNull renders only the
 * last one.
 */
@Composable
fun RenderSuggestedCategories(
    categorySelection: CategoryTreeViewModel,
    eventFlow: EventFlow
) {
    // The suggested categories entry is the root child with id "-2"
    categorySelection.root.children.lastOrNull { it.id == "-2" }?.let {
        CategoryTreeItemField(categorySelection, it, eventFlow)
    }
}

@Composable
private fun pathIconColor(isInPath: Boolean) = if (isInPath) {
    ThemeAccessors.elevationScheme.onHighlight
} else ThemeAccessors.contentColors.secondary

/**
 * An up arrow marks an expanded (active) branch and a down arrow marks a collapsed one.
 */
private fun chevronIcon(isSelected: Boolean) =
    if (isSelected) R.drawable.ic_up_green else R.drawable.ic_down

/**
 * Uses the same hasNoBackground test as the icon tint in RenderCategoryIcon, so the title and icon
 * switch colour together.
 */
@Composable
private fun titleColor(item: CategoryItem, isInPath: Boolean) = if (item.hasNoBackground(isInPath)) ThemeAccessors.contentColors.primary else ThemeAccessors.elevationScheme.onHighlight

/**
 * Only non-leaf nodes on the visible path are bold, so a selected leaf stays regular.
 */
@Composable
private fun titleTextStyle(isInPath: Boolean, item: CategoryItem) = if (isInPath && !item.isLeaf()) {
    TextStyle.BoldBodyLg()
} else TextStyle.RegularBodyLg()

/**
 * Only depth-three nodes get a border, with the accent colour when they have a background. Every
 * other depth returns null, meaning no border.
 */
@Composable
fun itemBorder(isInPath: Boolean, item: CategoryItem) = if (item.isDepthThree()) {
    BorderStroke(
        1.dp,
        if (item.hasNoBackground(isInPath)) {
            ThemeAccessors.iconColors.border
        } else ThemeAccessors.elevationScheme.accent
    )
} else null

/**
 * Although named as padding, this value is used only as the Surface elevation in
 * CategoryTreeItemField.
 */
fun itemStartPadding(isInPath: Boolean, item: CategoryItem) =
    if (item.isDepthThree() && !item.isHighlighted(isInPath)) {
        8.dp
    } else 0.dp

/**
 * The when covers every BackgroundType listed, so a new type would have to be mapped here before
 * this compiles.
 */
@Composable
private fun backgroundColor(
    isInPath: Boolean,
    item: CategoryItem
) = when (item.backgroundTypeOf(isInPath)) {
    BackgroundType.NONE -> Color.White
    BackgroundType.MajorHighlight -> ThemeAccessors.elevationScheme.highlight
    BackgroundType.MajorChildHighlight -> ThemeAccessors.iconColors.childHighlight
}

private fun handleItemClick(
    item: CategoryItem,
    eventFlow: EventFlow,
    categorySelection: CategoryTreeViewModel,
    isSelected: Boolean
) {
    // Clicking a suggested non-leaf node does nothing: focus is not cleared and the view model is
    // not called.
    if (!item.isLeaf() && item.isSuggested()) return
    eventFlow.fireEvent(ClearFocusEvent())
    // Receives the isSelected value from before the click, letting the view model decide whether
    // to collapse or expand.
    categorySelection.onItemClicked(item, isSelected)
}
