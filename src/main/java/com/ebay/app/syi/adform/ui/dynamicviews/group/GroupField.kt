/*
 * Lays out a form group as a header row (error message and help icon) above an optionally framed
 * box holding the group's children, and shows a status after it. Children fire events into a
 * forked flow that the group observes. Focus events set the group's focus flag. Text, boolean and
 * selection changes mark the group for error display and go on to the parent flow. Length, status,
 * cancel and error events are kept as the group's status instead. The starting status comes from
 * the first visible child with a bottom status or group hint, and the border colour follows
 * framing, focus and error state.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.group

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ebay.app.syi.adform.ui.events.BooleanValueChangeEvent
import com.ebay.app.syi.adform.ui.events.CancelEvent
import com.ebay.app.syi.adform.ui.events.ErrorEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.FocusChangeEvent
import com.ebay.app.syi.adform.ui.events.HelpDialogEvent
import com.ebay.app.syi.adform.ui.events.LengthValidationEvent
import com.ebay.app.syi.adform.ui.events.SelectIndexChangeEvent
import com.ebay.app.syi.adform.ui.events.StatusEvent
import com.ebay.app.syi.adform.ui.events.TextChangeEvent
import com.ebay.app.syi.adform.ui.events.UiEvent
import com.ebay.app.syi.adform.ui.events.forkAndRemember
import com.ebay.app.syi.adform.viewmodel.findFirstFlaggedValue
import com.ebay.app.syi.common.ui.rememberNullableState
import com.velderex.uicomponents.R
import adform.ui.common.BorderDimens
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text
import com.ebay.app.syi.adform.viewmodel.findFirstFlaggedValue
import app.syi.fielditem.FormField
import app.theme.ThemeAccessors
import adform.viewdata.BooleanViewData
import adform.viewdata.CategoryViewData
import adform.viewdata.GroupViewData
import adform.viewdata.MarkdownViewData
import adform.viewdata.SingleSelectionViewData
import adform.viewdata.TextViewData
import adform.viewdata.findErrorMessage
import adform.viewdata.findFirstLabel

@Composable
fun GroupField(
    groupViewData: GroupViewData,
    eventFlow: EventFlow
) {
    // This shared object carries the group's hasFocus and needShowError flags, which the observer
    // writes and resolveBorderColor and showStatus read.
    val commonViewData = groupViewData.viewData

    // Children are given this fork rather than eventFlow, so the group sees each child event first
    // and decides whether it reaches the parent flow.
    val childEventFlow by eventFlow.forkAndRemember()

    // This runs on every recomposition, so selectedValue reflects the children's current flags
    // before the border colour and status read it.
    groupViewData.selectedValue = groupViewData.findFirstFlaggedValue()

    val children = groupViewData.children
    // These flags decide which change events turn on needShowError: a TextChangeEvent does so only
    // if some child is TextViewData.
    val containText = children.any { it is TextViewData }
    val containBoolean = children.any { it is BooleanViewData }
    val containSingleSelection = children.any { it is SingleSelectionViewData }

    // Initiate status when children is already in the state with status.

    val displayedViewData = children.firstOrNull {
        // Only a visible child with hasAdditionalStatusAtBottom or a groupViewHint matches.
        (it.viewData.hasAdditionalStatusAtBottom || it.viewData.groupViewHint != null) && it.viewData.isVisible
    }

    var statusEvent by rememberNullableState<UiEvent>()
    // The status derived from the children's state is applied only when its inputs change, so a
    // status stored by the observer below stays until then.
    val derivedStatus = mapStatusToEvent(displayedViewData)
    // For example, when a category child's isSelectionEnabled turns false, a key changes and
    // statusEvent becomes CancelEvent even if the observer had stored another event.
    remember(
        displayedViewData,
        displayedViewData?.viewData?.groupViewHint,
        (displayedViewData as? CategoryViewData)?.isSelectionEnabled
    ) {
        statusEvent = derivedStatus
    }

    // With a Unit key the observer is registered once while this composable stays in composition,
    // and it keeps the contain flags captured in that first composition.
    LaunchedEffect(Unit) {
        childEventFlow.registerObserver { uiEvent ->
            when (uiEvent) {
                is FocusChangeEvent -> {
                    commonViewData.hasFocus = uiEvent.isFocus
                }

                is TextChangeEvent -> {
                    // Events with isInit set leave needShowError unchanged, but they are still
                    // forwarded below.
                    if (!uiEvent.isInit && containText) {
                        commonViewData.needShowError = true
                    }
                    eventFlow.fireEvent(uiEvent)
                }

                is BooleanValueChangeEvent, is SelectIndexChangeEvent -> {
                    if (containBoolean || containSingleSelection) {
                        commonViewData.needShowError = true
                    }
                    eventFlow.fireEvent(uiEvent)
                }

                is LengthValidationEvent, is StatusEvent, is CancelEvent, is ErrorEvent -> {
                    // These events are not forwarded to the parent flow, and they replace the
                    // derived status until the remember keys change.
                    statusEvent = uiEvent
                }
                else -> {
                    // Any other event passes to the parent flow unchanged.
                    eventFlow.fireEvent(uiEvent)
                }
            }

        }
    }

    // Only the nullness of the second argument is tested, together with needShowError.
    val borderColor = resolveBorderColor(groupViewData, groupViewData.selectedValue)
    Column {
        Row {
            // The message text is added only when findErrorMessage returns non-null.
            groupViewData.findErrorMessage()?.let { message ->
                Text(
                    text = message,
                    color = Color(0xFF353535),
                    fontFamily = FontFamily(Font(R.font.lato_regular)),
                    fontSize = 16.sp,
                    modifier = Modifier.padding(bottom = 10.dp)
                )
            }

            val firstLabel = groupViewData.findFirstLabel()
            // The weighted spacer pushes the icon to the row's end, and a tap sends
            // HelpDialogEvent on the parent flow, not the child fork.
            firstLabel?.let { labelViewData ->
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(R.drawable.ic_questionmark),
                    contentDescription = null,
                    modifier = Modifier.clickable {
                        eventFlow.fireEvent(HelpDialogEvent(labelViewData))
                    }
                )
            }
        }

        // With no border colour the box gets a plain Modifier and no frame.
        Box(
            modifier = borderColor?.let {
                Modifier
                    .border(
                        BorderDimens.borderWidth,
                        borderColor,
                        RoundedCornerShape(5.dp)
                    )
            } ?: Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The border colour doubles as divider colour, so unframed groups get no dividers.
            GroupChildrenField(groupViewData, childEventFlow, borderColor)
        }
    }

    // This is called after the Column with the current error flag, selected value and status.
    showStatus(
        commonViewData.needShowError, groupViewData.selectedValue, statusEvent
    )
}

/**
 * Renders the group's visible children and the separators between them.
 */
@Composable
private fun GroupChildrenField(
    groupViewData: GroupViewData,
    eventFlow: EventFlow,
    dividerColor: Color?
) {
    Column {
        // Applies the children's dependency rules before they are rendered
        dispatchGroupChanged(groupViewData)

        // Indices refer to this visible list, so lastIndex is the last shown child, whatever
        // hidden children follow it.
        val visibleChildren = groupViewData.children.filter { it.viewData.isVisible }
        visibleChildren.forEachIndexed { index, child ->
            val hasStatus = child.renderEvent(eventFlow) != null
            // With three visible children whose renderEvent results are non-null and a colour set,
            // dividers follow the first and second children only.
            if (hasStatus && index != visibleChildren.lastIndex && dividerColor != null) {
                Divider(
                    color = dividerColor,
                    thickness = BorderDimens.borderWidth
                )
            } else if (child is GroupViewData && child.viewData.componentType == "GROUP") {
                if (!child.children.all { it.viewData.isVisible }) {
                    Spacer(
                        modifier = Modifier.height(16.dp)
                    )
                }
            }
        }
    }
}

/**
 * A CategoryViewData gives null when selection is enabled and CancelEvent when it is not. Any
 * other field gives StatusEvent with its groupViewHint, and a null field or null hint gives null.
 */
private fun mapStatusToEvent(statusViewData: FormField?): UiEvent? {
    return when (statusViewData) {
        is CategoryViewData -> {
            if (statusViewData.isSelectionEnabled) null else CancelEvent
        }
        else -> {
            val viewHint = statusViewData?.viewData?.groupViewHint
            viewHint?.let {
                StatusEvent(it)
            }
        }
    }
}

@Composable
private fun resolveBorderColor(groupViewData: GroupViewData, errorMessage: String?): Color? {
    val viewData = groupViewData.viewData
    // Unframed groups get no border, so GroupChildrenField also draws no dividers.
    if (!viewData.isFramed) return null

    // any is false on an empty list, so a group with no children, or only Markdown children, takes
    // the highlight colour.
    val hasNonMarkdownChild = groupViewData.children.any { it !is MarkdownViewData }
    return if (hasNonMarkdownChild) {
        when {
            viewData.hasFocus -> ThemeAccessors.elevationScheme.highlightColor
            // Focus is checked first, so a focused group shows the highlight colour even while an
            // error is pending.
            errorMessage != null && viewData.needShowError -> ThemeAccessors.spacingScheme.errorColor
            else -> ThemeAccessors.colorScheme.borderColor
        }
    } else {
        ThemeAccessors.elevationScheme.highlightColor
    }
}

/**
 * Applies each child's dependency rules with the group as parent.
 */
private fun dispatchGroupChanged(groupViewData: GroupViewData) {
    // This runs on every recomposition of GroupChildrenField, with children and their rules in
    // list order. Children with no dependencyList are skipped.
    groupViewData.children.forEach { child ->
        child.viewData.dependencyList?.forEach { rule ->
            rule.apply(groupViewData, child)
        }
    }
}
