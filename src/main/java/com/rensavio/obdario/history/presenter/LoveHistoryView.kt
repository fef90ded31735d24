package com.rensavio.obdario.history.presenter

import com.rensavio.android.sdk.net.NetError
import com.rensavio.obdario.history.api.data.LoveHistoryResult
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity

/**
 * The love-story detail page: the story, its comments, comment sent/deleted, errors, and the
 * expression panel's visibility. The presenter calls showDetail, showComments and showError,
 * which hand over to the screen's onDetailLoaded, onEntitiesLoaded and onLoadError.
 */
interface LoveHistoryView {

    fun setPresenter(presenter: HistoryPresenter?)

    fun onDetailLoaded(detail: LoveHistoryDetailEntity)

    fun onEntitiesLoaded(result: List<LoveHistoryDetailEntity>, slogan: String?)

    fun onLoadError(error: NetError?)

    fun onCommentSent(result: LoveHistoryResult?)

    fun onCommentDeleted(result: StoryCommentDeleteResult?)

    fun onExpressVisibility(displayVisibility: Boolean, keyboardHeight: Int)

    fun showDetail(detail: LoveHistoryDetailEntity) {
        onDetailLoaded(detail)
    }

    fun showComments(result: List<LoveHistoryDetailEntity>, slogan: String?) {
        onEntitiesLoaded(result, slogan)
    }

    fun showError(error: NetError?) {
        onLoadError(error)
    }
}
