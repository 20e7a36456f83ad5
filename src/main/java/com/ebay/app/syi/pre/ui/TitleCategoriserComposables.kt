/*
 * Renders the first step of creating a listing: a title form, an optional banner for an existing
 * draft and a Next button. TitleCategoriserScreen collects TitleCategoriserState from a StateFlow
 * and passes parts of it to DraftContent, MainContent and NextButton, which keep no listing data
 * of their own. Each user action becomes a UiEvent fired on the shared EventFlow, and the screen
 * redraws from whatever state is emitted next. HandleLifecycleEvents sends the screen's lifecycle
 * transitions into that same event stream.
 */
package com.ebay.app.syi.pre.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.awaitCancellation
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.ebay.app.syi.adform.ui.events.ChangeCategoryEvent
import com.ebay.app.syi.adform.ui.events.ChangeTitleEvent
import com.ebay.app.syi.adform.ui.events.DraftAdDeletedEvent
import com.ebay.app.syi.adform.ui.events.DraftAdSelectedEvent
import com.ebay.app.syi.adform.ui.events.UiPauseEvent
import com.ebay.app.syi.adform.ui.events.UiResumeEvent
import com.ebay.app.syi.adform.ui.events.UiStartEvent
import com.ebay.app.syi.adform.ui.events.UiStopEvent

import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.dynamicviews.group.showLengthResult
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.UiEvent
import com.ebay.app.syi.common.ui.ErrorLabelHelper
import com.ebay.app.syi.common.ui.SyiToolbar
import com.ebay.app.syi.common.ui.nextButtonHeight
import com.ebay.app.syi.pre.viewmodel.DraftAdModel
import com.ebay.app.syi.pre.viewmodel.TitleCategoriserState
import com.velderex.uicomponents.compose.boldFontFamily

import theme.BodyTextStyles
import theme.TitleTextStyles
import app.ui.colors.CopyColors
import app.ui.colors.CopyInvertedHolder
import app.ui.colors.Default
import app.ui.colors.DefaultCopyDisabledColor
import app.ui.colors.InvertedCopyColor
import app.ui.colors.ScrimTokens
import app.ui.colors.SurfaceColors
import app.ui.colors.SurfaceTheme
import tokens.brandColors

import kotlinx.coroutines.flow.StateFlow


import app.ui.fonts.BodyTextScope
import app.ui.fonts.Bold
import app.ui.fonts.LabelTextScope
import app.ui.fonts.Regular
import app.ui.fonts.TitleTextScope

@Composable
internal fun TitleCategoriserScreen(
    modifier: Modifier = Modifier,
    titleCategoriserData: StateFlow<TitleCategoriserState>,
    eventFlow: EventFlow,
) {
    // Collection runs only while the lifecycle is at least STARTED, so emissions during a stop are
    // skipped and the latest value is read on return.
    val titleCategoriserState by titleCategoriserData.collectAsStateWithLifecycle()
    // The derived state changes only when the errorMsg string itself differs, so an update that
    // changes only titleText leaves errorMessage.value as it was.
    val errorMessage = remember {
        derivedStateOf {
            titleCategoriserState.errorMsg
        }
    }

    val onEvent: (UiEvent) -> Unit = { e -> eventFlow.fireEvent(e) }
    HandleLifecycleEvents(onEvent)

    Scaffold(topBar = {
        SyiToolbar(
            flow = eventFlow,
            title = "Start your listing"
        )
    }) {
        // The Scaffold's content padding goes first, so the surface colour fills only the area
        // below the toolbar.
        Column(
            modifier = modifier
                .padding(it)
                .background(SurfaceColors.getDefaultSurfaceColor()),
        ) {
            DraftContent(model = titleCategoriserState.draftAdState, onEvent = { e ->
                eventFlow.fireEvent(e)
            })

            // Only this section scrolls; the draft banner above and the button below stay in
            // place.
            MainContent(
                data = titleCategoriserState,
                errorMessage.value,
                onEvent = { eventFlow.fireEvent(it) },
                modifier = Modifier.verticalScroll(rememberScrollState()),
            )

            // The weighted Spacer takes all leftover height in the Column, which pushes NextButton
            // to the bottom.
            Spacer(
                modifier = Modifier.weight(1F),
            )

            NextButton(enabled = titleCategoriserState.isNextCtaEnabled,
                onClick = { eventFlow.fireEvent(ChangeCategoryEvent) })
        }
    }
}

@Composable
fun DraftContent(model: DraftAdModel?, onEvent: (UiEvent) -> Unit) {
    // A null draft renders nothing. A null categoryId becomes an empty string and a null title
    // becomes an empty string.
    model?.let { data ->
        DraftAdItem(
            categoryId = (data.categoryId ?: "").toString(),
            title = data.title.orEmpty(),
            onEvent = onEvent,
        )
    }
}

// Forwards changes of the screen's lifecycle as UI events, one UI event per transition as it
// happens (ON_START and ON_RESUME often come in the same frame); ON_CREATE, ON_DESTROY and ON_ANY
// send nothing. The observer is added in an effect, so after the screen's event observer that the
// nav graph registers in an effect before it; the events replayed on adding it are not lost.
@Composable
private fun HandleLifecycleEvents(onEvent: (UiEvent) -> Unit) {
    val owner = LocalLifecycleOwner.current
    // Keyed on the owner: if the owner changes, the old coroutine is cancelled (its finally
    // removes the old observer) and a new observer is added to the new owner.
    LaunchedEffect(owner) {
        val observer = LifecycleEventObserver { _, lifecycleEvent ->
            when (lifecycleEvent) {
                // Each transition sends a new event instance rather than a shared one.
                Lifecycle.Event.ON_START -> onEvent.invoke(UiStartEvent())
                Lifecycle.Event.ON_RESUME -> onEvent.invoke(UiResumeEvent())
                Lifecycle.Event.ON_PAUSE -> onEvent.invoke(UiPauseEvent())
                Lifecycle.Event.ON_STOP -> onEvent.invoke(UiStopEvent())
                else -> Unit
            }
        }
        // If the owner is already RESUMED when the observer is added, it receives ON_CREATE,
        // ON_START and ON_RESUME at once, so UiStartEvent and then UiResumeEvent are fired, in
        // that order.
        owner.lifecycle.addObserver(observer)
        try {
            // Suspends until the effect leaves composition. This keeps the observer registered for
            // the whole time the screen is shown.
            awaitCancellation()
        } finally {
            // Runs on cancellation as well. Removing the observer sends no further lifecycle
            // events, so no UiStopEvent comes from leaving composition itself.
            owner.lifecycle.removeObserver(observer)
        }
    }
}

@Composable
fun NextButton(enabled: Boolean, onClick: () -> Unit) {
    // enabled is not passed to TextButton; it only picks the colours, so a tap fires onClick in
    // either state.
    TextButton(onClick = onClick,
        modifier = Modifier
            .padding(8.dp)
            .height(nextButtonHeight)
            .fillMaxWidth()
            .systemBarsPadding(),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = if (enabled) brandColors.main else SurfaceTheme.Default
        )) {
        Text(
            text = "Next",
            color = if (enabled) ScrimTokens.InvertedCopyColor else CopyInvertedHolder.DefaultCopyDisabledColor,
            fontFamily = boldFontFamily,
        )
    }
}

@Composable
fun MainContent(
    data: TitleCategoriserState,
    errorMsg: String,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 8dp Spacer plus the 16dp spacedBy gap places the heading 24dp below the top of this
    // Column.
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 0.dp)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = "Tell us what you're selling!",
            style = TitleTextScope.Bold,
        )

        Text(
            text = "Provide a clear, detailed title to help buyers find your listing. Don't forget to include key details like brand, model, or condition for better results.",
            style = BodyTextScope.Regular,
        )

        ErrorLabelHelper(error = errorMsg) {
            Text(
                text = "Title *",
                modifier = Modifier.padding(bottom = 8.dp),
                style = LabelTextScope.Bold,
            )

            // The field shows only data.titleText, so typed characters appear only after the
            // ChangeTitleEvent leads to a new state with that text.
            OutlinedTextField(
                value = data.titleText,
                onValueChange = { onEvent.invoke(ChangeTitleEvent(it)) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = {
                    Text(text = data.titleHint)
                },
                trailingIcon = {
                    if (data.titleText.isNotEmpty()) {
                        // Clearing goes through the same ChangeTitleEvent path with an empty
                        // string, and the icon is shown only while the title is non-empty.
                        IconButton(onClick = { onEvent.invoke(ChangeTitleEvent("")) }) {
                            // No contentDescription is given for the clear button's icon.
                            Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                        }
                    }
                },
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                isError = errorMsg.isNotEmpty(),
                singleLine = true,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    backgroundColor = Color.White,
                    errorCursorColor = CopyColors.NegativeCopy,
                    focusedBorderColor = brandColors.main,
                    unfocusedBorderColor = CopyColors.DefaultCopySecondaryColor,
                    errorBorderColor = CopyColors.NegativeCopy,
                ),
                keyboardActions = KeyboardActions(
                    onNext = {
                        onEvent.invoke(ChangeCategoryEvent)
                    }
                )
            )

            // The length feedback shows only for a non-empty title with no error, so it and the
            // error message never appear together.
            if (data.titleText.isNotEmpty() && errorMsg.isEmpty()) {
                // The four values come from lengthValidationState. The two colours are packed
                // values that are turned into Compose Color objects here.
                showLengthResult(
                    title = data.lengthValidationState.title,
                    progress = data.lengthValidationState.progress,
                    color = Color(data.lengthValidationState.color),
                    trackColor = Color(data.lengthValidationState.backgroundColor)
                )
            }
        }
    }
}

@Composable
fun DraftAdItem(
    modifier: Modifier = Modifier,
    categoryId: String,
    title: String = "",
    onEvent: (UiEvent) -> Unit,
) {
    // The whole row is one click target that fires DraftAdSelectedEvent with the category id,
    // which can be an empty string when the draft had none.
    Row(
        modifier = modifier
            .background(SurfaceTheme.Default)
            .fillMaxWidth()
            .clickable(onClick = { onEvent.invoke(DraftAdSelectedEvent(categoryId)) })
            .padding(8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight lets the text column take all width left over after the delete icon, so a
        // long title is cut to one line with an ellipsis rather than pushing the icon out.
        Column(modifier = Modifier.weight(1F)) {
            Text(
                text = buildAnnotatedString {
                    // The "Continue: " prefix has no underline; only the title span that follows
                    // is underlined.
                    append("Continue: ")
                    withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                        // An empty title shows "Continue: Draft listing" instead.
                        append(if (title.isEmpty()) "Draft listing" else title)
                    }
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TitleTextStyles.medium.copy(color = CopyColors.defaultText),
            )

            Spacer(modifier = Modifier.height(4.dp))

            Text(
                text = "Your draft listing will be replaced by the new listing.",
                style = BodyTextStyles.small.copy(color = CopyColors.defaultText),
            )
        }

        // This clickable sits inside the row's clickable. A tap on the icon is consumed here and
        // fires only DraftAdDeletedEvent, not DraftAdSelectedEvent.
        Image(
            painter = painterResource(R.drawable.ic_delete_solid),
            contentDescription = "image description",
            modifier = Modifier
                .padding(start = 18.dp, end = 10.dp)
                .clickable(onClick = { onEvent.invoke(DraftAdDeletedEvent()) }),
        )
    }
}
