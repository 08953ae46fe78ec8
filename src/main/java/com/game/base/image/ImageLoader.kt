/*
 * Downloads an image on a new thread, resolving url against baseUrl, and sets it on the view from
 * the main thread.
 */
package com.game.base.image

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.game.base.http.baseUrl
import java.net.URL
import kotlin.concurrent.thread

fun ImageView.loadCenterImage(url: String) {
    thread {
        // Any failure yields null, so the view is cleared rather than left with an older image.
        val bitmap = runCatching { URL(URL(baseUrl), url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
        post { setImageBitmap(bitmap) }
    }
}
