/*
 * Pairs each MeteorIcons entry with a fixed English description and exposes the pair as a
 * read-only extension property on IconScope. Every getter is @Composable, so these properties can
 * be read only from composable code. Each read calls NamedIcon again instead of returning a stored
 * value. Callers write IconScope.Close, or just Close inside a block whose receiver is IconScope,
 * so the property name, not the MeteorIcons name, is what they see. No state is shared and no call
 * order matters.
 */
package app.icons

import androidx.compose.runtime.Composable

/**
 * The description is free text and need not match the property name: here it is Question, not
 * QuestionCircle.
 */
val IconScope.QuestionCircle
    @Composable
    get() = NamedIcon(contentDescription = "Question", icon = MeteorIcons.QuestionCircle)

val IconScope.RatingStar
    @Composable
    get() = NamedIcon(contentDescription = "RatingStar", icon = MeteorIcons.RatingStar)

val IconScope.RatingStarSolid
    @Composable
    get() = NamedIcon(contentDescription = "RatingStarSolid", icon = MeteorIcons.RatingStarSolid)

val IconScope.ShareExternalLink
    @Composable
    get() = NamedIcon(contentDescription = "ShareExternalLink", icon = MeteorIcons.ShareExternalLink)

val IconScope.ShipmentInTransit
    @Composable
    get() = NamedIcon(contentDescription = "Shipment In Transit", icon = MeteorIcons.ShipmentInTransit)

val IconScope.Sort
    @Composable
    get() = NamedIcon(contentDescription = "Sort", icon = MeteorIcons.Sort)

/**
 * Some descriptions end in the word icon and others do not, and each string is passed to NamedIcon
 * exactly as written.
 */
val IconScope.Tag
    @Composable
    get() = NamedIcon(contentDescription = "Tag icon", icon = MeteorIcons.Tag)

val IconScope.TimeAlert
    @Composable
    get() = NamedIcon(
        contentDescription = "Time alert icon",
        icon = MeteorIcons.TimeAlert
    )

val IconScope.Calendar
    @Composable
    get() = NamedIcon(
        contentDescription = "Calendar icon",
        icon = MeteorIcons.Calendar
    )

val IconScope.CheckBadge
    @Composable
    get() = NamedIcon(contentDescription = "CheckBadge", icon = MeteorIcons.CheckBadge)

val IconScope.CheckBadgeSolid
    @Composable
    get() = NamedIcon(contentDescription = "CheckBadgeSolid", icon = MeteorIcons.CheckBadgeSolid)

val IconScope.ChevronDown
    @Composable
    get() = NamedIcon(contentDescription = "ChevronDown", icon = MeteorIcons.ChevronDown)

val IconScope.ChevronUp
    @Composable
    get() = NamedIcon(contentDescription = "ChevronUp", icon = MeteorIcons.ChevronUp)

/**
 * The property is spelled Checkmark while the MeteorIcons member is CircleCheckMark, so renaming
 * either one means editing only this line.
 */
val IconScope.CircleCheckmark
    @Composable
    get() = NamedIcon(contentDescription = "Circle Checkmark", icon = MeteorIcons.CircleCheckMark)

/**
 * The description names the action, Clear, rather than the shape.
 */
val IconScope.CircleClose
    @Composable
    get() = NamedIcon(contentDescription = "Clear", icon = MeteorIcons.CircleClose)

val IconScope.Close
    @Composable
    get() = NamedIcon(contentDescription = "Close", icon = MeteorIcons.Close)

/**
 * The description is Settings rather than the shape, and Dots and MagnifyingGlass below follow the
 * same pattern.
 */
val IconScope.Cog
    @Composable
    get() = NamedIcon(contentDescription = "Settings", icon = MeteorIcons.Cog)

val IconScope.Default
    @Composable
    get() = NamedIcon(contentDescription = "Default", icon = MeteorIcons.Default)

val IconScope.Dots
    @Composable
    get() = NamedIcon(contentDescription = "More options", icon = MeteorIcons.Dots)

val IconScope.Eye
    @Composable
    get() = NamedIcon(contentDescription = "Eye", icon = MeteorIcons.Eye)

val IconScope.GraphStatsAscend
    @Composable
    get() = NamedIcon(
        contentDescription = "Graph Stats Ascend icon",
        icon = MeteorIcons.GraphStatsAscend
    )

/**
 * The property name is shorter than the MeteorIcons member it reads, so callers only ever use
 * Brandmark.
 */
val IconScope.Brandmark
    @Composable
    get() = NamedIcon(contentDescription = "ExampleBrandmark", icon = MeteorIcons.GumtreeBrandmark)

val IconScope.LocationFlight
    @Composable
    get() = NamedIcon(contentDescription = "Location flight", icon = MeteorIcons.LocationFlight)

val IconScope.LoveIt
    @Composable
    get() = NamedIcon(contentDescription = "LoveIt", icon = MeteorIcons.LoveIt)

val IconScope.LoveItSolid
    @Composable
    get() = NamedIcon(contentDescription = "LoveItSolid", icon = MeteorIcons.LoveItSolid)

val IconScope.MagnifyingGlass
    @Composable
    get() = NamedIcon(contentDescription = "Search", icon = MeteorIcons.MagnifyingGlass)

val IconScope.MessageSmall
    @Composable
    get() = NamedIcon(contentDescription = "Message", icon = MeteorIcons.MessageSmall)

val IconScope.PageSmall
    @Composable
    get() = NamedIcon(contentDescription = "Page", icon = MeteorIcons.PageSmall)

val IconScope.PaypalDefault
    @Composable
    get() = NamedIcon(contentDescription = "PaypalDefault", icon = MeteorIcons.PaypalDefault)

/**
 * The description is Profile, while PublicProfile further down reads a separate MeteorIcons entry
 * with its own description.
 */
val IconScope.PeopleMan
    @Composable
    get() = NamedIcon(contentDescription = "Profile", icon = MeteorIcons.PeopleMan)

val IconScope.Phone
    @Composable
    get() = NamedIcon(contentDescription = "Phone", icon = MeteorIcons.Phone)

val IconScope.PicturePolaroidLandscape
    @Composable
    get() = NamedIcon(
        contentDescription = "PicturePolaroidLandscape",
        icon = MeteorIcons.PicturePolaroidLandscape
    )

val IconScope.PinLocation
    @Composable
    get() = NamedIcon(
        contentDescription = "PinLocation",
        icon = MeteorIcons.PinLocation
    )

val IconScope.PublicProfile
    @Composable
    get() = NamedIcon(
        contentDescription = "Public profile",
        icon = MeteorIcons.PublicProfile
    )
