/*
 * List adapters for the home page. Categories render as one text block with a clickable more view,
 * game rows show text plus a network icon, and banner pages show icons. Every bind that shows an
 * icon calls loadCenterImage, which starts its own background load.
 */
package com.game.box.main.home.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.game.base.entity.*
import com.game.base.image.loadCenterImage
import com.game.box.R
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class HomeAdapter : BaseQuickAdapter<GameFeiLei, BaseViewHolder>(R.layout.item_home_fen) {
    init {
        // Registering the id lets the adapter's child-click listener fire for the more view.
        addChildClickViewIds(R.id.tvFenGameMore)
    }

    override fun convert(holder: BaseViewHolder, item: GameFeiLei) {
        // Each game adds a new line with a bullet, so a category with two games shows three lines
        // and one with none shows only its name.
        holder.setText(R.id.tvFenGameName, item.name + item.games.joinToString("") { "\n· ${it.name}" })
    }
}

class HomeHotAdapter : BaseQuickAdapter<GameBean, BaseViewHolder>(android.R.layout.activity_list_item) {
    override fun convert(holder: BaseViewHolder, item: GameBean) {
        holder.setText(android.R.id.text1, "${item.name}\n${item.text.orEmpty()}")
        // A null icon becomes an empty path, which resolves to baseUrl itself.
        holder.getView<ImageView>(android.R.id.icon).loadCenterImage(item.icon ?: "")
    }
}

class HomeBannerAdapter(data: List<GameBean>) : BannerImageAdapter<GameBean>(data) {
    override fun onBindView(holder: BannerImageHolder, data: GameBean, position: Int, size: Int) =
        holder.imageView.loadCenterImage(data.icon ?: "")
}
