/*
 * Renders the photo step of the ad form: a toolbar, a photo counter, an edit hint, then either a
 * single add-photo tile or a three-column reorderable grid, followed by a footer of tips. User
 * actions are not handled here but turned into events fired on the shared EventFlow. The page also
 * listens on that same flow for PhotoClickedEvent to open the photo-selector bottom sheet. The
 * photo list comes from a StateFlow, so the counter, the add tile and the drag rules are
 * recomputed on every emission.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

import android.annotation.SuppressLint
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData
import com.ebay.app.syi.R
import com.ebay.app.syi.adform.ui.dynamicviews.photo.AddPhotoItemField
import com.ebay.app.syi.adform.ui.dynamicviews.photo.PhotoItemField
import com.ebay.app.syi.adform.ui.events.DismissEvent
import com.ebay.app.syi.adform.ui.events.EditPhotoEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.MoveItemEvent
import com.ebay.app.syi.adform.ui.events.NoOpEvent
import com.ebay.app.syi.adform.ui.events.PhotoClickedEvent
import com.ebay.app.syi.adform.viewmodel.PhotoPath
import com.ebay.app.syi.common.ui.DefaultSpacer
import com.ebay.app.syi.common.ui.LoadingIndicator
import com.ebay.app.syi.common.ui.SyiToolbar
import com.velderex.uicomponents.compose.PhotoSelectorBottomSheet
import app.syi.ui.createInlineContentMap as createEditHintInlineContent
import app.syi.ui.createEditHintText
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import theme.AppTheme
import theme.BodyTextStyles
import theme.HeadingTextStyles
import unnamed.ItemPosition
import unnamed.ReorderableItem
import unnamed.ReorderableLazyGridState
import unnamed.detectReorder
import unnamed.rememberReorderableLazyGridState
import unnamed.reorderable

/**
 * The hasPhotos parameter only chooses the footer content; whether the grid shows an add tile is
 * computed separately from the photo count against photoLimit.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AddPhotosPage(
    photos: StateFlow<List<PhotoPath>>,
    photoLimit: Int,
    hasPhotos: Boolean,
    showPhotoTips: Boolean,
    isLoading: LiveData<Boolean>,
    eventFlow: EventFlow
) {
    val scope = rememberCoroutineScope()
    val modalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )
    // Reading through this delegate in composition makes the page recompose on every new list
    // emitted by the flow.
    val photoList by photos.collectAsState()

    // onMove only fires MoveItemEvent and does not reorder anything locally, so the grid changes
    // only once the event's handler pushes a new list into photos. canDragOver refuses index 0
    // while the add tile occupies it. For example, with a limit of 10 and 3 photos the tile is
    // shown and index 0 is refused; with 10 photos it is allowed.
    val reorderableLazyGridState = rememberReorderableLazyGridState(
        onMove = { item1, item2 ->
            eventFlow.fireEvent(
                MoveItemEvent(item1, item2)
            )
        },
        canDragOver = { draggedOver, _ ->
            isDropAllowed(
                draggedOver,
                isUnderPhotoLimit(
                    photoList.size,
                    photoLimit
                )
            )
        },
    )

    // Keyed on Unit, so the observer is registered once when the page enters composition, not on
    // each recomposition. Events other than PhotoClickedEvent are ignored here.
    LaunchedEffect(Unit) {
        eventFlow.registerObserver { event ->
            if (event == PhotoClickedEvent) {
                // show() is a suspending animation, so it needs a coroutine; the observer callback
                // itself is not one.
                scope.launch { modalBottomSheetState.show() }
            }
        }
    }

    AppTheme {
        Scaffold(
            modifier = Modifier.systemBarsPadding().imePadding(),
            topBar = { SyiToolbar(eventFlow, "Photos") }
        ) { innerPadding ->
            ModalBottomSheetLayout(
                sheetContent = {
                    PhotoSelectorBottomSheet(
                        bottomSheetState = modalBottomSheetState,
                        onCameraSelected = {
                            eventFlow.fireEvent(NoOpEvent)
                        },
                        onGallerySelected = {
                            eventFlow.fireEvent(DismissEvent)
                        }
                    )
                },
                sheetState = modalBottomSheetState
            ) {
                // The Scaffold's inner padding keeps the content below the toolbar.
                Column(
                    modifier = Modifier
                        .padding(innerPadding)
                ) {
                    Column(
                        modifier = Modifier
                            .padding(16.dp)
                    ) {
                        // Shows the count against the limit, for example "Photos 3/10".
                        Text("Photos ${photoList.size}/$photoLimit", style = HeadingTextStyles.small)
                        DefaultSpacer()
                        Text(
                            createEditHintText(),
                            inlineContent = createEditHintInlineContent(),
                            style = BodyTextStyles.body
                        )

                        DefaultSpacer()

                        // With no photos there is no grid: one tile sits outside it, and the
                        // footer follows directly below.
                        if (photoList.isEmpty()) {
                            AddPhotoItemField(
                                modifier = Modifier.clickable { eventFlow.fireEvent(PhotoClickedEvent) },
                                enabled = true
                            )

                            DefaultSpacer()

                            RenderFooter(hasPhotos, showPhotoTips)
                        } else {
                            // The grid receives the under-limit check, not the page's hasPhotos.
                            // This is the same check that canDragOver uses, so the grid and the
                            // drag rule agree on whether cell 0 holds the add tile.
                            VerticalPhotosGrid(
                                photos = photoList,
                                reorderableLazyGridState = reorderableLazyGridState,
                                hasPhotos = isUnderPhotoLimit(
                                    photoList.size,
                                    photoLimit
                                ),
                                eventFlow = eventFlow
                            ) {
                                RenderFooter(hasPhotos, showPhotoTips)
                            }

                        }
                    }
                }

                // observeAsState yields null until the LiveData has a value, and comparing with
                // true treats that null as not loading.
                LoadingIndicator(isLoading.observeAsState().value == true)
            }
        }
    }
}

/**
 * With hasPhotos true it shows the car tip; otherwise it shows the tips list built from
 * showPhotoTips.
 */
@Composable
fun RenderFooter(hasPhotos: Boolean, showPhotoTips: Boolean) {
    if (hasPhotos) {
        AddCarTip(Modifier.padding(0.dp))
    } else {
        AddPhotoInfo(AddPhotoData.createPhotoTips(showPhotoTips))
    }
}

@SuppressLint("SuspiciousIndentation")
@Composable
private fun VerticalPhotosGrid(
    photos: List<PhotoPath>,
    reorderableLazyGridState: ReorderableLazyGridState,
    hasPhotos: Boolean,
    eventFlow: EventFlow,
    footerContent: @Composable () -> Unit
) {
    // Three fixed columns with 4dp gaps. The grid uses the reorderable state's gridState so that
    // drag positions and grid items refer to the same indices.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier
            .reorderable(reorderableLazyGridState),
        state = reorderableLazyGridState.gridState,
        contentPadding = PaddingValues(horizontal = 0.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {

        // When present, the tile is grid item 0 and sits ahead of every photo. This is why
        // isDropAllowed refuses index 0 in that case.
        if (hasPhotos)
            item {
                AddPhotoItemField(
                    modifier = Modifier
                        .aspectRatio(1f)
                        .clickable { eventFlow.fireEvent(PhotoClickedEvent) },
                    enabled = false
                )
            }

        // The same hashCode serves as both the lazy key and the ReorderableItem key, so the drag
        // state can find the moved item. Keys must be unique across the list, because lazy grids
        // reject duplicate keys.
        itemsIndexed(
            photos,
            key = { _, item -> item.hashCode() }
        ) { index, item ->
            ReorderableItem(reorderableLazyGridState, item.hashCode()) { reorderableIsDragging ->
                val elevation by animateDpAsState(if (reorderableIsDragging) 8.dp else 0.dp, label = "")
                // The border is white only while the item is being dragged; otherwise the colour
                // is Unspecified.
                val border = BorderStroke(
                    2.dp,
                    if (reorderableIsDragging) Color.White else Color.Unspecified
                )
                // A local path is preferred over a remote one. A photo with neither renders
                // nothing, but it still counts as a grid item and keeps its index.
                val photo = item.localPath ?: item.remotePath
                if (photo != null) {
                    Box(
                        modifier = Modifier.clickable { eventFlow.fireEvent(EditPhotoEvent(item)) }
                    ) {
                        // index == 0 is true only for the first photo in the list, whether or not
                        // the add tile comes before it.
                        PhotoItemField(
                            photo,
                            index == 0,
                            {},
                            {},
                            Modifier
                                .detectReorder(reorderableLazyGridState) {
                                    // This fires the same EditPhotoEvent as a plain click on the
                                    // surrounding Box.
                                    eventFlow.fireEvent(EditPhotoEvent(item))
                                }
                                .shadow(elevation)
                                .aspectRatio(1f)
                                .border(border)
                        )
                        // The edit icon is drawn over the photo's top-right corner, 8dp in from
                        // the edges.
                        Image(
                            painter = painterResource(R.drawable.ic_photo_edit),
                            contentDescription = "",
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(8.dp)
                        )
                    }
                }
            }
        }

        // maxLineSpan makes the footer take a whole row, so it always sits below the last row of
        // photos.
        item(span = { GridItemSpan(maxLineSpan) }) {
            footerContent()
        }

    }
}

// The add-photo button takes the first cell while it is shown, so nothing may be dropped there.
fun isDropAllowed(draggedOver: ItemPosition, showAddPhotoButton: Boolean): Boolean =
    if (showAddPhotoButton) draggedOver.index != 0 else true

/**
 * The comparison is strict, so the add tile disappears once the limit is reached: 9 of 10 gives
 * true, 10 of 10 gives false.
 */
fun isUnderPhotoLimit(photoListSize: Int, maxPhotoNumber: Int): Boolean =
    photoListSize < maxPhotoNumber
