/*
 * Binds GIF suggestion items for a MultiType adapter: onCreateViewHolder inflates one row and
 * caches its image view, and onBindViewHolder loads the item's origin URL through Glide as an
 * animated GIF and wires the tap. A single listener field serves every row. It is read when the
 * tap happens, not when the row is bound, so it may be set after rows are already on screen.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.iliaohl.R;
import com.obdario.chat.model.bean.ChatGifBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One GIF of the suggestion strip above the chat input; a tap hands it to the listener (it is
 * sent).
 */
public class ChatGifBinder extends ItemViewBinder<ChatGifBean.ChatGifDataBean, ChatGifBinder.ViewHolder> {

    private ChatGifItemClickListener itemClickListener;

    public void setItemClickListener(ChatGifItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_chat_gif, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ChatGifBean.ChatGifDataBean item) {
        // A missing origin gives a null URL, which still goes through the load call rather than
        // leaving the row untouched.
        String url = item.getOrigin() != null ? item.getOrigin().getUrl() : null;
        Glide.with(holder.gifView.getContext()).asGif().load(url).into(holder.gifView);
        holder.itemView.setOnClickListener(v -> {
            // The listener is optional; with none set, taps are ignored.
            if (itemClickListener != null) {
                itemClickListener.OnItemClick(item);
            }
        });
    }

    /** Told which GIF was tapped. */
    public interface ChatGifItemClickListener {
        void OnItemClick(ChatGifBean.ChatGifDataBean itemBean);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView gifView;

        ViewHolder(View itemView) {
            super(itemView);
            gifView = itemView.findViewById(R.id.iv_chat_gif);
        }
    }
}
