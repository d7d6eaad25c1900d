package com.valsavex.dancebugs.Trimmer.widget

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

object FileUtils {

    /**
     * The file path behind a file or content Uri. A content Uri without a readable DATA column is
     * copied into the cache dir, and the copy's path is returned.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if ("file" == uri.scheme) return uri.path
        if ("content" != uri.scheme) return null
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            if (column >= 0 && cursor.moveToFirst() && cursor.getString(column) != null) return cursor.getString(column)
        }
        val copy = File(context.cacheDir, uri.lastPathSegment ?: "file")
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { copy.outputStream().use { output -> it.copyTo(output) } }
        return copy.path
    }
}
