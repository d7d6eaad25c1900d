/*
 * TotalSection is a mutable ArrayList of TotalSectionItem that adds no members of its own.
 */
package com.valsavex.dancebugs.datamodel

class TotalSection : ArrayList<TotalSectionItem>()
