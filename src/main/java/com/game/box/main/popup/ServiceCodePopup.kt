/*
 * Popup with a single save button showing a chosen image. Tapping the button dismisses the popup
 * and passes the stored request code to onSave.
 */
package com.game.box.main.popup

import android.content.Context
import android.widget.Button
import razerdp.basepopup.BasePopupWindow

class ServiceCodePopup(context: Context, onSave: (Int) -> Unit) : BasePopupWindow(context) {
    private val mSave = Button(context)
    private var mRequestCode = 0

    init {
        mSave.text = "保存"
        mSave.setOnClickListener {
            dismiss()
            onSave(mRequestCode)
        }
        setContentView(mSave)
    }

    /**
     * Sets the top drawable and the request code, then returns the popup so the call can chain
     * into showPopupWindow.
     */
    fun setContent(resId: Int, requestCode: Int) = apply {
        mSave.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0)
        mRequestCode = requestCode
    }
}
