package com.code.pirates.onegold.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * Turns a picked Uri into a readable file path: a file Uri gives its path, a content Uri its
 * _data column, and otherwise the content is copied into the cache folder.
 */
object ImageFilePath {

    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE)
            return uri.path

        try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
                ?.use { cursor ->
                    val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    if (index >= 0 && cursor.moveToFirst()) {
                        val path = cursor.getString(index)
                        if (path != null && File(path).canRead())
                            return path
                    }
                }
        } catch (e: Exception) {
            // no _data column for this provider: copy the content below
        }

        val input = context.contentResolver.openInputStream(uri) ?: return null
        val file = File(context.cacheDir, uri.lastPathSegment?.substringAfterLast('/') ?: "picked")
        input.use { stream -> file.outputStream().use { stream.copyTo(it) } }
        return file.path
    }
}
