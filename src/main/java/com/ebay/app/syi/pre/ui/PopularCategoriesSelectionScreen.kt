/*
 * Renders the entry screen for creating a listing with Compose: an optional block for resuming an
 * existing draft, a start-listing entry, a fixed list of popular categories and a find-category
 * card. Draft data comes from the view model's state flow, while every user action is sent as an
 * event on the shared EventFlow rather than handled here. The only local state is the flag behind
 * the delete confirmation dialog. The draft card's trash icon sets it, and either dialog button or
 * a dismissal clears it. On each resume the screen asks the view model to track the view and
 * reload the draft, so the draft block can appear or vanish after the user returns.
 */
package com.ebay.app.syi.pre.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import coil.compose.AsyncImage
import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.common.ui.SyiToolbar
import com.ebay.app.syi.pre.viewmodel.DraftAdModel
import com.ebay.app.syi.pre.viewmodel.PopularCategoriesSelectionViewModel
import com.ebay.app.syi.adform.ui.dynamicviews.photo.PhotoSizes.thumbnailSize
import com.ebay.app.syi.adform.ui.events.CategorySelected
import com.ebay.app.syi.adform.ui.events.ContinueEditing
import com.ebay.app.syi.adform.ui.events.DeleteDraft
import com.ebay.app.syi.adform.ui.events.StartListing
import app.syi.ui.rememberLifecycleEvent
import theme.baseColors
import theme.iconColors
import theme.surfaceColors
import typography.bodyLarge
import typography.bodyMedium
import typography.bodySmall
import typography.caption
import typography.headline
import typography.subtitle
import typography.title

/**
 * Shows one draft as a tappable card with thumbnail, title, category and creation date, with a
 * warning line beneath it. The card body calls onDraftClicked and the trash image calls
 * onDeleteClick. The card's height is set to the row's maximum intrinsic height so the image, the
 * text column and the icon share one height.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DraftAdCard(
    modifier: Modifier = Modifier,
    draftAd: DraftAdModel,
    onDraftClicked: () -> Unit,
    onDeleteClick: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Card(
            onClick = { onDraftClicked.invoke() },
            modifier = Modifier.height(IntrinsicSize.Max),
            shape = RoundedCornerShape(8.dp),
        ) {
            // The weights 0.2, 0.7 and 0.1 add up to 1, so they split the width left after the two
            // 8dp gaps. For example, a 316dp inner row leaves 300dp, which gives 60dp, 210dp and
            // 30dp.
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The same placeholder drawable is shown while the thumbnail loads and again if
                // loading fails. The border is drawn with 8dp rounded corners before the content
                // is clipped.
                AsyncImage(
                    model = draftAd.thumbnailUrl(),
                    contentDescription = null,
                    modifier = Modifier
                        .size(thumbnailSize)
                        .weight(0.2f)
                        .border(BorderStroke(1.dp, surfaceColors.divider), RoundedCornerShape(8.dp))
                        .clip(shape = RoundedCornerShape(9.dp)),
                    contentScale = ContentScale.Crop,
                    error = painterResource(R.drawable.ic_gumtree_placeholder),
                    placeholder = painterResource(R.drawable.ic_gumtree_placeholder)
                )

                Column(
                    modifier = Modifier.weight(0.7f)
                )
                {
                    // A null title and an empty title both fall back to "Draft listing". A title
                    // made only of spaces is shown as it is, because only emptiness is tested.
                    Text(
                        text = if (draftAd.title?.isNotEmpty() == true) draftAd.title else "Draft listing",
                        modifier = Modifier.padding(bottom = 4.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle.bodyMedium
                    )
                    // A missing category name renders an empty string instead of removing this
                    // Text.
                    Text(
                        text = draftAd.categoryName ?: "",
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle.bodySmall.copy(color = baseColors.textSecondary)
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The date string is shown exactly as the model supplies it. With a null date
                    // the line reads just "Created ".
                    Text(
                        text = "Created " + (draftAd.creationDate ?: ""),
                        style = TextStyle.bodySmall.copy(color = baseColors.textTertiary)
                    )
                }

                // This image has its own clickable, so a tap on it is handled by that inner
                // handler and calls onDeleteClick instead of the card's onClick.
                Image(
                    painterResource(R.drawable.ic_delete_solid),
                    contentDescription = "",
                    modifier = Modifier
                        .weight(0.1f)
                        .clickable {
                            onDeleteClick.invoke()
                        }
                )
            }

        }

        // This warning appears whenever a draft card is shown, placed below the card inside the
        // outer spaced column.
        Text(
            text = "Your draft ad will be overwritten by the new ad.",
            style = TextStyle.caption.copy(color = baseColors.textTertiary)
        )
    }
}

/**
 * A single Text in the title style, used for every section label on this screen so the headings
 * stay consistent.
 */
@Composable
fun SectionHeader(modifier: Modifier = Modifier, headerText: String) {
    Text(
        text = headerText,
        modifier = modifier,
        style = TextStyle.title
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PopularCategoriesSelectionScreen(
    modifier: Modifier = Modifier,
    viewModel: PopularCategoriesSelectionViewModel,
    eventFlow: EventFlow
) {
    // The flag is held with remember, not rememberSaveable, so it returns to false if the
    // composition is recreated.
    var showDeleteDialog by remember { mutableStateOf(false) }
    // collectAsState recomposes the screen on each new draft value. A null value hides the
    // continue-editing block and switches the headline text further down.
    val adDraftModel = viewModel.getDraftAd().collectAsState().value
    // This value is the key of the LaunchedEffect below, so the effect restarts every time the
    // reported lifecycle event changes.
    val lifecycleEvent = rememberLifecycleEvent()
    // Track the screen and reload the draft each time the screen resumes
    LaunchedEffect(lifecycleEvent) {
        // Only ON_RESUME does any work; other events restart the effect without acting. Tracking
        // is called before the reload, and the reload's result reaches the screen only through the
        // draft flow collected above.
        when (lifecycleEvent) {
            Lifecycle.Event.ON_RESUME -> {
                viewModel.trackCategoriesScreen()
                viewModel.getAdDraftInfo()
            }
            else -> {}
        }
    }

    // The scroll modifier is on the outermost column, so the toolbar scrolls together with the
    // content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(baseColors.background)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top
    ) {
        // The toolbar receives the same event flow as the rest of the screen.
        SyiToolbar(
            flow = eventFlow,
            title = "Categories",
            navIcon = com.velderex.uicomponents.R.drawable.ic_close_small
        )
        Column(
            modifier = Modifier
        ) {
            // The highlighted draft block is composed only while the collected draft is non-null.
            adDraftModel?.let { draftAd ->
                Box(
                    modifier = Modifier
                        .background(color = surfaceColors.highlight)
                        .border(BorderStroke(1.dp, surfaceColors.divider))
                )
                {
                    Column(
                        modifier = Modifier
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        SectionHeader(headerText = "Continue editing")
                        // The draft's category id is sent as a string, and a null id becomes an
                        // empty string. For example, id 123 is sent as "123".
                        DraftAdCard(
                            draftAd = draftAd,
                            onDraftClicked = {
                                eventFlow.fireEvent(ContinueEditing(draftAd.categoryId?.toString() ?: ""))
                            },
                            onDeleteClick = {
                                showDeleteDialog = true
                            }
                        )
                    }
                }
            }
            Column(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 16.dp
                ),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // The headline depends on the same null check as the draft block, so the wording
                // always matches whether a draft is shown.
                Text(
                    text = if (adDraftModel != null) "Or sell something new?" else "What would you like to sell?",
                    modifier = Modifier.padding(top = 24.dp),
                    style = TextStyle.headline
                )

                // StartListing is fired with no category attached, unlike the entries below.
                CategoryItem(
                    iconRes = R.drawable.ic_sale,
                    categoryName = "Start your listing",
                    onClick = {
                        eventFlow.fireEvent(StartListing())

                    }
                )

                SectionHeader(
                    modifier = Modifier.padding(top = 16.dp),
                    headerText = "Popular categories"
                )
                // Each popular entry fires CategorySelected with a fixed id string. The icon,
                // label and id are all written here, so changing an entry means updating all three
                // together.
                CategoryItem(
                    iconRes = R.drawable.ic_cars,
                    categoryName = "Cars, Vans & Utes",
                    onClick = {
                        eventFlow.fireEvent(CategorySelected("18320"))
                    }
                )
                CategoryItem(
                    iconRes = R.drawable.ic_caravans_campervans,
                    categoryName = "Caravans & Campervans",
                    onClick = {
                        eventFlow.fireEvent(CategorySelected("18374"))
                    }
                )
                CategoryItem(
                    iconRes = R.drawable.ic_motercycle,
                    categoryName = "Motorcycle",
                    onClick = {
                        eventFlow.fireEvent(CategorySelected("18626"))
                    }
                )
                // This icon comes from another module's resources, and its resource name carries
                // the same id that the click sends.
                CategoryItem(
                    iconRes = com.velderex.categorylocation.R.drawable.cat18433,
                    categoryName = "Pets",
                    onClick = {
                        eventFlow.fireEvent(CategorySelected("18433"))
                    }
                )
                CategoryItem(
                    iconRes = R.drawable.ic_homegarden,
                    categoryName = "Home & Garden",
                    onClick = {
                        eventFlow.fireEvent(CategorySelected("18397"))
                    }
                )
                CategoryItem(
                    iconRes = R.drawable.ic_job,
                    categoryName = "Jobs",
                    onClick = {
                        eventFlow.fireEvent(CategorySelected("9302"))
                    }
                )

                SectionHeader(
                    modifier = Modifier.padding(top = 16.dp),
                    headerText = "I want to find the category myself"
                )

                // This card sends an empty id string. Only that value separates it from the
                // category entries above.
                Card(
                    onClick = {
                        eventFlow.fireEvent(CategorySelected(""))
                    },
                    shape = RoundedCornerShape(8.dp),
                    border = BorderStroke(1.dp, color = surfaceColors.border),
                    elevation = 8.dp,
                    content = {
                        Text(
                            text = "Find category"
                        )
                    }
                )
            }
        }
    }

    // The dialog is composed after the scrolling column and only while the flag is true.
    // Confirming clears the flag before firing DeleteDraft. This screen never removes the draft
    // card itself; the card disappears only when the draft flow emits null.
    if (showDeleteDialog) {
        DeleteDraftDialog(
            onConfirmDelete = {
                showDeleteDialog = false
                eventFlow.fireEvent(DeleteDraft())
            },
            onCancel =
            {
                showDeleteDialog = false
            }
        )
    }
}

/**
 * The onClick parameter is nullable, but the Card always gets a click lambda. With null, the card
 * still reacts to taps and simply does nothing.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CategoryItem(
    modifier: Modifier = Modifier,
    iconRes: Int,
    categoryName: String,
    onClick: (() -> Unit)? = null
) {
    Card(
        onClick = { onClick?.invoke() },
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(1.dp, surfaceColors.border),
        elevation = 8.dp
    )
    {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The icon is tinted with the primary icon color, which replaces whatever colors the
            // drawable carries.
            Icon(
                painterResource(iconRes),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = iconColors.primary
            )
            Text(
                text = categoryName,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle.bodyLarge
            )
        }
    }
}

/**
 * Pressing back or tapping outside triggers onDismissRequest, which calls onCancel just like the
 * Cancel button. Every way of closing the dialog without deleting therefore goes through the same
 * callback.
 */
@Composable
fun DeleteDraftDialog(
    onConfirmDelete: () -> Unit,
    onCancel: () -> Unit
) {
    Dialog(onDismissRequest = { onCancel.invoke() }) {
        Card {
            Column(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 12.dp,
                        end = 16.dp,
                        bottom = 0.dp
                    ),
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = "Delete Draft",
                    modifier = Modifier.padding(bottom = 4.dp),
                    style = TextStyle.subtitle
                )

                Text(
                    text = "Are you sure you want to delete your draft?\nAll your details will be lost.",
                    style = TextStyle.bodyMedium
                )

                // The row has no bottom padding because the column's bottom padding is zero, so
                // the buttons sit at the card's lower edge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp)
                ) {

                    // A spacer with weight 1 takes all the free width, which pushes both buttons
                    // to the end of the row.
                    Spacer(modifier = Modifier.weight(1f))

                    Button(onClick = { onCancel.invoke() }) {
                        Text(
                            text = "Cancel"
                        )
                    }

                    // Delete only invokes the callback. The dialog closes only when the caller
                    // clears the flag that composes it.
                    Button(onClick = { onConfirmDelete.invoke() }) {
                        Text(
                            text = "Delete"
                        )
                    }
                }
            }
        }
    }
}
