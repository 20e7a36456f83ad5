/*
 * Renders a full-screen flow in which the seller picks one buyer from a list and then rates them.
 * The caller supplies a StateFlow of PotentialBuyersState, and each section reads the fields it
 * needs from the collected snapshot: adInfo, the buyer list with its selection and loading flag,
 * and whether the rate button is enabled. No function here keeps the selection itself. Taps travel
 * up through onBuyerSelected, onRateBuyer and onClose, and the UI changes only when the owner
 * emits a new state.
 */
package com.app.user_ratings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.icons.CircleCheckMark
import app.icons.CircleCheckmark
import app.icons.Close
import app.icons.IconScope
import app.icons.MeteorIcons
import app.ui.buttons2.ButtonPrimary
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import chips.Chip
import coil.compose.AsyncImage
import app.ui.colors.BorderColors
import app.ui.colors.CopyColors
import app.ui.colors.SpacingTokens
import app.ui.colors.SurfaceColors
import app.ui.colors.defaultBorder
import app.ui.colors.large
import app.ui.colors.medium
import app.ui.colors.selectedBorder
import app.ui.colors.small
import com.app.user_ratings.models.AdInfo
import com.app.user_ratings.models.PotentialBuyer
import com.app.user_ratings.viewmodels.PotentialBuyersViewModel
import com.velderex.meteor.molecule.chips.ChipType
import kotlinx.coroutines.flow.StateFlow
import app.ui.skeleton2.SkeletonBox
import app.ui.skeleton2.SkeletonCircle
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.Caption
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.Regular
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import theme.neutralColors

@Composable
fun PotentialBuyersScreen(
    ratingsState: StateFlow<PotentialBuyersViewModel.PotentialBuyersState>,
    onBuyerSelected: (PotentialBuyer) -> Unit,
    onRateBuyer: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED. Reading
    // .value here makes every new emission recompose the whole screen.
    val state = ratingsState.collectAsStateWithLifecycle().value

    Column(
        modifier = modifier
            .fillMaxSize()
            .systemBarsPadding()
            .background(SurfaceColors.primarySurface),
    ) {
        // Weight 1f gives this column all the height that ButtonSection does not take, which keeps
        // the rate button pinned to the bottom edge however long the content is.
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .fillMaxWidth()
                .padding(
                    start = 24.dp,
                    top = 0.dp,
                    end = 24.dp,
                    bottom = 0.dp,
                ),
        ) {
            Spacer(modifier = Modifier.height(24.dp))

            IconButton(
                onClick = onClose,
                contentDescription = "Close",
                icon = MeteorIcons.Close,
                size = ComponentSize.Small,
            )

            // When adInfo is null, AdItemSection returns without emitting anything, so its 24dp
            // top padding disappears too and the header moves up.
            AdItemSection(
                info = state.adInfo,
                modifier = Modifier.padding(top = 24.dp),
            )
            HeaderSection(
                modifier = Modifier.padding(top = 24.dp),
            )
            // While isLoading is true, this section shows placeholder rows and ignores
            // state.buyers and state.selectedBuyer entirely.
            BuyersListSection(
                list = state.buyers,
                selectedBuyer = state.selectedBuyer,
                isLoading = state.isLoading,
                onBuyerSelected = onBuyerSelected,
                modifier = Modifier.padding(top = 16.dp),
            )
        }

        ButtonSection(
            enabled = state.isRateButtonEnabled,
            onClick = onRateBuyer,
        )
    }
}

@Composable
private fun AdItemSection(info: AdInfo?, modifier: Modifier = Modifier) {
    // A null AdInfo means the card is skipped entirely rather than drawn empty.
    info ?: return

    // The modifier order matters: shadow, border and background are applied to the card's outer
    // bounds, and the trailing padding only insets the content inside them.
    Row(
        modifier = modifier
            .shadow(elevation = SpacingTokens.small)
            .border(width = 1.dp, color = BorderColors.defaultBorder(), shape = RoundedCornerShape(8.dp))
            .background(color = SurfaceColors.primarySurface, shape = RoundedCornerShape(8.dp))
            .padding(SpacingTokens.small),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The LightGray background is drawn behind the image, so it shows while the URL is loading
        // or when it fails to load.
        AsyncImage(
            model = info.imageUrl,
            contentDescription = "Ad image",
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .border(width = 1.dp, color = BorderColors.defaultBorder(), shape = RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .size(64.dp)
                .background(Color.LightGray),
        )

        Column(
            modifier = Modifier.fillMaxWidth().padding(4.dp),
        ) {
            Text(
                text = info.title,
                color = CopyColors.defaultCopyColor,
                overflow = TextOverflow.Ellipsis,
                style = BodyTextStyles.bold,
            )
            // The price line is omitted when price is null. The first $ in the template is a
            // literal character, so a price of 25 renders as "$25".
            info.price?.let {
                Text(
                    text = "$$it",
                    color = CopyColors.defaultCopyColor,
                    style = Caption,
                )
            }

            Row(
                modifier = Modifier.padding(top = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = "Your listing has been marked as sold",
                    color = CopyColors.getPositiveCopyTextColor(),
                    style = FootnoteTextScope.Regular,
                )
                // The icon and the text use the same positive colour so the sold notice reads as
                // one unit.
                Icon(
                    MeteorIcons.CircleCheckMark,
                    contentDescription = IconScope.CircleCheckmark.name,
                    modifier = Modifier.size(12.dp),
                    tint = CopyColors.getPositiveCopyTextColor(),
                )
            }
        }
    }
}

@Composable
private fun ButtonSection(enabled: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .border(width = 1.dp, color = BorderColors.defaultBorder())
            .fillMaxWidth()
            .background(SurfaceColors.surfaceColor)
            .padding(
                start = SpacingTokens.medium,
                top = SpacingTokens.small,
                end = SpacingTokens.medium,
                bottom = SpacingTokens.large,
            ),
    ) {
        // The button does not check any selection itself. Whether it is enabled depends entirely
        // on the caller's isRateButtonEnabled flag.
        ButtonPrimary(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .testTag(tag = "RateTheBuyerButton"),
            text = "Rate the buyer",
            enabled = enabled,
        )
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun BuyerItem(
    buyer: PotentialBuyer,
    isSelected: Boolean,
    onBuyerSelected: (PotentialBuyer) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Disabled and unselected states share the neutral colour, so only the selected state stands
    // out.
    val radioButtonColors = RadioButtonDefaults.colors(
        selectedColor = BorderColors.selectedBorder(),
        unselectedColor = neutralColors.medium,
        disabledColor = neutralColors.medium,
    )
    // Remembering the source keeps one interaction source per item across recompositions.
    // indication = null below means taps on the row show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The whole row is the click target, with radio-button semantics. Only a buyer whose
    // sellerAlreadyRated is exactly false can be picked, so a null flag blocks selection just as
    // true does.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .selectable(
                selected = isSelected,
                interactionSource = interactionSource,
                indication = null,
                role = Role.RadioButton,
                onClick = {
                    // Buyers that were already rated cannot be picked again
                    if (buyer.sellerAlreadyRated == false) {
                        // This only reports the tap upward. The row looks selected only after the
                        // caller's state makes this buyer equal to selectedBuyer.
                        onBuyerSelected(buyer)
                    }
                },
            )
            .testTag("BuyerItem"),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AsyncImage(
            model = buyer.buyerProfilePhotoUrl,
            contentDescription = "Buyer photo",
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .border(width = 1.dp, color = BorderColors.defaultBorder(), shape = CircleShape)
                .clip(CircleShape)
                .size(64.dp)
                .background(Color.LightGray),
        )

        Column(
            modifier = Modifier.fillMaxWidth().weight(weight = 1f),
        ) {
            // FlowRow wraps the name, date and chip onto extra lines when the width runs out. The
            // 4dp spacer between two 4dp gaps leaves 12dp between the date and the chip.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalArrangement = Arrangement.Center,
            ) {
                // A missing name renders as empty text instead of being skipped, so the row keeps
                // its layout.
                Text(text = buyer.buyerName ?: "", style = BodyTextStyles.bold)
                buyer.lastMessageReceivedDate?.let {
                    Text(text = it, style = FootnoteTextScope.Regular)
                }
                Spacer(modifier = Modifier.width(4.dp))
                // The chip appears only when the flag is true. A buyer with a null flag therefore
                // shows neither the chip nor a radio button.
                if (buyer.sellerAlreadyRated == true) {
                    Chip(
                        label = "Already rated",
                        type = ChipType.SecondaryGreenWhiteExtraSmall,
                        icon = IconScope.CircleCheckmark,
                        enabled = true,
                    )
                }
            }

            // The last message is limited to one line and ellipsized, which keeps every row the
            // same height.
            Text(
                text = buyer.lastMessage ?: "",
                modifier = Modifier.testTag("LastMessage"),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = Caption,
            )
        }

        if (buyer.sellerAlreadyRated == false) {
            // onClick is null because the enclosing selectable Row handles the tap. The radio
            // button is only an indicator and not a second click target.
            RadioButton(
                selected = isSelected,
                onClick = null,
                modifier = Modifier.testTag(tag = "BuyerRadioButton"),
                colors = radioButtonColors,
            )
        }
    }
}

@Composable
private fun BuyersListSection(
    list: List<PotentialBuyer>?,
    selectedBuyer: PotentialBuyer?,
    isLoading: Boolean,
    onBuyerSelected: (PotentialBuyer) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = "Select the buyer",
            modifier = Modifier,
            style = SubheadlineTextStyles.bold,
        )
        LazyColumn(
            modifier = Modifier.selectableGroup(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // While loading, exactly five skeleton rows are shown, whatever the size of the
            // eventual list.
            if (isLoading) {
                items(
                    count = 5,
                    itemContent = {
                        BuyerItemSkeleton()
                    },
                )
            } else {
                // A null list is treated as empty, which leaves only the "Select the buyer" title
                // visible.
                val items = list.orEmpty()
                // Compose lazy lists require every key to be distinct within the list.
                items(
                    items = items,
                    // Buyers without an id fall back to their hash code as the list key
                    key = { it.buyerRandomUserId ?: it.hashCode() },
                    itemContent = { buyer ->
                        BuyerItem(
                            buyer = buyer,
                            isSelected = buyer == selectedBuyer,
                            onBuyerSelected = onBuyerSelected,
                        )
                    },
                )
            }
        }
    }
}

@Composable
private fun HeaderSection(modifier: Modifier = Modifier) {
    // The test tag lets UI tests locate the header block.
    Column(modifier = modifier.testTag("HeaderSection"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = "Rate the buyer", style = TitleStyles.title)
        Text(
            text = "Help make Swapmart a better place to buy and sell by rating the buyer.",
            style = BodyTextStyles.regular,
        )
    }
}

@Composable
private fun BuyerItemSkeleton(modifier: Modifier = Modifier) {
    // The placeholder copies BuyerItem's shape: a 64dp avatar circle, two text lines, and a 24dp
    // circle where the radio button sits.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .testTag("BuyerItemSkeleton"),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SkeletonCircle(size = 64.dp)
        Column(modifier = Modifier.weight(weight = 1f)) {
            // The weights 0.25, 0.2 and 0.55 add up to 1 and share the width left after the two
            // 8dp gaps. In a 300dp row, 284dp remains, giving bars of 71dp and 56.8dp and 156.2dp
            // of empty space.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(modifier = Modifier.weight(weight = 0.25f).height(16.dp)) {
                    SkeletonBox(modifier = Modifier.fillMaxSize(), cornerRadius = 4.dp)
                }
                Box(modifier = Modifier.weight(weight = 0.2f).height(12.dp)) {
                    SkeletonBox(modifier = Modifier.fillMaxSize(), cornerRadius = 4.dp)
                }
                // This empty box only takes up the rest of the line, so the two bars stay short
                // like a name and a date.
                Box(modifier = Modifier.weight(weight = 0.55f).height(16.dp)) {}
            }
            Spacer(modifier = Modifier.height(6.dp))
            // At a fraction of 0.75, the message placeholder spans three quarters of the text
            // column.
            Box(modifier = Modifier.fillMaxWidth(fraction = 0.75f).height(12.dp)) {
                SkeletonBox(modifier = Modifier.fillMaxSize(), cornerRadius = 4.dp)
            }
        }
        SkeletonCircle(size = 24.dp)
    }
}
