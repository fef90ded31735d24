/*
 * Clickable text span that forwards taps to the fragment's tipsClick and draws its text in a fixed
 * color with no underline.
 */
package com.obdario.me.view.fragment

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class TipsClickableSpan(private val fragment: HeartListFragment) : ClickableSpan() {
    override fun onClick(view: View) {
        fragment.tipsClick()
    }

    override fun updateDrawState(textPaint: TextPaint) {
        // Replaces the default ClickableSpan link styling, because super is not called.
        textPaint.isUnderlineText = false
        textPaint.color = Color.parseColor("#877bfd")
    }
}
