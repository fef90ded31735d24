/*
 * Form row that inflates a title, content text, unit text, edit field and next arrow, and is
 * configured from the HouseVerifyItemSelect styleable. The title and arrow visibility are read
 * from XML attributes once in the constructor; later changes to title or showNext do not reach the
 * views. The views are public so callers can fill the content and input directly.
 */
package com.obdario.me.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.iliaohl.R
import com.obdario.common.util.StringUtils

class VerifyItemView : FrameLayout {
    var tv_title: TextView? = null
    var tv_content: TextView? = null
    var tv_m2: TextView? = null
    var et_content: EditText? = null
    var iv_next: ImageView? = null
    var title: String? = ""
    var showNext = true

    constructor(context: Context) : this(context, null)
    constructor(context:Context,attributeSet: AttributeSet?):this(context,attributeSet,0)
    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_verify_item_select, this)
        val obtainStyledAttributes =
                context.obtainStyledAttributes(attrs, com.obdario.R.styleable.HouseVerifyItemSelect)
        // Indices 1 and 0 are positions in the HouseVerifyItemSelect attribute array, read as
        // title and showNext; a missing title gives null and a missing flag gives true.
        title = obtainStyledAttributes.getString(1)
        showNext = obtainStyledAttributes.getBoolean(0, true)
        // A TypedArray must be recycled after use, so every attribute read has to happen before
        // this line.
        obtainStyledAttributes.recycle()

        tv_title = findViewById(R.id.tv_title)
        tv_title?.setText(StringUtils.replaceEmojiCodes(title))
        tv_content = findViewById(R.id.tv_content)
        tv_m2 = findViewById(R.id.tv_m2)
        et_content = findViewById(R.id.et_content)
        iv_next = findViewById(R.id.iv_next)
        if (showNext) {
            iv_next?.visibility = View.VISIBLE
        } else {
            iv_next?.visibility = View.GONE
        }
    }
}
