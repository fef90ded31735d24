package com.rensavio.obdario.commonlibrary.bean

import java.io.Serializable

/**
 * A tagged part of a text: the text shown and the link it opens ("" for none).
 */
class TagUrlModel(var content: String?, var url: String?) : Serializable
