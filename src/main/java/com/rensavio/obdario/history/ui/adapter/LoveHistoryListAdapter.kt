/*
 * Shows each story of the stories list as a row of names and text. The caller owns that list: it
 * appends to it and calls notify. Tapping a row opens the detail route with the story's id and the
 * whole story, which must be serializable.
 */
package com.rensavio.obdario.history.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.iliaohl.R
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity

/**
 * Rows of the love-story list: the couple's names and the story's text; a tap opens the story
 * (/love/LoveHistoryDetailActivity with KEY_ID and KEY_MODEL).
 */
class LoveHistoryListAdapter(val stories: MutableList<LoveHistoryPosterEntity>) :
        RecyclerView.Adapter<LoveHistoryListAdapter.StoryHolder>() {

    class StoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val names: TextView = view.findViewById(R.id.tv_love_history_names)
        val description: TextView = view.findViewById(R.id.tv_love_history_description)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoryHolder {
        // Passes false for attachToRoot because the RecyclerView attaches the row itself.
        return StoryHolder(LayoutInflater.from(parent.context).inflate(R.layout.love_item_history_list, parent, false))
    }

    override fun getItemCount(): Int = stories.size

    override fun onBindViewHolder(holder: StoryHolder, position: Int) {
        val story = stories[position]
        // A missing nickname becomes empty text, so a story with no partner nickname shows as "A ❤
        // ".
        holder.names.text = "${story.nickname ?: ""} ❤ ${story.to_user_nickname ?: ""}"
        holder.description.text = story.description ?: ""
        // The listener is set again on every bind, so a reused row opens the story it now shows.
        holder.itemView.setOnClickListener {
            ARouter.getInstance().build("/love/LoveHistoryDetailActivity")
                    .withString("KEY_ID", story.id)
                    .withSerializable("KEY_MODEL", story)
                    .navigation(it.context)
        }
    }
}
