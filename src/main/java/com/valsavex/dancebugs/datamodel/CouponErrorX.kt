/*
 * Pairs a non-null integer error_code with a non-null message.
 */
package com.valsavex.dancebugs.datamodel

data class CouponErrorX(
    val error_code: Int,
    val message: String
)
