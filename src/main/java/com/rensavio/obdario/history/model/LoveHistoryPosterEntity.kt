package com.rensavio.obdario.history.model

import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import java.io.Serializable

class LoveHistoryPosterEntity : Serializable {

    var story_status: String? = null//动态状态
    var userid: String? = null//发布者uid
    var to_userid: String? = null//发布目标uid
    var description: String? = null//发布描述

    var comments: String? = null//评论数
    /**
     * Never null; starts at "0".
     */
    var praises: String = "0"//点赞数

    var nickname: String? = null//评论者昵称
    var avatar: String? = null//头像

    var to_user_nickname: String? = null//对方昵称
    var to_user_avatar: String? = null//对方头像

    var pictures: List<PhotoBean> = ArrayList()//发布list

    var id: String? = null//发布id
    /**
     * Defaults to AUDIT_N, which is "1", meaning in review; "0" (AUDIT_Y) means not.
     */
    var in_audit: String = AUDIT_N//发布是否在审核中
    var pic: String? = null//发布视频封面
    var video_url: String? = null//发布视频地址
    var video_time: String? = null//视频时长
    /**
     * Sizes are strings, "0" until set.
     */
    var width: String = "0"//宽
    var height: String = "0"//高
    var subtitle: String? = null//副标题
    var reward: String? = null//打赏的钱数

    companion object {
        const val AUDIT_N = "1"//审核中
        const val AUDIT_Y = "0"
        private const val serialVersionUID = -3552033890347679924L
    }


}
