/*
 * Shows one photo full screen on black, with a close button and a DONE action in the top bar and
 * delete and edit icons beneath it. The caller owns all state: it supplies the file path and three
 * callbacks, and this screen only forwards taps to them. Close and DONE both invoke goBack, delete
 * invokes removePhoto, and edit invokes gotoEditingPage.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import android.annotation.SuppressLint
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.dp
import com.velderex.config.R
import components.DynamicImageLibrary
import adform.ui.common.DynamicText

/**
 * The lint suppression is needed because the Scaffold content lambda below ignores the inner
 * padding that Scaffold passes to it.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun PhotoDetailCompose(
    path: String,
    removePhoto: () -> Unit,
    gotoEditingPage: () -> Unit,
    goBack: () -> Unit
) {
    // Falls back to the loading tile when there is no path or the file cannot be decoded
    val image = if (path.isEmpty())
        // Both the empty-path branch and the decode-failure branch resolve to the same drawable,
        // so image is never null and the Image below always receives a bitmap.
        ImageBitmap.imageResource(com.velderex.uicomponents.R.drawable.loading_tile_android)
    else
        BitmapFactory.decodeFile(path)?.asImageBitmap()
            ?: ImageBitmap.imageResource(com.velderex.uicomponents.R.drawable.loading_tile_android)

    // Insets are applied to the Scaffold itself, so the top bar and the content stay clear of
    // system bars, cutouts and the on-screen keyboard.
    Scaffold(
        modifier = Modifier
            .safeDrawingPadding()
            .imePadding(),
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = { goBack() }) {
                        // The close icon and the DONE text both call goBack, so neither action
                        // saves or discards anything on this screen; any difference between them
                        // must come from the caller.
                        Icon(
                            Icons.Default.Close,
                            contentDescription = "Close Icon",
                        )
                    }
                },
                actions = {
                    DynamicText(
                        text = "DONE",
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .clickable { goBack() }
                    )
                },
                backgroundColor = colorResource(id = R.color.black),
                contentColor = Color.White
            )
        },

        ) {
        // The column fills the screen. Because the image is weighted, the icon row is measured
        // first and the image takes whatever height is left, which keeps the row at the bottom.
        Column(
            modifier = Modifier
                .background(color = colorResource(id = R.color.black))
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // ContentScale.Crop scales the bitmap to cover the weighted box completely, trimming
            // its edges when the aspect ratios differ.
            Image(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentScale = ContentScale.Crop,
                bitmap = image,
                contentDescription = ""
            )



            // Each icon has 24dp of padding applied before its 24dp size, so the row is 72dp tall.
            // Because clickable comes after size, only the inner 24dp square reacts to taps.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // Delete only calls removePhoto; the screen does not close itself, so leaving it
                // after a removal is up to the caller.
                DynamicImageLibrary(
                    resourceID = com.velderex.uicomponents.R.drawable.ic_menu_delete,
                    modifier = Modifier
                        .padding(24.dp)
                        .size(24.dp)
                        .clickable(onClick = {
                            removePhoto()
                        }),
                    "Delete image"
                )
                // The edit action calls gotoEditingPage without passing the path, so the caller
                // must already know which photo is being shown.
                DynamicImageLibrary(
                    resourceID = com.velderex.uicomponents.R.drawable.ic_menu_edit,
                    modifier = Modifier
                        .padding(24.dp)
                        .size(24.dp)
                        .clickable(onClick = {
                            gotoEditingPage()
                        }),
                    "Edit image"
                )
            }

        }
    }
}
