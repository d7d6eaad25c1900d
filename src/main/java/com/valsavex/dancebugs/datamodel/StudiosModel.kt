/*
 * Lists studios as id and name pairs, next to message and status.
 */
package com.valsavex.dancebugs.datamodel

data class StudiosModel(
    val `data`: List<Data>,
    val message: String,
    val status: Int
) {
    data class Data(
        val id: String,
        val name: String
    ){
        /**
         * Returns only name, so Data("3", "Salsa") converts to the string Salsa.
         */
        override fun toString(): String {
            return name
        }
    }
}
