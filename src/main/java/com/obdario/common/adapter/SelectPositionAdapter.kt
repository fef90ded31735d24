/*
 * Rows are built in code as a vertical LinearLayout holding a black name line and a grey second
 * line, then filled from the shared positions list on each bind. setSelectable and
 * setCenterLocation only change fields that binding reads, so rows already on screen keep their
 * old look until they are bound again. A tap records the new selectedItem, rebinds the old and new
 * rows so the tint moves between them, and then calls the listener.
 */
package com.obdario.common.adapter

import android.content.Context
import android.graphics.Color
import android.location.Location
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obdario.common.entity.PositionEntity

/**
 * The places of the location picker: name and address, the distance from the map centre when
 * one is set, and a mark on the selected place when selection is on. A tap goes to the
 * [OnPositionSelectListener].
 */
class SelectPositionAdapter(
    private val context: Context,
    private val positions: List<PositionEntity>
) : RecyclerView.Adapter<SelectPositionAdapter.PositionHolder>() {

    /** Told which row was tapped. */
    interface OnPositionSelectListener {
        fun onItemClick(position: Int)
    }

    /** The selected row, or -1. */
    var selectedItem: Int = -1

    private var selectable = false
    private var centerLatitude = 0.0
    private var centerLongitude = 0.0
    private var hasCenter = false
    private var listener: OnPositionSelectListener? = null

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    /** Rows then show their distance from this point. */
    fun setCenterLocation(latitude: Double, longitude: Double) {
        centerLatitude = latitude
        centerLongitude = longitude
        // A centre of exactly 0.0, 0.0 counts as unset, so no distances are shown for that point;
        // any other pair turns them on.
        hasCenter = latitude != 0.0 || longitude != 0.0
    }

    fun setOnPositionSelectListener(listener: OnPositionSelectListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = positions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PositionHolder {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.VERTICAL
        // 12 dp in pixels, for example 36 px on each side at density 3.0.
        val pad = (12 * context.resources.displayMetrics.density).toInt()
        row.setPadding(pad, pad, pad, pad)
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val name = TextView(context)
        name.textSize = 15f
        name.setTextColor(Color.BLACK)
        val address = TextView(context)
        address.textSize = 12f
        address.setTextColor(Color.GRAY)
        address.gravity = Gravity.START
        row.addView(name)
        row.addView(address)
        return PositionHolder(row, name, address)
    }

    override fun onBindViewHolder(holder: PositionHolder, position: Int) {
        val item = positions[position]
        holder.name.text = item.name ?: ""
        var line = item.address ?: ""
        if (hasCenter) {
            // distanceBetween writes the metres into result[0]; a one-element array is all it
            // needs for that value.
            val result = FloatArray(1)
            Location.distanceBetween(centerLatitude, centerLongitude, item.latitude, item.longitude, result)
            val meters = result[0]
            // Example: 1534.2 m gives "1.5km" and 856.7 m gives "856m", since toInt truncates.
            // String.format uses the default locale, so the decimal mark may be a comma.
            val distance = if (meters >= 1000) String.format("%.1fkm", meters / 1000) else "${meters.toInt()}m"
            // With no address the line is the distance alone; otherwise it becomes, for example,
            // "856m | " followed by the address.
            line = if (line.isEmpty()) distance else "$distance | $line"
        }
        holder.address.text = line
        // The tint shows only while selectable is on; selectedItem keeps its value when it is off.
        holder.itemView.isSelected = selectable && position == selectedItem
        holder.itemView.setBackgroundColor(if (holder.itemView.isSelected) Color.argb(0x20, 0, 0, 0) else Color.TRANSPARENT)
        holder.itemView.setOnClickListener {
            // adapterPosition is read at tap time, not the bound position, so the index stays
            // right after items move; NO_POSITION means the row is being removed.
            val index = holder.adapterPosition
            if (selectable && index != RecyclerView.NO_POSITION) {
                val old = selectedItem
                selectedItem = index
                // Rebinding the old row clears its tint; -1 means there was no earlier selection.
                if (old >= 0) notifyItemChanged(old)
                notifyItemChanged(index)
            }
            // The listener is called even when selection is off or the index is NO_POSITION, so it
            // must cope with -1.
            listener?.onItemClick(index)
        }
    }

    class PositionHolder(itemView: LinearLayout, val name: TextView, val address: TextView) :
        RecyclerView.ViewHolder(itemView)
}
