/*
 * Shows one photo full screen from a file path, with a black top bar for leaving and a bottom row
 * for deleting or editing it. It holds no state of its own: each action goes straight to a
 * callback the caller passes in. Both the close icon and the DONE text call goBack, so they end in
 * the same place.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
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
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.ToolbarMenuText
import com.velderex.config.R.color
import com.velderex.uicomponents.R.drawable

/**
 * The Scaffold content lambda below takes no padding parameter, and this annotation keeps lint
 * from flagging that.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun PhotoDetailCompose(
    path: String,
    removePhoto: () -> Unit,
    gotoEditingPage: () -> Unit,
    goBack: () -> Unit
) {
    // An empty path skips decoding, and decodeFile returns null for a file it cannot read or
    // decode, so both cases leave bitmap null.
    val bitmap = if (path.isEmpty()) null else BitmapFactory.decodeFile(path)
    // Falls back to the loading tile when the path is empty or the file cannot be decoded
    val image: ImageBitmap = bitmap?.let {
        // Converts the Android Bitmap into the ImageBitmap type that the Compose Image accepts.
        it.asImageBitmap()
    } ?: ImageBitmap.imageResource(id = drawable.loading_tile_android)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = goBack) {
                        // Pressing this close icon calls goBack.
                        PhotoDetailComposeSingletons.closeIconLambda()
                    }
                },
                actions = {
                    ToolbarMenuText(
                        text = "DONE",
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .clickable(onClick = goBack)
                    )
                },
                backgroundColor = colorResource(id = color.black),
                contentColor = Color.White
            )
        }
    ) {
        // With SpaceBetween and the weighted image, the image takes all height left over after the
        // icon row, which keeps that row at the bottom.
        Column(
            modifier = Modifier
                .background(colorResource(id = color.black))
                .fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Fit scales the whole picture into the box without changing its aspect ratio, so any
            // unused space shows the black column background.
            Image(
                bitmap = image,
                contentDescription = "",
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentScale = ContentScale.Fit
            )

            // SpaceBetween pushes delete to the left edge and edit to the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Padding comes before size and clickable, so each icon takes 72dp square (24 + 24
                // + 24) but only the inner 24dp square responds to taps.
                IconUsingResource(
                    id = drawable.ic_menu_delete,
                    modifier = Modifier
                        .padding(24.dp)
                        .size(24.dp)
                        .clickable(onClick = removePhoto),
                    contentDescription = "Delete image"
                )

                // Uses the same sizing as delete and hands the tap to gotoEditingPage.
                IconUsingResource(
                    id = drawable.ic_menu_edit,
                    modifier = Modifier
                        .padding(24.dp)
                        .size(24.dp)
                        .clickable(onClick = gotoEditingPage),
                    contentDescription = "Edit image"
                )
            }
        }
    }
}
