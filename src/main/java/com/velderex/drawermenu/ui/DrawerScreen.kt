/*
 * Builds a navigation drawer in Compose with a header that switches on login state, followed by a
 * fixed list of menu rows that can carry badges. The view model supplies the profile image URL and
 * unread message count as collected state, plus login state, user details and the saved-searches
 * badge flag. A row click closes the drawer, records the selection and passes the row's title to
 * onMenuItemClick, which routes it to a navigation method or to the view model. Menu titles serve
 * as plain string keys shared by getMenuItems, isBadgeVisible, the badge branch and
 * onMenuItemClick, so renaming one title means updating every match.
 */
package com.velderex.drawermenu.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import apptheme.AppColors
import apptheme.BodyTextStyles
import apptheme.CaptionTextStyles
import apptheme.HeadingTextStyles
import apptheme.TitleTextStyles
import app.listing2.ListingLifecycle
import com.drarotor.au.app.homepage.ui.views.openWatchlist
import com.velderex.drawermenu.R
import com.velderex.drawermenu.viewmodel.DrawerMenuViewModel
import com.velderex.uicomponents.compose.AsyncImage
import app.ui.findActivity
import org.koin.compose.koinInject
import org.koin.androidx.compose.koinViewModel

/**
 * The view model and navigation object are resolved through Koin by default, and onDrawerClose
 * defaults to a no-op, so callers only need to pass what they want to override.
 */
@Composable
fun DrawerScreen(
    viewModel: DrawerMenuViewModel = koinViewModel(),
    navigation: ListingLifecycle = koinInject(),
    onDrawerClose: () -> Unit = {},
) {
    val context = LocalContext.current
    // The initial selection is the first entry of getMenuItems, which is "Home". Because
    // getMenuItems builds fresh instances on each call, the later selection checks work only
    // because data class equality compares iconRes and title by value.
    var itemSelected = remember { getMenuItems()[0] }
    // Collecting these as state makes the drawer recompose when the image URL or the unread count
    // changes.
    val profileImageUrl by viewModel.profileImageUrl.collectAsState()
    val messagesCount by viewModel.unreadMessagesCount.collectAsState()

    /**
     * Determines if a badge should be visible for a specific menu item
     */
    fun isBadgeVisible(item: String): Boolean {
        return when (item) {
            "My Messages" -> messagesCount > 0
            "Saved Searches" -> viewModel.showSavedSearchesBadge.value
            else -> false
        }
    }

    Column {

        // For logged-out user, show a welcome message. For logged-in user, show profile info.
        if (viewModel.isUserLoggedIn.value) {
            // Tapping anywhere in the profile header calls the same navigation method as the
            // fourth menu entry.
            Row(
                modifier = Modifier
                    .clickable { navigation.openMyGumtree(context) }
                    .fillMaxWidth()
                    .background(AppColors.neutral().highlight())
                    .padding(start = 12.dp, top = 60.dp, bottom = 30.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The placeholder image shows while the URL is loading and also when loading
                // fails. The 60dp image is cropped to fill a circle.
                AsyncImage(
                    model = profileImageUrl,
                    modifier = Modifier
                        .size(60.dp)
                        .clip(CircleShape),
                    placeholder = painterResource(R.drawable.ic_user_profile_image_placeholder),
                    error = painterResource(R.drawable.ic_user_profile_image_placeholder),
                    contentScale = ContentScale.Crop
                )

                Column(
                    modifier = Modifier.padding(start = 24.dp),
                    horizontalAlignment = Alignment.Start
                ) {

                    Text(
                        viewModel.userDisplayName(),
                        style = TitleTextStyles.regular()
                    )

                    Text(
                        text = viewModel.userEmail(),
                        modifier = Modifier.padding(top = 8.dp),
                        style = BodyTextStyles.small()
                    )

                }

            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppColors.neutral().highlight())
                    .padding(start = 12.dp, top = 70.dp, bottom = 18.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    "Welcome!",
                    style = HeadingTextStyles.regular()
                )
                Text(
                    "Discover Gumtree",
                    modifier = Modifier.padding(top = 18.dp)
                )
                // Vertical padding is applied before fillMaxWidth, inside the fixed 80dp height,
                // so 18dp plus 20dp leaves 42dp for the button itself. The later start and end
                // padding insets it 20dp and 32dp horizontally.
                Button(
                    onClick = { context.findActivity()?.apply { navigation.openLogin(this, false) } },
                    modifier = Modifier
                        .height(80.dp)
                        .padding(top = 18.dp, bottom = 20.dp)
                        .fillMaxWidth()
                        .padding(
                            start = 20.dp,
                            end = 32.dp
                        ),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = AppColors.brand().button()
                    )
                ) {
                    Text(text = "Sign in with email", style = MaterialTheme.typography.body2)
                }
            }
        }

        // Navigation Drawer Item Content
        LazyColumn(
            modifier = Modifier
                .padding(top = 0.dp) // Start from the top for the menu items
        ) {
            // Each row is identified by its DrawerMenuItem value. The selected row gets a
            // highlighted background, an accent-tinted icon and selected text color.
            items(getMenuItems()) { item ->
                Row(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .height(40.dp)
                        .fillMaxWidth()
                        .background(
                            color = if (itemSelected == item) AppColors.neutral().highlight() else Color.Transparent
                        )
                        .clickable {
                            // The drawer close callback runs first, then the selection is
                            // recorded, then navigation is started for the title.
                            onDrawerClose()
                            itemSelected = item
                            onMenuItemClick(context, viewModel, navigation, item.title)
                        },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        imageVector = ImageVector.vectorResource(id = item.iconRes),
                        contentDescription = item.title,
                        modifier = Modifier.padding(start = 12.dp),
                        colorFilter = ColorFilter.tint(if (itemSelected == item) AppColors.brand().accent() else AppColors.neutral().content())

                    )
                    Text(
                        text = item.title,
                        modifier = Modifier.padding(start = 24.dp),
                        color = if (itemSelected == item) AppColors.brand().selectedText() else AppColors.neutral().content(),
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // A visible badge takes one of two forms. For "My Messages" with, for example,
                    // messagesCount 3, it is a 20dp accent circle showing "3". Any other badged
                    // title, which can only be "Saved Searches", gets a 12dp dot with no number.
                    if (isBadgeVisible(item.title)) {
                        // The positive-count check repeats the isBadgeVisible condition, so the
                        // numbered badge never shows zero.
                        if (item.title == "My Messages" && messagesCount > 0) {
                            Box(
                                modifier = Modifier
                                    .padding(end = 12.dp)
                                    .size(20.dp)
                                    .background(
                                        color = AppColors.brand().accent(),
                                        shape = CircleShape
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                // The count is drawn as-is with no upper limit, so a large number
                                // must fit inside the 20dp circle.
                                Text(
                                    messagesCount.toString(),
                                    modifier = Modifier.padding(top = 2.dp),
                                    color = AppColors.neutral().onAccent(),
                                    style = CaptionTextStyles.regular()
                                )
                            }
                        } else {
                            // For Saved Searches, show a plain dot badge without a count
                            Box(
                                modifier = Modifier
                                    .padding(end = 12.dp)
                                    .size(12.dp)
                                    .background(
                                        color = AppColors.brand().accent(),
                                        shape = CircleShape
                                    )
                            )
                        }
                    }

                }

            }
        }
    }
}

/**
 * A menu entry pairs a drawable resource id with the title that is displayed, used as the icon's
 * content description, and matched against by the badge and click logic.
 */
data class DrawerMenuItem(
    val iconRes: Int,
    val title: String,
)

/**
 * List order sets the display order and which entry is selected first. Every call returns a new
 * list.
 */
fun getMenuItems(): List<DrawerMenuItem> = listOf(
    DrawerMenuItem(R.drawable.ic_menu_search,  "Home"),
    DrawerMenuItem(R.drawable.ic_menu_post_24dp, "Post"),
    DrawerMenuItem(R.drawable.ic_menu_message,  "My Messages"),
    DrawerMenuItem(R.drawable.ic_menu_myads, "My Gumtree"),
    DrawerMenuItem(R.drawable.ic_menu_favorites_heart, "Watchlist"),
    DrawerMenuItem(R.drawable.ic_menu_star, "Saved Searches"),
)


/**
 * Handles the logic when a menu item is clicked
 */
fun onMenuItemClick(
    context: Context,
    viewModel: DrawerMenuViewModel,
    navigation: ListingLifecycle,
    item: String
) {
    /**
     * Titles are matched exactly. "Home" has no branch, so clicking it only closes the drawer and
     * records the selection. For "Post", the view model receives the host activity only when
     * findActivity finds one. "Watchlist" goes to openWatchlist together with the view model's
     * watchlist flag.
     */
    when (item){
        "Post" -> context.findActivity()?.let { viewModel.postAd(it) }
        "My Messages" -> navigation.openMessages(context)
        "Saved Searches" -> navigation.openSavedSearches(context)
        "Watchlist" -> openWatchlist(context, viewModel.isNewWatchlistEnabled)
        "My Gumtree" -> navigation.openMyGumtree(context)
        "Debug Menu" -> navigation.openDebugMenu(context)
    }
}
