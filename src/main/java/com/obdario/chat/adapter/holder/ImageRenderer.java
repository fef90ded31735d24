package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ChatPanelCallback;

import java.util.HashMap;
import java.util.Map;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.network.api.ApiRequestFactory;

/**
 * A picture message: the picture (the local file while it is being sent, else the uploaded one),
 * a tap on it reporting event 1 (open the picture) to the chat screen.
 */
public class ImageRenderer extends BaseChatAdapter<ChatHolder> {

    public ImageRenderer(ChatPanelCallback callback) {
        super(callback);
    }

    @Override
    public ChatHolder createViewHolder(View view, boolean isSend) {
        return new ChatHolder(view, isSend, R.layout.item_chat_image);
    }

    @Override
    public void bindViewHolder(ChatHolder holder, final ChatMessage message, int position) {
        ImageView image = (ImageView) holder.find(R.id.iv_chat_image);
        String local = message.getLocalFileName();
        String url = local != null && local.startsWith("/") ? "file://" + local : ApiRequestFactory.getUrlForMid(message.getBody(), "1");
        ImageLoader.getInstance().displayImage(url, image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(1, message);
            }
        });
    }

    /**
     * Reports an event of the row to the chat screen with the message under "item".
     */
    private void report(int code, ChatMessage message) {
        if (callback != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("item", message);
            callback.onEvent(code, map);
        }
    }
}
