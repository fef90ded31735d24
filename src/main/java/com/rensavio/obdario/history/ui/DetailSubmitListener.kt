/*
 * Sends the typed comment for the detail activity's posterEntity. The text is trimmed and has its
 * emoji parsed, and it is passed to the presenter's submitComment. Blank text or an in-flight
 * request returns without doing anything.
 */
package com.rensavio.obdario.history.ui

import android.view.View

import com.rensavio.android.sdk.util.AppHelper
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager
import com.rensavio.obdario.history.presenter.HistoryPresenterImpl

internal class DetailSubmitListener( private val activity: LoveHistoryDetailActivity) : View.OnClickListener{
    override fun onClick(view: View?) {
        val txt: String = activity.inputText!!.text.toString().trim()
        if (AppHelper.isNullOrEmptyString(txt)) {
            return
        }

        // isLoading blocks duplicate taps. It is set true before the presenter call, so another
        // click is ignored until something else sets it back to false.
        if (activity.isLoading) {
            return
        }
        activity.isLoading =  true
        val contentParse = EmojiManager.getInstance().parseEmoji(txt)


        // The presenter is cast to HistoryPresenterImpl because submitComment is called on the
        // implementation type.
        val presenter = activity.presenter ?:return
        (presenter as HistoryPresenterImpl).submitComment(activity.posterEntity?.id, contentParse)
    }

}
