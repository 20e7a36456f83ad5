/*
 * Draws a horizontally scrolling row of round category shortcuts for the home page.
 * CategoriesHeaderRowRedesigned builds one CategoryItem per fixed category. Each tap first
 * navigates, with the current Context, through openCarLandingPage or openSrpWithCategory, and then
 * reports the same category id string to a HomePageViewModel obtained from Koin. The last item
 * only calls the caller's openCategoryPicker callback and reports nothing. CategoryItem holds the
 * shared look, a tinted circular badge around an icon above a footnote label, with the whole
 * column clickable.
 */
package com.drarotor.au.app.homepage.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.ui.colors.MotionTokens
import app.ui.colors.ScrimTokens
import colors.defaultCopyColor
import colors.positiveBadgeColor
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import app.ui.fonts.FootnoteTextScope
import fonts.regular
import app.icons.Babies
import app.icons.Cars
import app.icons.Electronics
import app.icons.HomeGarden
import app.icons.Jobs
import app.icons.Menu
import app.icons.MeteorIcons
import app.icons.Pets
import app.icons.Sale
import org.koin.androidx.compose.koinViewModel

@Composable
fun CategoriesHeaderRowRedesigned(
    openCategoryPicker: () -> Unit
) {
    // Read here during composition because the click lambdas below run outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    // Holds the HomePageViewModel resolved by Koin for the current ViewModelStoreOwner, so every
    // tap in this row reports to that one instance.
    val showSearchSuggestionFooter: HomePageViewModel = koinViewModel()
    // Remembered so the scroll offset survives recomposition of the row.
    val scrollState = rememberScrollState()

    Row(
        modifier = Modifier
            .padding(top = 20.dp, bottom = 0.dp)
            .horizontalScroll(scrollState),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only this first item gets start padding, which gives the row a 16dp leading inset that
        // scrolls with the content. Cars opens its own landing page instead of going through
        // openSrpWithCategory.
        CategoryItem(
            modifier = Modifier.padding(start = 16.dp),
            icon = MeteorIcons.Cars,
            contentDescription = "cars",
            label = "Cars",
            onClick = {
                openCarLandingPage(context)
                showSearchSuggestionFooter.onCategoryClicked("9299")
            }
        )
        // Each of these items passes the same id string to navigation and to the view model. If
        // one is changed without the other, the category that is reported will differ from the one
        // that was opened.
        CategoryItem(
            icon = MeteorIcons.Pets,
            contentDescription = "pets",
            label = "Pets",
            onClick = {
                openSrpWithCategory(context, "18433")
                showSearchSuggestionFooter.onCategoryClicked("18433")
            }
        )
        CategoryItem(
            icon = MeteorIcons.Electronics,
            contentDescription = "electronics",
            label = "Electronics",
            onClick = {
                openSrpWithCategory(context, "20045")
                showSearchSuggestionFooter.onCategoryClicked("20045")
            }
        )
        CategoryItem(
            icon = MeteorIcons.HomeGarden,
            contentDescription = "home",
            label = "Home",
            onClick = {
                openSrpWithCategory(context, "18397")
                showSearchSuggestionFooter.onCategoryClicked("18397")
            }
        )
        CategoryItem(
            icon = MeteorIcons.Jobs,
            contentDescription = "jobs",
            label = "Jobs",
            onClick = {
                openSrpWithCategory(context, "9302")
                showSearchSuggestionFooter.onCategoryClicked("9302")
            }
        )
        CategoryItem(
            icon = MeteorIcons.Babies,
            contentDescription = "baby",
            label = "Baby",
            onClick = {
                openSrpWithCategory(context, "18318")
                showSearchSuggestionFooter.onCategoryClicked("18318")
            }
        )
        // Follows the same pattern with its own id. The navigation call and the reporting call
        // must stay in step.
        CategoryItem(
            icon = MeteorIcons.Sale,
            contentDescription = "freebies",
            label = "Freebies",
            onClick = {
                openSrpWithCategory(context, "55555")
                showSearchSuggestionFooter.onCategoryClicked("55555")
            }
        )
        // Reports no category id to the view model. What opening the picker does is left entirely
        // to the caller.
        CategoryItem(
            icon = MeteorIcons.Menu,
            contentDescription = "more",
            label = "More",
            onClick = {
                openCategoryPicker()
            }
        )
    }
}

/**
 * Renders one shortcut. The caller's modifier is applied before the fill and click modifiers, so
 * padding passed in, such as the 16dp on Cars, lies outside the clickable area.
 */
@Composable
fun CategoryItem(
    modifier: Modifier = Modifier,
    icon: ImageVector,
    contentDescription: String,
    label: String,
    onClick: () -> Unit,
) {
    // Inside a horizontally scrolled Row the width is unbounded, so fillMaxWidth has no effect
    // there, and each item is as wide as its content.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Clipping before background makes the tint fill a circle, because RoundedCornerShape(50)
        // means a 50 percent corner radius. The 10dp padding around the 20dp icon gives a 40dp
        // badge.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(MotionTokens.positiveBadgeColor)
                .padding(10.dp),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = icon,
                contentDescription = contentDescription,
                modifier = Modifier.size(20.dp)
            )
        }
        // The label sits 10dp below the badge and takes its colour and text style from the shared
        // design tokens.
        Text(
            text = label,
            modifier = Modifier.padding(top = 10.dp),
            color = ScrimTokens.defaultCopyColor,
            style = FootnoteTextScope.regular
        )
    }
}
