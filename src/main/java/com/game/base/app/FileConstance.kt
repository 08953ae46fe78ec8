/*
 * Saves a bitmap as a PNG in the shared Pictures directory, then asks the media scanner to index
 * that file.
 */
package com.game.base.app

import android.graphics.Bitmap
import android.os.Environment.*
import com.blankj.utilcode.util.*
import java.io.File

object FileConstance {
    fun saveImageToGallery(bitmap: Bitmap, fileName: String): Boolean {
        val file = File(getExternalStoragePublicDirectory(DIRECTORY_PICTURES), fileName)
        // The scan request runs even when the save fails, and the save result is returned
        // unchanged.
        return ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG).also { FileUtils.notifySystemToScan(file) }
    }
}
