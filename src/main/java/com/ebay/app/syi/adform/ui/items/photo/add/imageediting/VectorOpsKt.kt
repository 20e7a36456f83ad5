package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

import kotlin.ranges.coerceIn
import m0.f_2
import m1.n_2

/**
 * Each axis is clamped separately. If v1 exceeds v2 on either axis, coerceIn throws
 * IllegalArgumentException.
 */
fun Vector2<Int>.coerceIn(v1: Vector2<Int>, v2: Vector2<Int>): Vector2<Int> {
    return Vector2(x.coerceIn(v1.x, v2.x), y.coerceIn(v1.y, v2.y))
}

operator fun Vector2<Float>.div(scalar: Float): Vector2<Float> = Vector2(x / scalar, y / scalar)
/**
 * A zero component gives Infinity or NaN instead of throwing.
 */
operator fun Vector2<Float>.div(another: Vector2<Float>): Vector2<Float> = Vector2(x / another.x, y / another.y)

fun moveByDirection(start: Long, direction: Vector2<Int>, length: Int): Long {
    // With direction (-1, 0) and length 50, the point moves 50 units toward smaller x.
    return (start.unpackFloats() + (direction * length).toFloatPair()).pack()
}

fun lerp(start: Long, end: Long, ratio: Float): Long {
    val vOne = start.unpackFloats()
    val vTwo = end.unpackFloats()
    // A ratio of 0 yields start and 1 yields end. Ratios outside 0..1 extrapolate past the
    // endpoints.
    return (vOne * (1 - ratio) + vTwo * ratio).pack()
}

fun Vector2<Int>.isAtLeast(n: Int): Boolean = x >= n && y >= n
fun Vector2<Int>.isNotZero(): Boolean = !isZero
val Vector2<Int>.isZero get() = x == 0 && y == 0

operator fun Vector2<Float>.minus(another: Vector2<Float>): Vector2<Float> = Vector2(x - another.x, y - another.y)
@JvmName("minusInt")
operator fun Vector2<Int>.minus(another: Vector2<Int>): Vector2<Int> = Vector2(x - another.x, y - another.y)
operator fun Vector2<Float>.plus(another: Vector2<Float>) = Vector2(x + another.x, y + another.y)
@JvmName("plusInt")
operator fun Vector2<Int>.plus(another: Vector2<Int>) = Vector2(x + another.x, y + another.y)
operator fun Vector2<Float>.times(scalar: Float): Vector2<Float> = Vector2(x * scalar, y * scalar)
operator fun Vector2<Int>.times(scalar: Int): Vector2<Int> = Vector2(x * scalar, y * scalar)
operator fun Vector2<Float>.times(another: Vector2<Float>): Vector2<Float> = Vector2(x * another.x, y * another.y)
@JvmName("timesInt")
operator fun Vector2<Int>.times(another: Vector2<Float>): Vector2<Float> = Vector2(x.toFloat() * another.x, y.toFloat() * another.y)

fun Vector2<Int>.toFloatPair(): Vector2<Float> {
    return Vector2(x.toFloat(), y.toFloat())
}

fun Long.unpackFloats(): Vector2<Float> {
    // The high 32 bits hold x's float bits and the low 32 bits hold y's, the layout that pack
    // writes.
    return Vector2(Float.fromBits((this shr 32).toInt()), Float.fromBits((this and 0xFFFFFFFF).toInt()))
}

fun Long.unpackTruncated(): Vector2<Float> {
    // Each half is read as a signed Int, not as float bits, so this matches packTruncated, not
    // pack. For example, 0x0000000A_FFFFFFFF gives (10, -1).
    return Vector2((this shr 32).toInt().toFloat(), (this and 0xFFFFFFFF).toInt().toFloat())
}

fun Long.unpackSize(): Vector2<Float> {
    return Vector2(n_2.k(this).toFloat(), n_2.l(this).toFloat())
}

// packs both components, truncated to integers, into one value
fun Vector2<Float>.packTruncated(): Long {
    // The mask stops a negative y from sign-extending over x's bits. Without it, y = -1 would set
    // all 64 bits.
    return n_2.f((x.toInt().toLong() shl 32) or (y.toInt().toLong() and 0xffffffffL))
}

fun Vector2<Float>.toIntPair(): Vector2<Int> {
    return Vector2(x.toInt(), y.toInt())
}

fun Long.unpackInts(): Vector2<Int> {
    // Float bits are decoded and then truncated toward zero, so 2.7f gives 2 and -2.7f gives -2.
    return Vector2(Float.fromBits((this shr 32).toInt()).toInt(), Float.fromBits((this and 0xFFFFFFFF).toInt()).toInt())
}

// packs the float bits of both components into one value
fun Vector2<Float>.pack(): Long {
    val xValue = x
    val yValue = y
    return f_2.e((xValue.toRawBits().toLong() shl 32) or (yValue.toRawBits().toLong() and 0xffffffffL))
}

@JvmName("packInts")
fun Vector2<Int>.pack(): Long {
    val xValue = x.toFloat()
    val yValue = y.toFloat()
    return f_2.e((xValue.toRawBits().toLong() shl 32) or (yValue.toRawBits().toLong() and 0xffffffffL))
}
