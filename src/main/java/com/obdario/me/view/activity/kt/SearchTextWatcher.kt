/*
 * Keeps the brand list in step with the search field. After each edit it shows or hides the clear
 * button, rebuilds displayedBrands from fetchedBrands and refreshes the adapter.
 */
package com.obdario.me.view.activity.kt

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.rensavio.android.sdk.util.AppHelper
import com.obdario.R
import core.core.core.core.utils.AppUtils

class SearchTextWatcher(private val activity: SelectCarBrandActivity) : TextWatcher {
    /**
     * 在改变后回调
     */
    override fun afterTextChanged(s: Editable?) {
        // The clear button is visible only while search_view holds at least one character.
        activity.findViewById<ImageView>(R.id.clear_view).visibility = if (activity.findViewById<EditText>(R.id.search_view).length() > 0) View.VISIBLE else View.GONE
        // When AppUtils.isEmpty(fetchedBrands) is true, the displayed list is left as it was.
        if (AppUtils.isEmpty(activity.fetchedBrands)){
            return
        }
        // The list is cleared first so that each edit rebuilds it from scratch instead of
        // appending to the previous result.
        activity.displayedBrands.clear()
        var searchKey = ""
        if (activity.findViewById<EditText>(R.id.search_view).length() == 0){
            activity.displayedBrands.addAll(activity.fetchedBrands!!)
        } else {
            searchKey = activity.findViewById<EditText>(R.id.search_view).text.toString()
            //按名称筛选品牌
            activity.fetchedBrands?.forEach {
                val name = AppHelper.nullToEmpty(it.name)
                // Matching is a case-sensitive substring test: the key "Au" keeps "Audi" but not
                // "audi", and a null name becomes empty, so it matches no non-empty key.
                if (name.contains(searchKey)){
                    activity.displayedBrands.add(it)
                }
            }
        }
        activity.adapter?.notifyDataSetChanged()
    }

    /**
     * 在改变前回调
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * 在改变中回调
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
