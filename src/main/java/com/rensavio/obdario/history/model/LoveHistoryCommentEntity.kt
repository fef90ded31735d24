package com.rensavio.obdario.history.model

import java.io.Serializable

/**
 * One comment of a love story, as the server sends it.
 */
class LoveHistoryCommentEntity : Serializable {

    var id: String? = null//评论id
    var userid: String? = null//评论者uid
    var nickname: String? = null//评论者昵称
    var avatar: String? = null//评论者头像
    var content: String? = null//评论内容
    var dateline: String? = null//评论时间

    companion object {
        private const val serialVersionUID = 2217836460917153315L
    }
}
