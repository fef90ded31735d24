/*
 * Shows each string as a TextView built in code, with no layout file. Every row gets the same grey
 * 12sp style, and only row 0, the title, is bold.
 */
package com.rensavio.obdario.history.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The tips under the partner search step: the first row is the title (bold), the others the tips.
 */
class LoveShareBottomTipAdapter(private val context: Context, private val list: List<String>) :
    RecyclerView.Adapter<LoveShareBottomTipAdapter.TipHolder>() {

    class TipHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TipHolder {
        val text = TextView(context)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        /**
         * Converts 4dp to pixels; at density 3 that gives 12px, with any fraction dropped by
         * toInt.
         */
        val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics).toInt()
        text.setPadding(0, pad, 0, pad)
        text.setTextColor(Color.parseColor("#999999"))
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        return TipHolder(text)
    }

    override fun onBindViewHolder(holder: TipHolder, position: Int) {
        holder.text.text = list[position]
        // The typeface is set on every bind because rows are reused. Otherwise a holder that once
        // showed the bold title would stay bold for a tip.
        holder.text.typeface = if (position == 0) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    override fun getItemCount(): Int = list.size
}
