/*
 * An empty class with no members, separate from the nested Data classes elsewhere.
 */
package com.valsavex.dancebugs.datamodel

class Data
