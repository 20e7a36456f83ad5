/*
 * Builds a Compose screen for rating another user: a scrolling area with a close button and a
 * rating section, above a fixed footer with Back and Confirm buttons. UserRatingScreen reads every
 * value from a UserRatingViewModel.UserRatingState and sends each user action out through
 * callbacks. It keeps no rating data itself, so the UI changes only when the caller supplies a new
 * state. StarRatingSection reveals its parts in stages: attribute chips appear once the star
 * rating is above zero, and the comment field appears once the state reports its attributes valid.
 */
package com.app.user_ratings.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.app.user_ratings.viewmodels.UserRatingViewModel
import com.velderex.meteor.molecule.chips.ChipType
import com.velderex.meteor.molecule.inputs.MessageField
import app.ui.colors.SpacingTokens
import app.ui.colors.space8
import app.ui.colors.space16
import app.ui.colors.space24
import app.ui.buttons2.ButtonPrimary
import app.ui.buttons2.ButtonSecondary
import app.ui.buttons2.IconButton
import app.ui.buttons2.ComponentSize
import chips.Chip
import ratings.RatingAttribute
import rating.RatingBar
import app.ui.colors.BackgroundColors
import app.ui.colors.DividerColors
import app.ui.colors.SurfaceColors
import app.ui.colors.defaultBackground
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.TitleStyles
import app.icons.Close
import app.icons.MeteorIcons

/**
 * Footer row. The border and background come before the padding, so they also cover the padded
 * area.
 */
@Composable
private fun ButtonSection(
    enabled: Boolean,
    isLoading: Boolean,
    onConfirm: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .border(1.dp, DividerColors.defaultColor)
            .fillMaxWidth()
            .background(SurfaceColors.surfaceColor)
            .padding(start = SpacingTokens.space8, top = SpacingTokens.space16, end = SpacingTokens.space8, bottom = SpacingTokens.space24),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Back is always enabled, even while isLoading is true, so the user can leave during a
        // submission.
        ButtonSecondary(
            onClick = onBack,
            modifier = Modifier.weight(1f),
            text = "Back",
            enabled = true
        )
        // Only Confirm depends on enabled and isLoading. The test tag lets UI tests find this
        // button.
        ButtonPrimary(
            onClick = onConfirm,
            modifier = Modifier
                .weight(1f)
                .testTag("Confirm Button"),
            text = "Confirm",
            enabled = enabled,
            isLoading = isLoading
        )
    }
}

/**
 * Shows one chip per attribute and toggles selection on tap. The selection is never changed in
 * place: each tap builds a new set and passes it to onSelectionChanged, so the caller's state
 * decides what is shown.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SelectableChipsGroup(
    items: List<RatingAttribute>,
    selectedItems: Set<RatingAttribute>,
    onSelectionChanged: (Set<RatingAttribute>) -> Unit,
    modifier: Modifier = Modifier,
    maxItemsInEachRow: Int = 2,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(16.dp),
    chipModifier: Modifier = Modifier.padding(horizontal = 8.dp)
) {
    // Rows wrap after maxItemsInEachRow chips. With the default of 2, five attributes form rows of
    // 2, 2 and 1.
    FlowRow(
        modifier = modifier,
        horizontalArrangement = horizontalArrangement,
        verticalArrangement = verticalArrangement,
        maxItemsInEachRow = maxItemsInEachRow
    ) {
        // Selection is tested with contains, so it depends on how RatingAttribute defines
        // equality. Equal items in the list render as separate chips but select and deselect
        // together.
        items.forEach { item ->
            val isSelected = selectedItems.contains(item)

            // A selected chip uses the primary black style and any other chip uses the neutral
            // style.
            val chipType = when {
                isSelected -> ChipType.PrimaryBlackLarge
                else -> ChipType.SecondaryNeutralLarge
            }

            // Passing indication as null turns off the tap ripple. The interaction source is
            // remembered once per chip position in this loop.
            Chip(
                label = item.label,
                type = chipType,
                modifier = chipModifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        val updated =
                            if (isSelected) {
                                // Tapping a selected chip removes it: with {A, B} selected,
                                // tapping B sends {A}.
                                selectedItems - item
                            } else {
                                // Tapping an unselected chip adds it: with {A, B} selected,
                                // tapping C sends {A, B, C}. The callback always gets the whole
                                // set, not just the change.
                                selectedItems + item
                            }
                        onSelectionChanged(updated)
                    }
                )
            )
        }
    }
}

/**
 * Shows the rated user's photo and name, the star bar, an optional title, the chips and the
 * comment field, in that order. Each part is shown or hidden only by the values passed in.
 */
@Composable
fun StarRatingSection(
    userPhotoUrl: String,
    username: String,
    starRating: Double,
    ratingTitle: String?,
    attributes: List<RatingAttribute>,
    selectedAttributes: Set<RatingAttribute>,
    ratingTextFieldState: UserRatingViewModel.RatingTextFieldState,
    isAttributesValid: Boolean,
    onStarRatingChange: (Double) -> Unit,
    onChipSelectionChanged: (Set<RatingAttribute>) -> Unit,
    onReviewCommentChange: (String) -> Unit,
    onDone: ((String) -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Crops the photo into a 72 dp circle. The light gray background appears wherever the
        // image does not cover.
        AsyncImage(
            model = userPhotoUrl,
            contentDescription = "user image",
            modifier = Modifier
                .border(1.dp, DividerColors.defaultColor, CircleShape)
                .clip(CircleShape)
                .size(72.dp)
                .background(Color.LightGray),
            contentScale = ContentScale.Crop
        )

        Text(
            text = "How was your experience with $username?",
            textAlign = TextAlign.Center,
            style = TitleStyles.bold
        )

        RatingBar(
            rating = starRating,
            starSize = 40.dp,
            onRatingChange = { onStarRatingChange(it.toDouble()) }
        )

        // The title is hidden when ratingTitle is null. The empty-string fallback only gives Text
        // a non-null value.
        AnimatedVisibility(visible = ratingTitle != null) {
            Text(
                text = ratingTitle ?: "",
                style = BodyTextStyles.regular
            )
        }

        // Chips stay hidden until a star rating above 0.0 is set, so a fresh screen shows only the
        // stars.
        AnimatedVisibility(visible = starRating > 0.0) {
            SelectableChipsGroup(
                items = attributes,
                selectedItems = selectedAttributes,
                onSelectionChanged = onChipSelectionChanged
            )
        }

        // The comment field is shown only while isAttributesValid is true. A null comment is shown
        // as empty text, and the error state is on exactly when an error text is present.
        AnimatedVisibility(visible = isAttributesValid) {
            MessageField(
                value = ratingTextFieldState.reviewComment ?: "",
                onValueChange = onReviewCommentChange,
                placeholder = ratingTextFieldState.placeholderText,
                supportingText = ratingTextFieldState.helperText,
                errorText = ratingTextFieldState.error,
                isError = ratingTextFieldState.error != null,
                enabled = true,
                onEnter = onDone
            )
        }
    }
}

/**
 * Top-level screen. The state supplies every value, and each action goes to the matching callback.
 * onDone defaults to doing nothing.
 */
@Composable
fun UserRatingScreen(
    state: UserRatingViewModel.UserRatingState,
    onStarRatingChange: (Double) -> Unit,
    onChipSelectionChanged: (Set<RatingAttribute>) -> Unit,
    onReviewCommentChange: (String) -> Unit,
    onConfirm: () -> Unit,
    onDone: (String) -> Unit = {},
    onClose: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // safeDrawingPadding keeps content clear of system bars and cutouts. The background is applied
    // after the padding, so it fills only the area inside those insets.
    Column(
        modifier = modifier
            .fillMaxSize()
            .safeDrawingPadding()
            .background(BackgroundColors.defaultBackground())
    ) {
        // weight(1f) gives the scrolling part all height the footer does not use, so long content
        // scrolls while the buttons stay at the bottom.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .weight(1f)
        ) {
            IconButton(
                modifier = Modifier.padding(start = 16.dp, top = 40.dp, end = 16.dp, bottom = 0.dp),
                onClick = onClose,
                contentDescription = "Close",
                icon = MeteorIcons.Close,
                size = ComponentSize.Small
            )

            // isAttributesValid() is evaluated from the current state on each recomposition, so
            // the comment field follows chip changes as soon as new state arrives.
            StarRatingSection(
                userPhotoUrl = state.userPhotoUrl,
                username = state.userName,
                starRating = state.starRating,
                ratingTitle = state.ratingTitle,
                attributes = state.ratingAttributes,
                selectedAttributes = state.selectedAttributes,
                ratingTextFieldState = state.ratingTextFieldState,
                isAttributesValid = state.isAttributesValid(),
                onStarRatingChange = onStarRatingChange,
                onChipSelectionChanged = onChipSelectionChanged,
                onReviewCommentChange = onReviewCommentChange,
                onDone = onDone,
                modifier = Modifier.padding(24.dp),
            )
        }

        // isSubmittable() decides whether Confirm is enabled, and isSubmitting switches it to its
        // loading look.
        ButtonSection(
            enabled = state.isSubmittable(),
            isLoading = state.isSubmitting,
            onConfirm = onConfirm,
            onBack = onBack
        )
    }
}
