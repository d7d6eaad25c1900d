package com.valsavex.dancebugs.Contests

/**
 * Holds five fixed ints; nothing else is defined here.
 */
class Sample {
    val a: Array<Int> = arrayOf(99, 101, 103, 104, 105)
}
