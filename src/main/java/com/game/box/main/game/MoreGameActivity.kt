/*
 * Shows a game list in one of three modes chosen by intent extras. A category list is shown when
 * TYPE is set, and a single game when ID is set. Otherwise a search box header sends a query on
 * its editor action. All modes post to the same LiveData, whose SUCCESS payload is the whole
 * response envelope; a failure shows a toast.
 */
package com.game.box.main.game

import android.os.Bundle
import android.widget.*
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.*
import com.game.base.entity.GameBean
import com.game.base.http.*
import com.game.base.jetpack.vm.LegendViewModel
import com.game.box.main.home.adapter.HomeHotAdapter

class MoreGameActivity : AppCompatActivity() {
    private val mViewModel by lazy { ViewModelProvider(this).get(LegendViewModel::class.java) }
    /**
     * The test reads this adapter's rows and header directly.
     */
    val mAdapter = HomeHotAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("TITLE")
        setContentView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        })
        mViewModel.gameListLiveData.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    val data = (it.data as HttpResponseDataT<*>).data
                    // Details return one GameBean and lists return a list; both end up as a
                    // MutableList for the adapter.
                    mAdapter.setNewInstance(if (data is GameBean) mutableListOf(data) else data as MutableList<GameBean>)
                }

                Status.FAILURE -> Toast.makeText(this, it.error?.getMsg(), Toast.LENGTH_SHORT).show()
            }
        }
        // The elvis chain takes the first extra that is present, so an empty TYPE string still
        // selects category mode.
        intent.getStringExtra("TYPE")?.let(mViewModel::gameList)
            ?: intent.getStringExtra("ID")?.let(mViewModel::gameDetails)
            ?: mAdapter.addHeaderView(EditText(this).apply {
                isSingleLine = true
                // Returning true marks every editor action as handled, whatever its action id.
                setOnEditorActionListener { v, _, _ -> mViewModel.searchGame("${v.text}"); true }
            })
    }
}
