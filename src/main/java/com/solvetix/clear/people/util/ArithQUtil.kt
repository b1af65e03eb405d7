package com.solvetix.clear.people.util

import java.math.BigDecimal
import java.math.RoundingMode

object ArithQUtil {

    /**
     * Rounds half up to the given number of decimals, e.g. round(36.85, 1) = 36.9.
     */
    fun round(v: Double, scale: Int): Double {
        return BigDecimal.valueOf(v).setScale(scale, RoundingMode.HALF_UP).toDouble()
    }
}
