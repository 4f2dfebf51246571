package com.prirevex

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * Gives the file path behind an image URI: a file URI's own path, or the media store's data
 * column for a content URI. Null when none is known.
 */
object ImageFilePath {
    fun getPath(context: Context?, uri: Uri): String? {
        if ("file" == uri.scheme) {
            return uri.path
        }
        context!!.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getString(0)
            }
        }
        return null
    }
}
