/*
 * Renders a user profile card for the My Ads screen and the body of a verification bottom sheet,
 * both built from a shared verification icon. userProfileCard feeds UserProfileData into
 * userProfileHeader, which lays out the avatar, name, verification icon and subtitle. The card's
 * click callback reaches only the verification icon, and only when the profile is verified.
 * verificationBottomSheetContent lists verification detail rows, adding a second row only for the
 * fully verified level.
 */
package myads.userprofile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.icons.MeteorIcons
import app.icons.getCheckShield
import app.icons.getCheckShieldSolid
import app.ui.colors.ColorSlotOne
import app.ui.colors.CopyColors
import app.ui.colors.CopyDefaultHolder
import app.ui.colors.ScrimTokens
import app.ui.colors.getDefaultMiniprofileColorOne
import app.ui.fonts.BodyTextScope
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.FootnoteTextStyles
import app.ui.fonts.OverlineTextScope
import app.ui.fonts.SubheadlineTextScope
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import avatar.Avatar
import avatar.AvatarSize
import com.ebay.app.domain.myads.ui.priralio.userprofile.VerificationLevel

@Composable
fun userProfileCard(
  data: UserProfileData,
  modifier: Modifier = Modifier,
  onClick: () -> Unit = {}
) {
  // A null name ends composition here, so nothing is emitted, not even the background or test tag.
  // Any other name goes on to the header as non-null.
  val name = data.name ?: return

  Column(
    modifier = modifier
      .background(getDefaultMiniprofileColorOne(ColorSlotOne.instance))
      .fillMaxWidth()
      .padding(horizontal = 16.dp, vertical = 12.dp)
      .testTag("myAdsUserProfileCard"),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // Taps are forwarded only when data.isVerified is true. Otherwise the icon still takes clicks,
    // but they do nothing.
    userProfileHeader(
      photoUrl = data.photoUrl,
      name = name,
      subtitle = data.subtitle,
      verificationLevel = data.verificationLevel,
      onClick = { if (data.isVerified) onClick() }
    )
  }
}

@Composable
private fun userProfileHeader(
  photoUrl: String?,
  name: String?,
  subtitle: String?,
  verificationLevel: VerificationLevel,
  onClick: () -> Unit = {}
) {
  Row(
    horizontalArrangement = Arrangement.spacedBy(8.dp),
    verticalAlignment = Alignment.CenterVertically
  ) {
    Avatar(
      photoUrl,
      AvatarSize.Medium,
      modifier = Modifier.testTag("myAdsUserProfileAvatar")
    )
    // weight(1f) gives this column all the row width left after the avatar and the 8dp gap.
    Column(
      modifier = Modifier
        .weight(1f)
        .testTag("myAdsUserProfileInfo"),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // From userProfileCard the name is never null, so this row always shows. The null check only
      // matters for other callers.
      name?.let {
        Row(
          horizontalArrangement = Arrangement.spacedBy(8.dp),
          verticalAlignment = Alignment.CenterVertically
        ) {
          // weight with fill = false lets a long name shrink and end in an ellipsis so the icon
          // stays visible. A short name keeps its natural width, so the icon sits right after it
          // instead of at the far edge.
          Text(
            text = it,
            modifier = Modifier.weight(1f, fill = false),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TitleStyles.getBoldTitleCompact(OverlineTextScope.instance)
          )
          verificationIcon(
            level = verificationLevel,
            modifier = Modifier.size(16.dp),
            onClick = onClick
          )
        }
      }
      // The 4dp gap is added only with the subtitle, so a missing subtitle leaves no blank space
      // under the name.
      subtitle?.let {
        Spacer(
          modifier = Modifier.height(4.dp)
        )
        Text(
          text = it,
          style = FootnoteTextStyles.getRegular(FootnoteTextScope.instance)
        )
      }
    }
  }
}

@Composable
fun verificationBottomSheetContent(
  verificationLevel: VerificationLevel,
  description: String?
) {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(horizontal = 24.dp)
      .padding(top = 14.dp, bottom = 24.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {

    // Drag handle
    Box(
      modifier = Modifier.fillMaxWidth(),
      contentAlignment = Alignment.Center
    ) {
      // This is a 56 by 6 dp pill in the secondary copy colour. It is centred by the full-width
      // Box around it.
      Box(
        modifier = Modifier
          .width(56.dp)
          .height(6.dp)
          .clip(RoundedCornerShape(100.dp))
          .background(
            CopyColors.getDefaultCopySecondaryColor(
              CopyDefaultHolder
            )
          )
      )
    }

    Spacer(modifier = Modifier.height(16.dp))

    Row(
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      Text(
        text = "Verification",
        style = TitleStyles.getBoldTitleCompact(OverlineTextScope.instance)
      )
      // No onClick is passed, so the default no-op lambda is used.
      verificationIcon(
        level = verificationLevel,
        modifier = Modifier.size(16.dp)
      )
    }

    description?.let {
      Text(
        text = it,
        color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder),
        style = FootnoteTextStyles.getRegular(FootnoteTextScope.instance)
      )
    }

    Spacer(modifier = Modifier.height(24.dp))

    // contactIcon and gumtreePayIcon are called with VerificationIconSet.instance as their
    // receiver.
    with(VerificationIconSet.instance) {
      // Every level gets this row, None included.
      verificationDetailRow(contactIcon(), "Contact details", "Phone and email verified")

      // Only FullyVerified adds the GumtreePay row and the 24dp gap above it. PhoneVerified and
      // None show the contact row alone.
      if (verificationLevel == VerificationLevel.FullyVerified) {
        Spacer(modifier = Modifier.height(24.dp))
        verificationDetailRow(
          icon = gumtreePayIcon(),
          title = "GumtreePay",
          subtitle = "Identity and bank details verified"
        )
      }
    }

  }
}

@Composable
private fun verificationIcon(
  level: VerificationLevel,
  modifier: Modifier = Modifier,
  onClick: () -> Unit = {}
) {
  // clickable is chained after the caller's modifier, so the touch area matches the size the
  // caller sets, 16dp at both call sites.
  val clickableModifier = modifier
    .clickable(onClick = onClick)

  when (level) {
    // None emits no icon, so there is nothing to tap. Any onClick passed in is never used.
    VerificationLevel.None -> Unit
    VerificationLevel.PhoneVerified ->
      Icon(
        MeteorIcons.getCheckShield(),
        contentDescription = "Phone Verified",
        modifier = clickableModifier
      )
    // Only the fully verified icon gets an explicit tint, the positive copy colour. The phone icon
    // keeps Icon's default tint.
    VerificationLevel.FullyVerified ->
      Icon(
        MeteorIcons.getCheckShieldSolid(),
        contentDescription = "Fully Verified",
        modifier = clickableModifier,
        tint = CopyColors.getPositiveCopyTextColor(ScrimTokens)
      )
  }
}

@Composable
private fun verificationDetailRow(
  icon: @Composable () -> Unit,
  title: String,
  subtitle: String
) {
  // The icon slot runs first and the text column follows 16dp later. Both are centred vertically,
  // so a tall icon keeps the two text lines in its middle.
  Row(
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    verticalAlignment = Alignment.CenterVertically
  ) {
    icon()

    Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Text(
        text = title,
        style = BodyTextStyles.getBold(BodyTextScope.instance)
      )
      Text(
        text = subtitle,
        color = CopyColors.getDefaultCopySecondaryColor(CopyDefaultHolder),
        style = SubheadlineTextStyles.getRegular(SubheadlineTextScope.instance)
      )
    }
  }
}
