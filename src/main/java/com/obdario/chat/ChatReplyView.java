/*
 * Compound view that shows the nickname and text of the message being replied to, along with a
 * close button whose click handling the caller supplies. Content is unescaped and converted to
 * emoji on the way in, and encoded again on the way out.
 */
package com.obdario.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.iliaohl.R;
import com.obdario.common.util.StringUtils;

public class ChatReplyView extends FrameLayout {

    /** 回复人昵称 */
    private TextView replyName;
    /** 回复的内容 */
    private RensaVioEmojiTextView replyContent;
    /** 关闭回复 */
    private ImageView closeButton;

    public ChatReplyView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflates the layout with this FrameLayout as its parent, so the three lookups below find
        // views inside it; both constructors call this method.
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_reply, this);
        replyName       = findViewById(R.id.tv_reply_name);
        replyContent    = findViewById(R.id.tv_reply_content);
        closeButton     = findViewById(R.id.iv_reply_close);
    }

    public ChatReplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * 设置回复内容
     */
    public void setReplyContent(String content) {
        // Empty input returns early, so the previously shown content stays in place.
        if (!AppHelper.isNotEmpty(content)) {
            return;
        }

        String unescapeText = StringUtils.unescapeText(content);
        String emojiText = EmojiManager.getInstance().parseEmoji(unescapeText);
        replyContent.setText(emojiText);
    }

    /**
     * 设置回复人昵称
     */
    public void setReplyName(String name) {
        if (!AppHelper.isNotEmpty(name)) {
            return;
        }

        replyName.setText(name);
    }

    public String getReplyContent() {
        CharSequence text = replyContent.getText();
        String content = text.toString();
        // Reverses the emoji conversion done in setReplyContent, so the caller gets the encoded
        // form rather than the displayed text.
        return EmojiManager.getInstance().encodeEmoji(content);
    }

    public String getReplyName() {
        // Returns the displayed nickname as is; it keeps the earlier value when setReplyName
        // received empty input.
        return replyName.getText().toString();
    }

    /** 设置 关闭按钮 监听 */
    public void setClickCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

}
