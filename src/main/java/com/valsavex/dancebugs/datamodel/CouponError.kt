/*
 * Wraps a single CouponErrorX, with its error code and message, under coupon_error.
 */
package com.valsavex.dancebugs.datamodel

data class CouponError(
    val coupon_error: CouponErrorX
)
