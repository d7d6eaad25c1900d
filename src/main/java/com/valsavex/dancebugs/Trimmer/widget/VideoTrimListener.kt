package com.valsavex.dancebugs.Trimmer.widget

import java.io.File

/**
 * Reports a trim's progress from VideoTrimmerView: started, finished (null file when it failed),
 * or the video can't be previewed (onCancel).
 */
interface VideoTrimListener {
    fun onStartTrim()
    fun onFinishTrim(file: File?)
    fun onCancel()
}
