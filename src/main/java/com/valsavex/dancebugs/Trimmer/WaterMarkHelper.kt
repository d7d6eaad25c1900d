/*
 * Declares an empty WaterMarkHelper class with no members or behavior.
 */
package com.valsavex.dancebugs.Trimmer

class WaterMarkHelper
