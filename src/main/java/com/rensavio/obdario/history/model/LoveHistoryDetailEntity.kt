package com.rensavio.obdario.history.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rensavio.obdario.commonlibrary.bean.ShareEntity
import java.io.Serializable

/**
 * One row of the love-story detail list: the story itself (itemTypes 1, with its share info) or
 * one comment (itemTypes 2, with the page's slogan).
 */
class LoveHistoryDetailEntity : MultiItemEntity, Serializable {

    var itemTypes: Int = 0//1 故事 2 评论
    var entity: LoveHistoryPosterEntity? = null
    var shareBean: ShareEntity? = null
    var commentEntity: LoveHistoryCommentEntity? = null
    var slogan: String? = null

    override fun getItemType(): Int {
        return itemTypes
    }

    companion object {
        private const val serialVersionUID = -1602760413378520917L
    }
}
