/*
 * solution returns the smallest positive integer missing from A.
 */
package com.valsavex.dancebugs.Contests

class Sample {
    val a: Array<Int> = arrayOf(99, 101, 103, 104, 105)
}

fun solution(A: IntArray): Int {
    for (i in 1..A.size + 1) {
        if (!A.distinct().contains(i)) return i
    }
    return 1

}
