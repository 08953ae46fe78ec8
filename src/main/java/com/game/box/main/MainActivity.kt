/*
 * Hosts the home fragment and defines the click actions it uses. Most actions open
 * MoreGameActivity with a TITLE extra and at most one other key: TYPE for a category, ID for
 * details, or none for search. That screen checks these keys in that order. The service action
 * shows a popup whose save button asks the fragment for storage permission, using the popup's
 * request code.
 */
package com.game.box.main

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.game.base.owner.OwnerViewBindingFragment
import com.game.box.R
import com.game.box.main.game.MoreGameActivity
import com.game.box.main.popup.ServiceCodePopup

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adding the fragment only on a fresh start avoids a second copy after recreation, when
        // the manager restores the old one.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(android.R.id.content, MainHomeFragment.newInstance()).commit()
    }
}

/**
 * The function type is delegated to a lambda, so invoking the listener passes the code straight to
 * requestPermission.
 */
class ServiceCodeClickListener(fragment: OwnerViewBindingFragment<*>) :
    (Int) -> Unit by { fragment.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, it) }

private fun View.startMoreGame(title: String, key: String = "TYPE", value: String? = null) =
    context.startActivity(Intent(context, MoreGameActivity::class.java).putExtra("TITLE", title).putExtra(key, value))
/**
 * No value is given, so TYPE is stored as null and the target screen falls through to search mode.
 */
fun initViewSearchClick(view: View) = view.startMoreGame("搜索")
fun initViewDownloadClick(view: View) = view.context.startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS))
fun initViewLbClick(view: View) = view.startMoreGame("福利", value = "fl")
fun initViewZkClick(view: View) = view.startMoreGame("折扣", value = "zk")
fun OwnerViewBindingFragment<*>.toGameDetailsActivity(id: String) = requireView().startMoreGame("游戏详情", "ID", id)
fun OwnerViewBindingFragment<*>.initViewKfClick(view: View) =
    ServiceCodePopup(view.context, ServiceCodeClickListener(this)).setContent(R.mipmap.ic_40007, 2).showPopupWindow()
