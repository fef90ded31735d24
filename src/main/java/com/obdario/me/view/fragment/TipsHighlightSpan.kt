/*
 * Behaves exactly like TipsClickableSpan: taps go to the fragment's tipsClick, and the text gets a
 * fixed color with no underline.
 */
package com.obdario.me.view.fragment

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class TipsHighlightSpan(private val fragment: HeartListFragment) : ClickableSpan() {
    override fun onClick(view: View) {
        fragment.tipsClick()
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.isUnderlineText = false
        textPaint.color = Color.parseColor("#877bfd")
    }
}
