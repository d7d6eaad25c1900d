/*
 * Same shape as AllPassPurchaseModel: a nullable message and a nullable status.
 */
package com.valsavex.dancebugs.datamodel

data class PostResponseModel(
    val message: String?,
    val status: Int?
)
