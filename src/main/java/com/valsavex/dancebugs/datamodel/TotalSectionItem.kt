/*
 * Immutable record of three strings: name, value and display value.
 */
package com.valsavex.dancebugs.datamodel

/**
 * As a data class, equality compares all three fields.
 */
data class TotalSectionItem(
    val display_value: String,
    val name: String,
    val value: String
)
