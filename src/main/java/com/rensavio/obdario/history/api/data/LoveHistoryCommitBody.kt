package com.rensavio.obdario.history.api.data

/**
 * What a new love story sends: the video (url, length, size, rotation, bitrate) or the uploaded
 * pictures (urlList), the relationship state, the text, the cover picture and the partner.
 */
class LoveHistoryCommitBody {

    var video_url: String = ""
    var video_time: String = ""
    var width: Int = 0
    var height: Int = 0
    var urlList: List<String> = ArrayList()
    var story_status: String = ""
    var description: String = ""
    var rotation: Int = 0
    var bitrate: Int = 0
    var picture: String = ""
    var to_userid: String = ""
}
