package com.obdario.chat.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.chat.adapter.ChatMessageAdapter;

/**
 * The views of one chat row built by a renderer (BaseChatAdapter): the row's common parts (date,
 * tips, retract notice, send state) and the renderer's own content, inflated from contentLayout
 * into the row's content frame. isSend tells a row of a sent message (right side) from a
 * received one. The message bodies of the old big-holder rows are kept in systemBody,
 * messageBody and replyHolder once the adapter has built them.
 */
public class ChatHolder {

    public final View rootView;
    public final boolean isSend;
    /** The renderer's own content view, null when the renderer has no content layout. */
    public View contentView;
    public TextView dateText;
    public LinearLayout tipsLayout;
    public ImageView tipsIcon;
    public TextView tipsText;
    public TextView retractText;
    public TextView recallText;
    public View contentLayout;
    public ImageView waitAnim;
    public TextView resendButton;
    public ChatMessageAdapter.MessageViewHolder systemBody;
    public ChatMessageAdapter.MessageViewHolder messageBody;
    public ChatMessageAdapter.MessageViewHolder replyHolder;

    public ChatHolder(View view, boolean isSend, int contentLayout) {
        this.rootView = view;
        this.isSend = isSend;
        dateText = (TextView) view.findViewById(R.id.tv_date);
        tipsLayout = (LinearLayout) view.findViewById(R.id.ll_tips);
        tipsIcon = (ImageView) view.findViewById(R.id.iv_tips_icon);
        tipsText = (TextView) view.findViewById(R.id.tv_tips_text);
        retractText = (TextView) view.findViewById(R.id.tv_retract);
        // The adapter binds the retract text here on a row that was not recalled, between hiding
        // the tips bar and filling it again: the tips bar's text, never shown with that text.
        recallText = tipsText;
        this.contentLayout = view.findViewById(R.id.layout_content);
        waitAnim = (ImageView) view.findViewById(R.id.iv_wait_anim);
        resendButton = (TextView) view.findViewById(R.id.tv_resend);
        ViewGroup frame = (ViewGroup) view.findViewById(R.id.fl_chat_content);
        if (contentLayout != 0 && frame != null) {
            contentView = LayoutInflater.from(view.getContext()).inflate(contentLayout, frame, false);
            frame.addView(contentView);
        }
    }

    /**
     * Finds a view of the renderer's content, or of the row when there is no content view.
     */
    public View find(int id) {
        View found = contentView == null ? null : contentView.findViewById(id);
        return found != null ? found : rootView.findViewById(id);
    }
}
