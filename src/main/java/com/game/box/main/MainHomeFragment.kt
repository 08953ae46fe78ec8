/*
 * Builds the home screen as one RecyclerView whose header views and body are rebuilt from the view
 * model's home data. initData and pull-to-refresh both call homeLegHome, and the LiveData observer
 * registered in initViewModel turns each successful reply into three kinds of header: a banner, a
 * row of three shortcut tiles and a hot-games section. The observer then hands the category list
 * to HomeAdapter. Tapping a category's more button opens MoreGameActivity with that category's id
 * and name. A granted permission result decodes one of two bundled images and saves it to the
 * gallery.
 */
package com.game.box.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.game.base.app.FileConstance
import com.game.base.app.doClickAntiShakeListener
import com.game.base.entity.GameFeiLei
import com.game.base.entity.GameSonHome
import com.game.base.http.HttpResponseDataT
import com.game.base.http.Status
import com.game.base.http.getMsg
import com.game.base.image.loadCenterImage
import com.game.base.jetpack.vm.LegendViewModel
import com.game.base.owner.OwnerViewBindingFragment
import com.game.box.R
import com.game.box.databinding.FragmentMainHomeBinding
import com.game.box.main.game.MoreGameActivity
import com.game.box.main.home.adapter.HomeAdapter
import com.game.box.main.home.adapter.HomeBannerAdapter
import com.game.box.main.home.adapter.HomeHotAdapter
import com.game.box.main.popup.ServiceCodePopup
import com.game.base.entity.GameBean
import com.youth.banner.Banner

class MainHomeFragment : OwnerViewBindingFragment<FragmentMainHomeBinding>() {
    companion object {
        fun newInstance(): MainHomeFragment = MainHomeFragment()
    }

    /**
     * Created on first access, so the view model is only fetched once the fragment is in use.
     */
    private val mViewModel by lazy { getViewModel<LegendViewModel>() }

    override val inflate: (layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToRoot: Boolean) -> FragmentMainHomeBinding
        get() = FragmentMainHomeBinding::inflate

    private val mHomeAdapter: HomeAdapter by lazy {
        HomeAdapter()
    }
    /**
     * Lazy because building it needs requireContext(), which only works once the fragment is
     * attached; it is first built when the message icon is tapped.
     */
    private val mServiceCodePopup: ServiceCodePopup by lazy {
        ServiceCodePopup(requireContext(), ServiceCodeClickListener(this))
    }

    override fun initView() {
        mViewBinding.rvMainHomeBody.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mHomeAdapter
        }
        // Child clicks carry the adapter position, so the item read here is the category shown in
        // that row.
        mHomeAdapter.setOnItemChildClickListener { _, view, position ->
            val item = mHomeAdapter.getItem(position)
            when (view.id) {
                R.id.tvFenGameMore -> {
                    val bundle = Bundle()
                    // MoreGameActivity receives the category id under "TYPE" and its display name
                    // under "TITLE".
                    bundle.putString("TYPE", item.id)
                    bundle.putString("TITLE", item.name)
                    val intent = Intent(requireActivity(), MoreGameActivity::class.java)
                    intent.putExtras(bundle)
                    ActivityUtils.startActivity(intent)
                }
            }
        }
        mViewBinding.tvMainHomeSearch.doClickAntiShakeListener {
            initViewSearchClick(it)
        }
        mViewBinding.ivMainHomeDownload.doClickAntiShakeListener {
            initViewDownloadClick(it)
        }
        mViewBinding.ivMainHomeMessage.doClickAntiShakeListener {
            // The same image and the number 1 appear in handlePermissionResult, where request code
            // 1 selects this image.
            mServiceCodePopup.setContent(R.mipmap.ic_40008, 1).showPopupWindow()
        }


        mViewBinding.mSmartRefreshLayout.apply {
            setEnableLoadMore(false)
            // Load-more is disabled above, so refreshing is the only gesture, and it repeats the
            // same request as initData.
            setOnRefreshListener {
                mViewModel.homeLegHome()
            }
        }
    }

    override fun initData() {
        mViewModel.homeLegHome()
    }

    override fun initViewModel() {
        mViewModel.gameHomeLegLiveData.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    // The refresh spinner is stopped on every success, even when the reply carries
                    // no data.
                    mViewBinding.mSmartRefreshLayout.finishRefresh()
                    if (it.data is HttpResponseDataT<*>) {
                        // The cast is unchecked; only the outer HttpResponseDataT type is tested
                        // above.
                        val data = (it.data as HttpResponseDataT<GameSonHome?>).data
                        // On a null payload nothing is rebuilt, so the headers and list from the
                        // last load stay on screen.
                        if (data != null) {
                            // Headers are added afresh on each load, so clearing them first keeps
                            // a refresh from stacking a second banner, tile row and hot section.
                            mHomeAdapter.removeAllHeaderView()

                            //首页轮播图
                            val view = LayoutInflater.from(requireContext())
                                .inflate(R.layout.view_home_0, null)
                            val banner = view.findViewById<Banner<GameBean, HomeBannerAdapter>>(
                                R.id.banMainHomeBody
                            )
                                .setOrientation(Banner.HORIZONTAL)
                                .setUserInputEnabled(true)
                            val homeBannerAdapter = HomeBannerAdapter(data.banner)
                            // The lambda's data shadows the outer home payload; here it is the
                            // tapped banner item, and items with a null id do nothing.
                            homeBannerAdapter.setOnBannerListener { data, position ->
                                if (data is GameBean) {
                                    data.id?.let { id -> toGameDetailsActivity(id) }
                                }
                            }
                            banner.setAdapter(homeBannerAdapter)
                            // Header order follows the order of addHeaderView calls: banner, then
                            // tiles, then hot games.
                            mHomeAdapter.addHeaderView(view)


                            //首页游戏 客服 福利 折扣
                            val view1 = LayoutInflater.from(requireContext())
                                .inflate(R.layout.view_home_1, null)

                            view1.findViewById<View>(R.id.clOtherGameKF).doClickAntiShakeListener {
                                initViewKfClick(it)
                            }
                            view1.findViewById<View>(R.id.clOtherGameLB).doClickAntiShakeListener {
                                initViewLbClick(it)
                            }
                            view1.findViewById<View>(R.id.clOtherGameZK).doClickAntiShakeListener {
                                initViewZkClick(it)
                            }


                            mHomeAdapter.addHeaderView(view1)

                            //首页热门精选
                            val view2 = LayoutInflater.from(requireContext())
                                .inflate(R.layout.view_home_2, null)

                            // With an empty hot list this whole header is skipped, which also
                            // guards the last() calls below from throwing.
                            if (data.hot.size > 0) {
                                val tvHotGameName =
                                    view2.findViewById<TextView>(R.id.tvHotGameName)
                                // The last hot entry is the featured game shown large; every other
                                // entry goes into the nested list.
                                tvHotGameName.text = data.hot.last().name

                                val tvHotGameMsg = view2.findViewById<TextView>(R.id.tvHotGameMsg)
                                tvHotGameMsg.text = data.hot.last().text

                                val ivHotGameIcon =
                                    view2.findViewById<ImageView>(R.id.ivHotGameIcon)
                                ivHotGameIcon.apply {
                                    doClickAntiShakeListener {
                                        // The icon and the details button both open the featured
                                        // game, and both skip the click when its id is null.
                                        data.hot.last().id?.let { id -> toGameDetailsActivity(id) }
                                    }
                                    // A null icon URL is passed on as an empty string.
                                    loadCenterImage(data.hot.last().icon ?: "")
                                }

                                view2.findViewById<View>(R.id.tvHotGameToDetails)
                                    .doClickAntiShakeListener {
                                        data.hot.last().id?.let { id -> toGameDetailsActivity(id) }
                                    }

                                val rvHotGameBody =
                                    view2.findViewById<RecyclerView>(R.id.rvHotGameBody).apply {
                                        layoutManager = LinearLayoutManager(requireContext())
                                    }
                                val homeHotAdapter = HomeHotAdapter()
                                // dropLast(1) leaves every entry but the featured one; with four
                                // hot games, the fourth is featured and the first three are
                                // listed, and with one game the list is empty.
                                homeHotAdapter.setNewInstance(
                                    data.hot.dropLast(1).toMutableList()
                                )
                                rvHotGameBody.adapter = homeHotAdapter
                                mHomeAdapter.addHeaderView(view2)

                                LogUtils.e(GsonUtils.toJson(data.hot))
                            }
                            //首页小分类游戏
                            mHomeAdapter.setNewInstance(data.feilei)
                        }
                    }
                }

                Status.FAILURE -> {
                    // The error message is shown before the spinner stops, and the views already
                    // on screen are left as they are.
                    toast(it.error?.getMsg())
                    mViewBinding.mSmartRefreshLayout.finishRefresh()
                }

                else -> {}
            }
        }
    }

    override fun handlePermissionResult(requestCode: Int, isGranted: Boolean): Boolean {
        // A denial shows a hint and returns false without calling the parent handler.
        if (!isGranted) {
            toast("请到应用设置中开启存储权限！")
            return false
        } else {
            val bitmap: Bitmap
            val fileName: String
            when (requestCode) {
                // Request code 1 saves ic_40008; any other code saves ic_40007.
                1 -> {
                    bitmap = BitmapFactory.decodeResource(
                        this.resources,
                        R.mipmap.ic_40008
                    )
                    // The file name is the resource id's integer value plus ".png", so saving the
                    // same image again always uses the same name.
                    fileName = "${R.mipmap.ic_40008}.png"
                }

                else -> {
                    bitmap = BitmapFactory.decodeResource(
                        this.resources,
                        R.mipmap.ic_40007
                    )
                    fileName = "${R.mipmap.ic_40007}.png"
                }
            }
            // The toast reports whether the save to the gallery succeeded.
            if (FileConstance.saveImageToGallery(bitmap, fileName)) {
                toast("已保存")
            } else {
                toast("保存失败")
            }
        }
        // Only the granted path reaches the parent handler, and only after the save has been
        // attempted.
        return super.handlePermissionResult(requestCode, isGranted)
    }
}
