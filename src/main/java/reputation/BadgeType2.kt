package reputation

/**
 * How a [Badge] is drawn.
 */
sealed class BadgeType2 {
    class ImageBadgeType(val drawableRes: Int) : BadgeType2()
}
