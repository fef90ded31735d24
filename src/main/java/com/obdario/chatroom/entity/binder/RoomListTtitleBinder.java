/*
 * Renders the room list's section headers as plain TextViews built in code, with no layout file.
 * The holder has no fields. The item view itself is the TextView, so the bind step casts it back
 * and sets the title held by an immutable TitleBean.
 */
package com.obdario.chatroom.entity.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A section title of the chat room list.
 */
public class RoomListTtitleBinder extends ItemViewBinder<RoomListTtitleBinder.TitleBean, RoomListTtitleBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        // This is 12 dp in pixels. At density 3 it gives 36 px on the sides and top, and 18 px at
        // the bottom.
        int padding = (int) (parent.getResources().getDisplayMetrics().density * 12);
        view.setPadding(padding, padding, padding, padding / 2);
        // A RecyclerView child needs RecyclerView.LayoutParams. Here the header takes the full
        // width, and its height follows the text.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TitleBean item) {
        ((TextView) holder.itemView).setText(item.getTitle());
    }

    /** A section title's text. */
    public static class TitleBean {
        private final String title;

        public TitleBean(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
