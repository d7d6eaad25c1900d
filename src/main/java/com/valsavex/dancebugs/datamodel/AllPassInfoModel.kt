/*
 * Holds all-pass details as nested immutable data classes, reached through data.aap, next to the
 * status, message and err fields.
 */
package com.valsavex.dancebugs.datamodel

data class AllPassInfoModel(
    val `data`: Data,
    val err: String,
    val message: String,
    val status: Int
) {
    data class Data(
        val aap: Aap
    )

    /**
     * Every field is non-null, so all eight must be supplied when an Aap is constructed.
     */
    data class Aap(
        val connectsu: Connectsu,
        val faqs: List<Faq>,
        val intro: String,
        val intro_title: String,
        val logo: String,
        val price: String,
        val terms: String,
        val title: String
    )

    data class Connectsu(
        val logo: String,
        val text: String
    )

    data class Faq(
        val answer: String,
        val question: String
    )
}
