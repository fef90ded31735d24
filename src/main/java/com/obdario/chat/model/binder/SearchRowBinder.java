/*
 * Gives every search-style binder the same row: onCreateViewHolder inflates item_chat_search_row,
 * and the holder looks up the avatar, title and subtitle views once. Subclasses therefore only
 * implement onBindViewHolder and fill those three views.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A row of the search-row layout (avatar, title, subtitle); each binder shows its own item in it.
 */
public abstract class SearchRowBinder<T> extends ItemViewBinder<T, SearchRowBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated against the parent without attaching it, so the parent's layout params apply
        // and the RecyclerView adds the row itself.
        return new ViewHolder(inflater.inflate(R.layout.item_chat_search_row, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView title;
        final TextView subtitle;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_search_avatar);
            title = itemView.findViewById(R.id.tv_search_title);
            subtitle = itemView.findViewById(R.id.tv_search_subtitle);
        }
    }
}
