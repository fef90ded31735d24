package com.rensavio.obdario.history.api.data

/**
 * What a new love story sends: its kind (1 pictures), the text, the size of the first picture or
 * the video, the relationship state, the uploaded pictures (urlList) or the video (url, length,
 * rotation, bitrate), the proof picture and the partner's id.
 */
class LoveHistoryCommitBody(
    var type: Int,
    var description: String,
    var width: Int,
    var height: Int,
    var story_status: String,
    var urlList: List<String>,
    var video_url: String,
    var video_time: String,
    var rotation: Int,
    var bitrate: Int,
    var picture: String?,
    var to_userid: String
)
