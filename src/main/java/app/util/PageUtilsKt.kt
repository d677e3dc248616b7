@file:JvmName("PageUtilsKt")

package app.util

import kotlin.math.round

/**
 * Null, zero and negative values all give "p000".
 */
fun Int?.formatPageId() =
    if (this != null && this > 0) """p""" + qa.m_2.k0(this.toString(), 3, '0') else "p000"

/**
 * Convenience method to round to the given number of decimals, so for example you could
 * round 3.67856f to 3.679f by using `someFloat.roundToDecimals(3)`.
 */
fun Float.roundToDecimals(decimals: Int): Float {
    // Negative decimals leave the multiplier at 1, so the value rounds to a whole number.
    var multiplier = 1f
    repeat(decimals) { multiplier *= 10 }
    return round(this * multiplier) / multiplier
}
