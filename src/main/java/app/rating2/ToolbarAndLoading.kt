/*
 * Wraps screen content in the app theme and a full-screen Scaffold whose top bar has no title and
 * uses the given type. The area below the bar gets the activity background. When isLoading is
 * true, a spinner is centred in that area, but content is still drawn in the same Box.
 */
package app.rating2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import theme.AppTheme
import com.velderex.uicomponents.R
import com.velderex.uicomponents.views.AppTopBar
import com.velderex.uicomponents.views.TopBarType

@Composable
fun ToolbarAndLoading(
    toolbarType: TopBarType,
    onBackClick: () -> Unit = {},
    isLoading: Boolean = false,
    content: @Composable () -> Unit
) {
    AppTheme {
        // The Scaffold's inner padding is applied to the Box so that the background and content
        // start below the top bar.
        Scaffold(
            modifier = Modifier
                .fillMaxSize(),
            topBar = {
                AppTopBar(
                    screenTitle = "",
                    topBarType = toolbarType,
                    onBackClick = onBackClick
                )
            },
            content = { pv ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(pv)
                        .background(color = colorResource(R.color.activity_background))
                ) {
                    // The spinner is emitted before content. Box stacks later children on top, so
                    // any opaque content can cover the spinner, and the spinner does not block
                    // touches on content.
                    if (isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = colorResource(id = R.color.primaryDark)
                        )
                    }
                    // This runs whatever isLoading is, so callers that need to hide or disable
                    // their UI while loading must do so themselves.
                    content.invoke()
                }
            },
        )
    }
}
