/*
 * Debounces a view's clicks: a tap counts only if at least 500 ms have passed since the last
 * counted one.
 */
package com.game.base.app

import android.os.SystemClock
import android.view.View

fun View.doClickAntiShakeListener(listener: (View) -> Unit) {
    // Starting at -500 lets the first tap pass, because elapsedRealtime starts at zero.
    var lastClickTime = -500L
    setOnClickListener {
        if (SystemClock.elapsedRealtime() - lastClickTime >= 500) {
            lastClickTime = SystemClock.elapsedRealtime()
            listener(it)
        }
    }
}
