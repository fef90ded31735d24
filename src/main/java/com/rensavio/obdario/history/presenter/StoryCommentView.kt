package com.rensavio.obdario.history.presenter

/**
 * A screen that shows a story's comments.
 */
interface StoryCommentView {

    fun setPresenter(presenter: HistoryPresenter?)
}
