/*
 * Lays out a stateless success screen with a top bar holding a close icon, a centred tick badge
 * above a title and a description, and a full-width action button at the bottom. The caller drives
 * everything through the two callbacks and isLoading, which swaps the button label for a spinner.
 * Colours and text styles come from ThemeAccessors and the style holders, not from the parameters.
 */
package com.velderex.uicomponents.compose.confirm

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velderex.uicomponents.R
import theme.DescriptionTextStyleHolder
import app.theme.TextStyleHolder
import app.theme.ThemeAccessors

@Composable
fun ResultScreen(
    isLoading: Boolean,
    title: String,
    description: String,
    onClose: () -> Unit,
    onAction: () -> Unit,
) {
    // safeDrawingPadding insets the whole scaffold, so the close icon and the bottom button stay
    // clear of system bars and display cutouts.
    Scaffold(
        modifier = Modifier.safeDrawingPadding(),
        topBar = {
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = onClose) {
                        // This text is the content description that screen readers announce for
                        // the icon-only button.
                        Icon(Icons.Default.Close, "Close")
                    }
                },
                backgroundColor = MaterialTheme.colors.surface,
                elevation = 0.dp,
            )
        },
        bottomBar = {
            Button(
                onClick = onAction,
                modifier = Modifier.fillMaxWidth()
                    .padding(16.dp),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = ThemeAccessors.getElevationScheme().actionBackground()
                ),
            ) {
                // While loading, a 24dp white spinner replaces the Close label. onClick still
                // fires because the button's enabled state is not tied to isLoading.
                when (isLoading) {
                    true -> CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )

                    else -> Text("Close", color = Color.White)
                }
            }
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Together with the weight 3 spacer at the end, this splits the spare height 1:3,
            // which places the content about a quarter of the way down instead of centring it. For
            // example, 400dp of spare height puts 100dp above and 300dp below.
            Spacer(
                modifier = Modifier
                    .weight(1f)
            )
            // The 52dp circle holds a 30dp tick, which leaves an 11dp ring of background on each
            // side.
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .background(
                        color = ThemeAccessors.getElevationScheme().iconBackground(),
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_green_tick),
                    contentDescription = "Success Icon",
                    modifier = Modifier.size(30.dp),
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = title,
                modifier = Modifier.padding(vertical = 8.dp),
                style = TextStyleHolder.textStyle,
                textAlign = TextAlign.Center
            )
            // The extra 32dp of horizontal padding sits inside the column's 16dp, so the
            // description wraps narrower than the title.
            Text(
                text = description,
                modifier = Modifier.padding(horizontal = 32.dp),
                style = DescriptionTextStyleHolder.textStyle,
                textAlign = TextAlign.Center
            )
            // This spacer takes three quarters of the spare height, matching the weight 1 spacer
            // above the badge.
            Spacer(
                modifier = Modifier
                    .weight(3f)
            )
        }
    }
}
