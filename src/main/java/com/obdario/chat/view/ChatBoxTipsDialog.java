/*
 * Shows a tips dialog that cannot be cancelled, with two lines of text. Each line comes from a
 * string resource that embeds a literal tag, and that tag is replaced by an inflated view drawn
 * inline through ViewSpan. The content view is inflated in the constructor and attached in
 * onCreate. onCreate also fills the texts and wires the OK button to ChatBoxOkClickListener, which
 * reports to the callback and dismisses the dialog.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.iliaohl.R;
import com.obdario.common.util.ViewSpan;

public class ChatBoxTipsDialog extends BaseDialog {

    /**
     * 内容视图
     */
    private View contentView;

    /**
     * Each tag is used twice: as the format argument put into a string resource and as the marker
     * highlightTag searches for. Changing the value changes both.
     */
    private String chatBoxTag = "[chat_box]";
    private String chatBoxResultTag = "[chat_box_result]";

    public ChatBoxTipsDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.mContext = context;


        // m_window comes from BaseDialog and may be null, so the transparent background is set
        // only when it exists.
        Window window = m_window;
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_chat_box_tips, null);
        // Back presses and outside touches don't cancel the dialog; the OK button's listener
        // closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from getDialogWidth, and height wraps the content.
        setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv_tips_content_1 = contentView.findViewById(R.id.tv_tips_content_1);
        // The first line carries [chat_box], so highlightTag takes its first branch.
        tv_tips_content_1.setText(getContext().getString(R.string.chat_box_tips_data_1,chatBoxTag));
        highlightTag(tv_tips_content_1);

        TextView tv_tips_content_2 = contentView.findViewById(R.id.tv_tips_content_2);
        // The second line carries [chat_box_result], which takes the second branch as long as the
        // text doesn't also contain [chat_box].
        tv_tips_content_2.setText(getContext().getString(R.string.chat_box_tips_data_2,chatBoxResultTag));

        highlightTag(tv_tips_content_2);

        TextView tv_ok = contentView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new ChatBoxOkClickListener(this));

    }

    //将标签特殊处理
    private void highlightTag(TextView tv_tips_content) {
        // The first tag is checked before the second, so a text holding both gets only the first
        // replaced. Only the first occurrence of a tag is covered, and text with neither tag is
        // left as it is.
        String tag = tv_tips_content.getText().toString();

        if (tag.contains(chatBoxTag)){
            View link_view = View.inflate(tv_tips_content.getContext(), R.layout.item_chat_box_tips, null);
            ViewSpan tvClick = new ViewSpan(link_view);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(tag);
            int start = tag.indexOf(chatBoxTag);
            // For the text "Tap [chat_box] now", start is 4 and end is 4 + 10 = 14, so the span
            // covers exactly the ten tag characters.
            int end = tag.indexOf(chatBoxTag) + chatBoxTag.length();
            // EXCLUSIVE_EXCLUSIVE keeps any text inserted at either edge out of the span.
            ssb.setSpan(tvClick, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_tips_content.setText(ssb);
        }else if (tag.contains(chatBoxResultTag)){
            View link_view = View.inflate(tv_tips_content.getContext(), R.layout.item_chat_box_tips_result, null);
            ViewSpan tvClick = new ViewSpan(link_view);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(tag);
            int start = tag.indexOf(chatBoxResultTag);
            // [chat_box_result] is 17 characters long, so a tag found at 0 spans from 0 to 17.
            int end = tag.indexOf(chatBoxResultTag) + chatBoxResultTag.length();
            ssb.setSpan(tvClick, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_tips_content.setText(ssb);
        }

    }

}
