/*
 * Provides component-wise arithmetic for Vector2D and converts it to and from a Long that holds
 * two 32-bit halves. There are two encodings. `pack`, `unpackFloats` and `unpackInts` store raw
 * float bits, while `packTruncated`, `unpackTruncated` and `unpackSize` store plain ints. A Long
 * must be read back with the same encoding it was written with, or the numbers come out
 * meaningless.
 */
package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import kotlin.ranges.coerceIn

/**
 * Each axis is clamped on its own. Kotlin's `coerceIn` throws IllegalArgumentException if v1
 * exceeds v2 on either axis.
 */
fun Vector2D<Int>.coerceIn(v1: Vector2D<Int>, v2: Vector2D<Int>): Vector2D<Int> {
    return Vector2D(x.coerceIn(v1.x, v2.x), y.coerceIn(v1.y, v2.y))
}

operator fun Vector2D<Float>.div(scalar: Float): Vector2D<Float> = Vector2D(x / scalar, y / scalar)
/**
 * Float division by a zero component gives Infinity or NaN rather than throwing.
 */
operator fun Vector2D<Float>.div(another: Vector2D<Float>): Vector2D<Float> = Vector2D(x / another.x, y / another.y)

/**
 * The direction is scaled as ints and then converted. For example, start (100f, 40f), direction
 * (-1, 0) and length 50 give (50f, 40f).
 */
fun moveByDirection(start: Long, direction: Vector2D<Int>, length: Int): Long {
    return (start.unpackFloats() + (direction * length).toFloatPair()).pack()
}

/**
 * A ratio of 0 returns start and 1 returns end, while ratios outside 0..1 extrapolate past the
 * ends.
 */
fun lerp(start: Long, end: Long, ratio: Float): Long {
    val vOne = start.unpackFloats()
    val vTwo = end.unpackFloats()
    return (vOne * (1 - ratio) + vTwo * ratio).pack()
}

fun Vector2D<Int>.isAtLeast(n: Int): Boolean = x >= n && y >= n
fun Vector2D<Int>.isNotZero(): Boolean = !isZero
val Vector2D<Int>.isZero get() = x == 0 && y == 0

operator fun Vector2D<Float>.minus(another: Vector2D<Float>): Vector2D<Float> = Vector2D(x - another.x, y - another.y)
@JvmName("minusInt")
operator fun Vector2D<Int>.minus(another: Vector2D<Int>): Vector2D<Int> = Vector2D(x - another.x, y - another.y)
operator fun Vector2D<Float>.plus(another: Vector2D<Float>) = Vector2D(x + another.x, y + another.y)
@JvmName("plusInt")
operator fun Vector2D<Int>.plus(another: Vector2D<Int>) = Vector2D(x + another.x, y + another.y)
operator fun Vector2D<Float>.times(scalar: Float): Vector2D<Float> = Vector2D(x * scalar, y * scalar)
/**
 * Int multiplication wraps on overflow.
 */
operator fun Vector2D<Int>.times(scalar: Int): Vector2D<Int> = Vector2D(x * scalar, y * scalar)
operator fun Vector2D<Float>.times(another: Vector2D<Float>): Vector2D<Float> = Vector2D(x * another.x, y * another.y)
@JvmName("timesInt")
operator fun Vector2D<Int>.times(another: Vector2D<Float>): Vector2D<Float> = Vector2D(x.toFloat() * another.x, y.toFloat() * another.y)

fun Vector2D<Int>.toFloatPair(): Vector2D<Float> {
    return Vector2D(x.toFloat(), y.toFloat())
}

fun Long.unpackFloats(): Vector2D<Float> {
    return Vector2D(Float.fromBits((this shr 32).toInt()), Float.fromBits((this and 0xFFFFFFFF).toInt()))
}

/**
 * Reads each half as an int, not as float bits, so it only reverses `packTruncated`.
 */
fun Long.unpackTruncated(): Vector2D<Float> {
    return Vector2D((this shr 32).toInt().toFloat(), (this and 0xFFFFFFFF).toInt().toFloat())
}

fun Long.unpackSize(): Vector2D<Float> {
    // The high 32 bits hold the width and the low 32 bits the height, as in a packed size.
    return Vector2D((this shr 32).toInt().toFloat(), (this and 0xFFFFFFFF).toInt().toFloat())
}

// packs both components, truncated to integers, into one value
fun Vector2D<Float>.packTruncated(): Long {
    // The low half is masked so that a negative y does not sign-extend over x. `toInt` truncates
    // toward zero, so (2.9f, -1.5f) packs as (2, -1).
    return (x.toInt().toLong() shl 32) or (y.toInt().toLong() and 0xffffffffL)
}

fun Vector2D<Float>.toIntPair(): Vector2D<Int> {
    return Vector2D(x.toInt(), y.toInt())
}

fun Long.unpackInts(): Vector2D<Int> {
    // Decodes the float bits and then truncates each component toward zero.
    return Vector2D(Float.fromBits((this shr 32).toInt()).toInt(), Float.fromBits((this and 0xFFFFFFFF).toInt()).toInt())
}

// packs the float bits of both components into one value
fun Vector2D<Float>.pack(): Long {
    val xValue = x
    val yValue = y
    return (xValue.toRawBits().toLong() shl 32) or (yValue.toRawBits().toLong() and 0xffffffffL)
}

@JvmName("packInts")
fun Vector2D<Int>.pack(): Long {
    // The ints go through Float, so values larger than 2^24 in magnitude can lose precision.
    val xValue = x.toFloat()
    val yValue = y.toFloat()
    return (xValue.toRawBits().toLong() shl 32) or (yValue.toRawBits().toLong() and 0xffffffffL)
}
