/*
 * Holds the setup for the story publish page: example image, slogans, title, default text, video
 * length and photo and text count limits, tabs and bottom hints. Every limit is kept as a nullable
 * string. It travels as a Serializable navigation extra.
 */
package com.rensavio.obdario.history.model

import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import java.io.Serializable

class LoveHistoryInitEntity : Serializable {

    var pic: String? = null//示例图
    var slogan: String? = null//slogan
    var hot: String? = null//热点
    var title: String? = null//页面标题
    var default_text: String? = null//默认文字
    //视频录制时长限制
    var video_time_min: String? = null
    var video_time_max: String? = null
    //图片最少数量
    var photo_min: String? = null
    //文字字数
    var text_min: String? = null
    var text_max: String? = null
    //tab选项
    var tab: List<CustomTabItem>? = null
    //动态限制说明
    var select_bottom_title: String? = null
    var select_bottom_desc: MutableList<String>? = null
    //底部文字说明
    var push_toast: String? = null

    var bottom_slogan: String? = null//底部文字提示
    //++++++++++++++++++++++下一步底部文字提示++++++++++++++++++++++++++
    var push_slogan: String? = null //广告语
    var push_bottom_slogan: String? = null
    var next_bottom_tips: String? = null

    companion object {


        /**
         * A fixed version id keeps serialized copies readable while the fields stay compatible.
         */
        private val serialVersionUID = 3519910487916015010L
    }


}
