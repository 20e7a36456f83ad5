/*
 * Renders one search-result ad card as a column with the title, category-specific attribute blocks
 * and the price, followed by a row with the location, the posting age or a top-ad badge, an
 * optional background-report label and a favourite toggle. The favourite state starts from the
 * view model's saved ad ids and is read back from that list after every toggle, so the model stays
 * the source of truth. The heart icon grows to 1.3 times its size when an ad is saved, then
 * settles back to normal size once that animation ends.
 */
package ad.gallery

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ebay.app.srp.R
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.ebay.app.srp.ui.views.CarsAttributesInfo
import com.ebay.app.srp.ui.views.HighLightAttributes
import com.ebay.app.srp.ui.views.PetsAttributesInfo
import com.ebay.app.srp.ui.views.PropertyAttributesInfo
import com.ebay.app.srp.utils.AdAttributesFormatter
import com.ebay.app.srp.utils.AdTitleUtils
import com.ebay.app.srp.utils.DateParser
import com.ebay.app.srp.utils.PriceHelper
import com.velderex.config.ad.datetime.TimeFormatter
import com.velderex.uicomponents.R as UiR
import app.search.models.SearchAd
import apptheme.TitleTextStyles
import apptheme.CaptionTextStyles
import app.theme.ThemeAccessors

@Composable
fun AdDetails(
  ad: SearchAd,
  model: SearchViewModel,
  showBackgroundReport: Boolean
) {
  val context = LocalContext.current
  // The saved-state lookup runs only once, when the card is first composed. An ad without an id is
  // looked up as "0".
  val favorite = remember { mutableStateOf(model.getSavedAdIds().contains(ad.id ?: "0")) }

  Column(
    modifier = Modifier
      .padding(8.dp, 4.dp, 8.dp, 4.dp)
      .wrapContentWidth()
      .testTag("titleSRP")
  ) {
    // The title gets two lines, or only one when the ad has a highlight attribute. Longer text is
    // cut off with an ellipsis.
    Text(
      text = AdTitleUtils.buildAdTitle(context, ad),
      color = colorResource(UiR.color.textPrimaryLightBackground),
      lineHeight = 18.sp,
      overflow = TextOverflow.Ellipsis,
      maxLines = if (model.hasHighlightAttribute(ad.attributes)) 1 else 2,
      style = TitleTextStyles.regular()
    )

    //Display ad attributes
    if (model.isInCategory9302(ad)) {
      // Each of the four category checks is independent of the others, so one ad can show more
      // than one attribute block.
      PropertyAttributesInfo(ad = ad)
    }
    if (model.isSpecialHousingCategory(ad)) {
      PetsAttributesInfo(ad = ad)
    }
    if (model.isWithinCategory9299(ad)) {
      CarsAttributesInfo(ad = ad)
    }
    if (model.isCategory18294Set(ad)) {
      HighLightAttributes(ad = ad)
    }

    // The weighted spacer takes up any spare height, so the price and the location row sit at the
    // bottom of the column.
    Spacer(modifier = Modifier.weight(1f))
    PriceHelper.DisplayAdPrice(ad)

    Row(
      modifier = Modifier
        .padding(top = 5.dp)
        .testTag("locationSRP"),
      verticalAlignment = Alignment.CenterVertically
    ) {
      Text(
        text = stringResource(
          R.string.location_and_state,
          model.getLocationName(ad.locationId.toString()),
          model.getLocationLabel(ad.locationId.toString()),
        ),
        color = ThemeAccessors.contentColors.subdued(),
        style = CaptionTextStyles.regular()
      )
      Text(
        text = stringResource(id = R.string.city_divider),
        modifier = Modifier
          .padding(horizontal = 2.dp),
        color = ThemeAccessors.contentColors.subdued(),
        style = CaptionTextStyles.regular()
      )
      // The elapsed time is formatted even when the top-ad badge replaces it.
      val updateTimeDifference = TimeFormatter(context).format(DateParser.parseDate(ad.startDate))
      // The badge is shown only for a feature named AD_GP_TOP_AD whose display flag is true. If
      // the feature list is null or the display flag is null or false, the elapsed time is shown
      // instead.
      if (ad.featureList?.any { it.name == "AD_GP_TOP_AD" && it.display == true } == true) {
        Image(
          painter = painterResource(id = R.drawable.ic_top_ad),
          contentDescription = "top ad"
        )
      } else {
        Text(
          text = updateTimeDifference,
          color = ThemeAccessors.contentColors.subdued(),
          style = CaptionTextStyles.regular()
        )
      }

      // This spacer pushes the report label and the favourite icon to the end of the row.
      Spacer(modifier = Modifier.weight(1f))
      ad.attributes?.let {
        // The label needs non-null attributes, a report as judged by the formatter, and the
        // caller's flag.
        if (AdAttributesFormatter.hasPpsrReport(ad.attributes) && showBackgroundReport) {
          Row {
            Image(
              painter = painterResource(id = R.drawable.ic_background_report),
              contentDescription = "Background report icon"
            )
            Text(
              text = "  Background report  ",
              color = ThemeAccessors.typographyScheme.accent(),
              style = CaptionTextStyles.regular()
            )
          }
        }
      }
      // Ads without an id get no favourite icon.
      ad.id?.let { adId ->
        val favoriteExpanded = remember { mutableStateOf(false) }
        // The finished listener resets the flag after the scale reaches 1.3, so the scale then
        // animates back to 1.0.
        val favoriteScale = animateFloatAsState(
          targetValue =
            if (favoriteExpanded.value) 1.3f
            else 1.0f,
          label = "", finishedListener = {
            favoriteExpanded.value = false
          })
        Box(
          modifier = Modifier.size(22.dp),
          contentAlignment = Alignment.Center
        ) {
          Image(
            painter =
              painterResource(
                id =
                  if (favorite.value) R.drawable.ic_favorites_on
                  else R.drawable.ic_favorites_off
              ),
            contentDescription = "favorites image",
            modifier = Modifier
              .size(18.dp)
              .scale(favoriteScale.value).testTag("favIcon").clipToBounds().clickable {
                // This value is read before the toggle, so the icon expands only when the ad was
                // not yet saved. For example, an unsaved ad sets the flag to true and plays the
                // pop animation, while removing a saved ad sets it to false and nothing animates.
                favoriteExpanded.value = !model.getSavedAdIds().contains(adId)
                model.toggleSavedAd(ad.id)
                // The state is read back from the model after the toggle instead of being flipped
                // locally, so the icon always matches the saved list.
                favorite.value = model.getSavedAdIds().contains(ad.id)
              }
          )
        }
      }
    }
  }
}
