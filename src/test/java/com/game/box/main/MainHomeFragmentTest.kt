/*
 * Robolectric tests that drive the home screen against a server at baseUrl. They check the loaded
 * home content, pull-to-refresh, the error toast, the list screens, the downloads intent and image
 * saving. Network work runs on real threads, so until repeatedly idles the main looper and pauses
 * until a condition holds. The helper opened starts MoreGameActivity from the intent a click
 * produced, types a keyword if there is a search header, and formats the screen title and the
 * loaded names.
 */
package com.game.box.main

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.DownloadManager.ACTION_VIEW_DOWNLOADS
import android.os.Environment.*
import android.os.Looper
import android.view.*
import android.widget.*
import com.game.base.http.baseUrl
import com.game.box.R
import com.game.box.main.game.MoreGameActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainHomeFragmentTest {
    /**
     * baseUrl is a global that some tests change, so each test instance resets it before the
     * activity field below is built.
     */
    init { baseUrl = "http://127.0.0.1:8700/" }
    private var activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * At most 200 rounds of 50 ms looper time plus a 9 ms real sleep; the test fails if done never
     * becomes true.
     */
    private fun until(done: () -> Boolean) = assertTrue((1..200).any {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        // Thread.sleep returns Unit, so this operand is false and the loop just continues after
        // the pause.
        done() || Thread.sleep(9) != Unit
    })

    private fun view(id: Int) = activity.findViewById<View>(id)

    private fun text(id: Int) = (view(id) as TextView?)?.text.toString()

    /**
     * Retries until the view exists and reports a handled click, then returns the next activity
     * intent that was started.
     */
    private fun click(id: Int) = until { view(id)?.performClick() == true }.let { shadowOf(activity).nextStartedActivity }

    private fun opened(id: Int, keyword: String = ""): String {
        val screen = Robolectric.buildActivity(MoreGameActivity::class.java, click(id)).setup().get()
        (screen.mAdapter.headerLayout?.getChildAt(0) as EditText?)?.apply { setText(keyword) }?.onEditorAction(0)
        until { screen.mAdapter.data.isNotEmpty() }
        return "${screen.title}: " + screen.mAdapter.data.joinToString { "${it.name}" }
    }

    private fun saved(id: Int, image: Int): Boolean {
        // Granting up front lets the permission launcher report a grant at once.
        shadowOf(activity.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        click(id)
        val save = ArrayList<View>()
        // The save button has no id, so it is found by its label.
        shadowOf(activity.application).latestPopupWindow.contentView.findViewsWithText(save, "保存", View.FIND_VIEWS_WITH_TEXT)
        save[0].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return File(getExternalStoragePublicDirectory(DIRECTORY_PICTURES), "$image.png").exists()
    }

    @Test
    fun homePage() {
        until { text(R.id.tvFenGameName) == "角色扮演\n· 龙城传奇\n· 沙城争霸" }
        assertEquals("三国志略 运筹帷幄", text(R.id.tvHotGameName) + " " + text(R.id.tvHotGameMsg))
    }

    @Test
    fun pullToRefreshReplacesTheHeaders() {
        until { text(R.id.tvHotGameName) == "三国志略" }
        val hot = view(R.id.tvHotGameName)
        val refresh = (view(R.id.mSmartRefreshLayout) as SmartRefreshLayout).apply { autoRefresh() }
        until { view(R.id.tvHotGameName) !== hot && !refresh.isRefreshing }
        assertEquals(3, (view(R.id.banMainHomeBody).parent.parent as ViewGroup).childCount)
        // With baseUrl set to file:target/, the home request reads this file instead of the
        // server.
        File("target/home").writeText("""{"code":200,"data":{"banner":[],"hot":[],"feilei":[{"name":"策略","games":[]}]}}""")
        baseUrl = "file:target/"
        // Retries until autoRefresh reports that a new refresh started.
        until { refresh.autoRefresh() }
        until { text(R.id.tvFenGameName) == "策略" }
    }

    @Test
    fun serverDownToastsTheNetworkMessage() {
        // With no server on this port, the connection fails with an IOException, which maps to the
        // network message checked below.
        baseUrl = "http://127.0.0.1:1/"
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { getTextOfLatestToast() == "网络连接失败，请检查网络" }
    }

    @Test
    fun more() = assertEquals("角色扮演: 龙城传奇, 沙城争霸", opened(R.id.tvFenGameMore))

    @Test
    fun details() = assertEquals("游戏详情: 三国志略", opened(R.id.tvHotGameToDetails))

    @Test
    fun search() = assertEquals("搜索: 龙城传奇, 沙城争霸", opened(R.id.tvMainHomeSearch, "城"))

    @Test
    fun download() = assertEquals(ACTION_VIEW_DOWNLOADS, click(R.id.ivMainHomeDownload).action)

    @Test
    fun welfareAndDiscount() {
        assertEquals("福利: 龙城传奇, 三国志略", opened(R.id.clOtherGameLB))
        assertEquals("折扣: 沙城争霸", opened(R.id.clOtherGameZK))
    }

    @Test
    fun messageSavesItsImage() {
        assertTrue(saved(R.id.ivMainHomeMessage, R.mipmap.ic_40008))
        assertEquals("已保存", getTextOfLatestToast())
    }

    @Test
    fun serviceSavesItsImage() = assertTrue(saved(R.id.clOtherGameKF, R.mipmap.ic_40007))
}
