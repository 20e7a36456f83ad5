/*
 * Renders the lower part of the user profile from the current ScreenState: an error page, a
 * loading placeholder, or the tabs. It reads pageState.value inside the composable, so it
 * recomposes whenever that state changes. The placeholder is made of fixed-size rounded blocks and
 * a thin divider drawn in default theme colors.
 */
package userprofile.bottom

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.colors.IconScope
import app.ui.colors.ThemeHolder
import colors.defaultColor
import colors.getDefault
import com.velderex.profile.ui.ScreenState
import errorpage.NetworkErrorPage
import tabs.Tab
import tabs.TabItem

/**
 * A fixed 80 by 24 dp block with 4 dp rounded corners, used in pairs as loading placeholders.
 */
@Composable
fun RoundedRectangleBox() {
    Box(
        modifier = Modifier
            .size(80.dp, 24.dp)
            .background(ThemeHolder.getDefault(), shape = RoundedCornerShape(4.dp))
    )
}


@Composable
fun UserProfileBottom(
    pageState: State<ScreenState>,
    tabs: List<TabItem>,
    reload: () -> Unit,
    onTabSelected :(String) -> Unit
) {
    when (val state = pageState.value) {
        is ScreenState.Error ->
            NetworkErrorPage(
                onReload = if (state.canRetry) reload else null,
                title = state.title,
                description = state.description
            )

        is ScreenState.Loading -> {
            // Fills the full width and half the available height, stacks its content from the top
            // and centers it horizontally.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.5f)
                    .background(IconScope.defaultColor),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // There is a 16 dp gap before each block and none after the second, so the row
                    // measures 16+80+16+80 = 192 dp and is centered as a whole.
                    Spacer(modifier = Modifier.width(16.dp))
                    RoundedRectangleBox()
                    Spacer(modifier = Modifier.width(16.dp))
                    RoundedRectangleBox()
                }
                Spacer(modifier = Modifier.height(16.dp))
                // A 2 dp full-width line drawn below the placeholder row.
                Box(
                    modifier = Modifier
                        .background(ThemeHolder.getDefault())
                        .height(2.dp)
                        .fillMaxWidth()
                )
            }
        }

        else -> Tab(tabs, onTabSelected = onTabSelected)
    }
}
