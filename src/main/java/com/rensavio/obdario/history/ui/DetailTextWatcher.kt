/*
 * Watches the comment input on the detail screen and drives three pieces of shared activity state.
 * These are the send button's visibility, the emoji-rendered text of inputText, and savedIndex,
 * which records how far the text runs past 140 characters. Only afterTextChanged does work; the
 * other two callbacks are empty.
 */
package com.rensavio.obdario.history.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager
import core.core.core.core.utils.AppUtils

class DetailTextWatcher(private val activity : LoveHistoryDetailActivity) : TextWatcher{

    /**
     *       输入框文字改变后调用
     * @param s 当前输入框的全部文字
     * @param start 新输入的字符的序号
     * @param before 删除字符的个数
     * @param count 添加的字符个数
     *
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val txt: String? = s?.toString()?.trim()
        // Whitespace-only input counts as empty here, so the send button hides.
        if (AppHelper.isNullOrEmptyString(txt)) {// 不合法数据
            activity.sendView!!.visibility = View.GONE
            return
        }
        // When the text contains emoji it is replaced with the parsed form and the cursor moves to
        // its end. setText fires this watcher again, and the early return skips the length logic
        // for this pass.
        if (EmojiManager.getInstance().hasEmoji(txt)) {
            val parsed = EmojiManager.getInstance().parseEmoji(txt)
            activity.inputText!!.setText(parsed)
            activity.inputText!!.setSelection(parsed!!.length)
            return
        }
        AppUtils.setEmojiSize(activity.inputText, 0f)

        // s is the untrimmed text, so leading or trailing spaces count toward the 140 limit.
        if (s != null && s.isNotEmpty()) {
            val length = s.length
            activity.sendView!!.visibility = View.VISIBLE
            // savedIndex is zero or negative. For example, 150 characters gives 140 - 150 = -10,
            // and 120 characters gives 0.
            if (length > 140) {
                activity.savedIndex = 140 - length
            } else {
                activity.savedIndex = 0
            }
        } else {// 没有文字了
            activity.sendView!!.visibility = View.GONE
        }
    }

}
