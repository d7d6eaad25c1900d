/*
 * Carries a message and a status, both nullable, so readers must handle null values.
 */
package com.valsavex.dancebugs.datamodel

data class AllPassPurchaseModel(
    val message: String?,
    val status: Int?
)
