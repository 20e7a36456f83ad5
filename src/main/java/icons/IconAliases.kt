/*
 * Aliases that let screens reach design-system icons by lower-case property names or get-style
 * function names. Each alias returns an existing IconScope or MeteorIcons entry, so changing an
 * icon means changing the entry it points to. The properties have composable getters and can be
 * read only during composition.
 */
package icons

import androidx.compose.runtime.Composable
import app.icons.AlertCircle
import app.icons.ArrowLeft
import app.icons.BusinessDealHandshake
import app.icons.ButtonRefreshArrow
import app.icons.CarsguideLogo
import app.icons.Check
import app.icons.CheckDouble
import app.icons.ChevronDown
import app.icons.ChevronUp
import app.icons.CircleCheckMark
import app.icons.CirclePlayVideo
import app.icons.Eye
import app.icons.FloorPlan
import app.icons.IconScope
import app.icons.MeteorIcons
import app.icons.PaperPlane
import app.icons.PeopleMan
import app.icons.PhoneActionLock
import app.icons.PicturePolaroidLandscape
import app.icons.QuestionCircle
import app.icons.RatingStar
import app.icons.RectPlayVideo
import app.icons.ShipmentInTransit
import icon.AppIcons

/**
 * Icons as the screens name them (lower-case properties and get-functions), each the same icon as
 * the MeteorIcons / IconScope entry of the design system it returns.
 */
@Composable
fun IconScope.arrowChevronDown() = IconScope.ChevronDown

@Composable
fun IconScope.arrowChevronUp() = IconScope.ChevronUp

@Composable
fun IconScope.getPicturePolaroidLandscape() = IconScope.PicturePolaroidLandscape

val MeteorIcons.alertCircle
    @Composable get() = MeteorIcons.AlertCircle

val MeteorIcons.arrowLeft
    @Composable get() = MeteorIcons.ArrowLeft

val MeteorIcons.checkDouble
    @Composable get() = MeteorIcons.CheckDouble

/**
 * checkmark returns the single Check icon, not CheckDouble.
 */
val MeteorIcons.checkmark
    @Composable get() = MeteorIcons.Check

/**
 * Returns the same icon as getCirclePlayVideo below.
 */
val MeteorIcons.circlePlayVideo
    @Composable get() = MeteorIcons.CirclePlayVideo

val MeteorIcons.eye
    @Composable get() = MeteorIcons.Eye

@Composable
fun MeteorIcons.getBusinessDealHandshake() = MeteorIcons.BusinessDealHandshake

@Composable
fun MeteorIcons.getButtonRefreshArrow() = MeteorIcons.ButtonRefreshArrow

/**
 * Without the JvmName, this function and the circlePlayVideo property's getter would compile to
 * the same JVM method name in this file and clash.
 */
@Composable
@JvmName("circlePlayVideoIcon")
fun MeteorIcons.getCirclePlayVideo() = MeteorIcons.CirclePlayVideo

@Composable
fun MeteorIcons.getFloorPlan() = MeteorIcons.FloorPlan

@Composable
fun MeteorIcons.getRectPlayVideo() = MeteorIcons.RectPlayVideo

@Composable
fun MeteorIcons.getShipmentInTransit() = MeteorIcons.ShipmentInTransit

val MeteorIcons.paperPlane
    @Composable get() = MeteorIcons.PaperPlane

val MeteorIcons.peopleMan
    @Composable get() = MeteorIcons.PeopleMan

val MeteorIcons.phoneActionLock
    @Composable get() = MeteorIcons.PhoneActionLock

val MeteorIcons.questionCircle
    @Composable get() = MeteorIcons.QuestionCircle

/**
 * AppIcons only serves as the receiver here; the icon itself comes from MeteorIcons.
 */
@Composable
fun AppIcons.getCircleCheckMark() = MeteorIcons.CircleCheckMark

@Composable
fun AppIcons.getRatingStar() = MeteorIcons.RatingStar

/**
 * The IconScope Eye icon, which IconScope.eye below also returns.
 */
val AppIcons.visibilityIcon
    @Composable get() = IconScope.Eye

val IconScope.eye
    @Composable get() = IconScope.Eye

/**
 * The lower-case "g" in the returned entry CarsguideLogo differs from this alias's spelling.
 */
@Composable
fun MeteorIcons.carsGuideLogo() = MeteorIcons.CarsguideLogo
