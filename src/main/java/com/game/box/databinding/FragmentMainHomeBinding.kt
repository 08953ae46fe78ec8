/*
 * Hand-written view binding for the home fragment layout. Inflating builds the root view, and each
 * child view is looked up by id once, when the binding is constructed.
 */
package com.game.box.databinding

import android.view.*
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.game.box.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class FragmentMainHomeBinding(private val rootView: View) : ViewBinding {
    /**
     * These lookups run in the constructor, so they see only the views present in the freshly
     * inflated layout.
     */
    val tvMainHomeSearch: View = rootView.findViewById(R.id.tvMainHomeSearch)
    val ivMainHomeDownload: View = rootView.findViewById(R.id.ivMainHomeDownload)
    val ivMainHomeMessage: View = rootView.findViewById(R.id.ivMainHomeMessage)
    val mSmartRefreshLayout: SmartRefreshLayout = rootView.findViewById(R.id.mSmartRefreshLayout)
    val rvMainHomeBody: RecyclerView = rootView.findViewById(R.id.rvMainHomeBody)

    override fun getRoot() = rootView

    companion object {
        /**
         * attachToParent is passed through unchanged; the base fragment passes false so the
         * fragment manager attaches the root.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentMainHomeBinding(inflater.inflate(R.layout.fragment_main_home, parent, attachToParent))
    }
}
