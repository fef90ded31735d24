package com.rensavio.obdario.history.presenter

/**
 * The love-story publish page. The presenter binds it as it binds a comment view: it only keeps
 * the page and hands it itself.
 */
interface LoveHistoryPublishView : StoryCommentView
