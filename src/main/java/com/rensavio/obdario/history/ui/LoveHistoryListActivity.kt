package com.rensavio.obdario.history.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.iliaohl.R
import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.rensavio.obdario.history.presenter.HistoryListView
import com.rensavio.obdario.history.presenter.HistoryPresenter
import com.rensavio.obdario.history.presenter.HistoryPresenterImpl
import com.rensavio.obdario.history.ui.adapter.LoveHistoryListAdapter

/**
 * <p>爱情故事列表</p>
 * The love stories, newest first, a page at a time (HistoryPresenterImpl.loadHistoryList, more as
 * the list is scrolled to its end); a tap opens the story. Opened by the story_list and topiclist
 * links, after a story is published and when a story is left.
 */
@Route(path = "/love/LoveHistoryListActivity")
class LoveHistoryListActivity : BaseLoveHistoryActivity(), HistoryListView {

    private var presenter: HistoryPresenter? = null

    private val adapter = LoveHistoryListAdapter(ArrayList())

    private var page = 1

    private var loading = false

    private var lastPage = false

    override fun setPresenter(presenter: HistoryPresenter?) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.love_activity_love_history_list)
        HistoryPresenterImpl(this)
        val titleView = findViewById<CommonTitleView>(R.id.commonTitleView)
        titleView.tv_title.text = "爱情故事"
        titleView.tv_title.visibility = View.VISIBLE
        titleView.iv_left.setOnClickListener { finish() }
        val listView = findViewById<RecyclerView>(R.id.rv_love_history)
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = adapter
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) {
                    loadPage()
                }
            }
        })
        loadPage()
    }

    /** Asks for the next page unless one is on its way or the last was empty. */
    private fun loadPage() {
        if (loading || lastPage) {
            return
        }
        loading = true
        (presenter as HistoryPresenterImpl?)?.loadHistoryList("", page, PAGE_SIZE, null)
    }

    override fun showHistoryList(data: List<LoveHistoryPosterEntity>?, timestamp: String?) {
        loading = false
        if (data.isNullOrEmpty()) {
            lastPage = true
            return
        }
        page++
        adapter.stories.addAll(data)
        adapter.notifyDataSetChanged()
    }

    override fun showError(error: NetError?) {
        loading = false
        handleErrorAction(error)
    }

    override fun onDestroy() {
        presenter?.clearViews()
        super.onDestroy()
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
