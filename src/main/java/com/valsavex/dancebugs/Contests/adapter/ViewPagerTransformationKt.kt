@file:JvmName("ViewPagerTransformationKt")

package com.valsavex.dancebugs.Contests.adapter

/**
 * Scale and alpha floors for a page transform; both are private to this file.
 */
private const val MIN_SCALE = 0.85f
private const val MIN_ALPHA = 0.5f
