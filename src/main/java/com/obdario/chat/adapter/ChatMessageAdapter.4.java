/*
 * Binds the status area of chat message rows in a ListView, with one helper per kind of message:
 * calls, stickers, text, gifts, private-media read receipts, images, red packets and voice. Each
 * helper reads the message's integer state, and sometimes its comm type, ack flag or file length.
 * From those it shows or hides labels, sets their text and background, and starts or stops a
 * waiting animation on a progress icon. Because list rows reuse their holders, every branch resets
 * the views it touches so that nothing carries over from the previous message in that row. A click
 * span sends retract taps on to an action callback with the tagged message.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import app.helper.GiftCheckHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.callback.MessageSender;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.view.face.EmojiHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.tools.SharePreferenceHelp;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * Holds the shared state used while binding rows: the context used for animations and resources, a
 * Gson instance for message bodies, and the current user id read once from preferences.
 */
public class ChatMessageAdapter extends BaseAdapter {
    public ChatItemListener itemListener;
    Context context;
    private EmojiHelper faceView;
    private Gson gson = new Gson();
    private int maxBubbleWidth = 180;
    private DisplayImageOptions imageOptions = null;
    public int selectedPosition = -1;
    public DrawWaverView waverView;
    /**
     * Read once, when the adapter is created, from the "userid" preference key, so a later change
     * to that preference is not seen by this instance.
     */
    private String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private MessageSender chatCallback;
    private ListView listView;

    private View.OnTouchListener touchListener;
    /**
     * Call rows show different text depending on whether the message is the call the chat activity
     * is tracking right now: in-progress labels for that call, outcome labels for all others.
     */
    private void bindCallStatus(MessageViewHolder holder, ChatMessage message) {
        // Comm type 3 takes the voice-call icon and every other type takes the video icon, so it
        // must be set before any state branch hides or shows sizeText.
        holder.sizeText.setBackgroundResource(message.getCommType() == 3 ? R.drawable.ms_lt_call_small : R.drawable.ms_lt_video_small);
        // Compares against a static id held by NewChatActivity, so only one message at a time can
        // get the in-progress labels.
        if (NewChatActivity.activeCallMsgId.equals(message.getMsgID())) {
            if (message.getState() == 13) {
                bindSystemText(holder, "正在呼叫");
            } else if (message.getState() == 14) {
                bindSystemText(holder, "正在通话");
            } else if (message.getState() == 20) {
                bindSystemText(holder, "正在振铃");
            } else {
                // Any state other than 13, 14 or 20 on the tracked call clears both texts and
                // hides the name and icon.
                holder.buttonText.setText("");
                holder.noteText.setText("");
                holder.nameText.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.GONE);
            }
        } else {
            // For a call that is not the tracked one, state 13 is shown as cancelled instead of
            // calling, while 14 still shows as in call.
            if (message.getState() == 13) {
                bindSystemText(holder, "已取消");
            } else if (message.getState() == 14) {
                bindSystemText(holder, "正在通话");
            } else if (message.getState() == 15) {
                bindSystemText(holder, "对方已拒绝");
            } else if (message.getState() == 16) {
                holder.buttonText.setText("");
                // State 16 is the only one that prints the message body, put on a second, smaller
                // line under the duration label, with the text color set to -1, which is opaque
                // white.
                holder.noteText.setText(Html.fromHtml("通话时长：<br/><small>" + message.getBody() + "</small>"));
                holder.noteText.setTextColor(-1);
                holder.nameText.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.VISIBLE);
            } else if (message.getState() == 17) {
                bindSystemText(holder, "对方无应答");
            } else if (message.getState() == 18) {
                bindSystemText(holder, "对方正忙");
            } else if (message.getState() == 19) {
                bindSystemText(holder, "对方离线");
            } else if (message.getState() == 21) {
                bindSystemText(holder, "对方开启免打扰");
            } else {
                holder.buttonText.setText("");
                holder.noteText.setText("");
                holder.nameText.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.GONE);
            }

            // Runs only for calls that are not tracked. The header and timestamp are always hidden
            // here; the confirm button shows only when the flower count is zero and the file
            // length is not zero.
            if (message.getFlowerNumber() == 0
                    && message.getFileLength() != 0L) {
                holder.headerLayout.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.VISIBLE);
                holder.timestampText.setVisibility(View.GONE);
            } else {
                holder.headerLayout.setVisibility(View.GONE);
                holder.confirmButton.setVisibility(View.GONE);
                holder.timestampText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Status for outgoing sticker messages; the state is logged on each bind before the views are
     * set.
     */
    private void bindSendStatus(MessageViewHolder holder, ChatMessage message) {
        AppLogs.log(5, "xiaoming", "表情消息状态:" + message.getState());

        // States 0 and 1 both count as sending: the text fields are cleared and previewIcon spins
        // with the wait animation until a later bind moves to another state.
        if (message.getState() == 0 || message.getState() == 1) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");

            holder.previewIcon.setVisibility(View.VISIBLE);
            // A new Animation is loaded on every bind, so rebinding a row that is still sending
            // restarts the spin.
            holder.previewIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        } else if (message.getState() == 2) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.titleLabelText.setText("送达");
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else if (message.getState() == 4) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.VISIBLE);
            holder.titleLabelText.setText("重发");
            holder.titleLabelText.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        }
    }

    /**
     * Text message status follows the same state pattern as stickers, but only state 0 shows the
     * spinner; state 1 falls into the final branch with nothing shown.
     */
    private void bindTextStatus(MessageViewHolder holder, ChatMessage message) {
        if (message.getState() == 0) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.infoText.setText("");
            // The body length is measured with StringUtils.countLength, and all three length
            // ranges set noteText to the same value.
            int length = StringUtils.countLength(message.getBody());
            if (length < 3) {
                holder.noteText.setText("");
            } else if (length == 3 || length == 4) {
                holder.noteText.setText("");
            } else {
                holder.noteText.setText("");
            }

            holder.previewIcon.setVisibility(View.VISIBLE);
            holder.previewIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        } else if (message.getState() == 2) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.titleLabelText.setText("送达");
            holder.buttonText.setText("");
            holder.infoText.setText("");

            int length = StringUtils.countLength(message.getBody());
            if (length < 3) {
                holder.noteText.setText("");
            } else if (length == 3 || length == 4) {
                holder.noteText.setText("");
            } else {
                holder.noteText.setText("");
            }

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else if (message.getState() == 4) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.VISIBLE);
            holder.titleLabelText.setText("重发");
            holder.titleLabelText.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.buttonText.setText("");
            holder.infoText.setText("");

            int length = StringUtils.countLength(message.getBody());
            if (length < 3) {
                holder.noteText.setText("");
            } else if (length == 3 || length == 4) {
                holder.noteText.setText("");
            } else {
                holder.noteText.setText("");
            }

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.infoText.setText("");
            int length = StringUtils.countLength(message.getBody());
            if (length < 3) {
                holder.noteText.setText("");
            } else if (length == 3 || length == 4) {
                holder.noteText.setText("");
            } else {
                holder.noteText.setText("");
            }

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        }
    }

    /**
     * Gift message status; only state 2 parses the body as a gift and fills in the note.
     */
    private void bindGiftStatus(MessageViewHolder holder, ChatMessage message) {
        if (message.getState() == 0) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            // While sending, the raw body is shown after a multiplication sign in infoText, and
            // amountText is hidden.
            holder.infoText.setText("×" + message.getBody());

            holder.previewIcon.setVisibility(View.VISIBLE);
            holder.previewIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
            holder.amountText.setVisibility(View.GONE);
        } else if (message.getState() == 2) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.titleLabelText.setText("送达");
            holder.buttonText.setText("");
            // The body is parsed into a Gift here and used again below to decide whether
            // amountText is shown.
            Gift gift = GiftCheckHelper.parseGift(message.getBody());

            // Gift name and count; a sent gift may also show its price
            if (!(message.getCommType() == 6 && message.getMsgSendType().equals("send") && !StringUtils.isEmpty(message.getAccostText()))) {
                // The count is the file length, or 1 when that is zero; a gift named Rose with
                // file length 3 prints Rose x3, and with 0 prints Rose x1.
                String sentText = "发出礼物<br><small>"
                        + gift.getName() + "x" + (message.getFileLength() != 0 ? message.getFileLength() : 1)
                        + "</small>";
                // The price line, at double-small size followed by the coin unit, is added only
                // when the gift is special, GiftCheckHelper says prices are shown, and the price
                // is not empty; if any of these fails, only the name and count remain.
                String noteHtml = GiftCheckHelper.isSpecialGift(gift) && GiftCheckHelper.isPriceShown() && AppHelper.isNotEmpty(gift.getPrice())
                        ? sentText
                                + "<br><small><small>"
                                + AppHelper.nullToEmpty(gift.getPrice())
                                + "金币</small></small>"
                        : sentText;
                holder.noteText.setText(Html.fromHtml(noteHtml));
            } else {
                // Reached only for sent comm type 6 messages that have accost text; this note uses
                // a different heading and never shows a price.
                holder.noteText.setText(Html.fromHtml(
                        "心动礼物<br><small>"
                                + gift.getName() + "x" + (message.getFileLength() != 0 ? message.getFileLength() : 1)
                                + "</small>"
                ));
            }

            holder.infoText.setText("");

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();

            // The special-gift check gives amountText its visibility on delivery; the other states
            // always hide it.
            if (GiftCheckHelper.isSpecialGift(gift)) {
                holder.amountText.setVisibility(View.VISIBLE);
            } else {
                holder.amountText.setVisibility(View.GONE);
            }
        } else {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
            holder.amountText.setVisibility(View.GONE);
        }
    }

    /**
     * Places the read mark according to the comm type once the message is acknowledged, because
     * each layout keeps its status text in a different view.
     */
    private void bindPrivateStatus(MessageViewHolder holder, ChatMessage message) {
        // Only ack 1 shows a read mark; any other ack value changes the view only for comm type 9.
        if (message.getAck() == 1) {
            if (message.getCommType() == 11
                    || message.getCommType() == 7
                    || message.getCommType() == 17
                    || message.getCommType() == 18) {
                if (message.getCommType() == 7
                        || message.getCommType() == 11
                        || message.getCommType() == 17
                        || message.getCommType() == 18) {
                    // Types 7, 11, 17 and 18 mark durationText unless GiftCheckHelper.skipReadMark
                    // returns true for this message.
                    if (!GiftCheckHelper.skipReadMark(message)) {
                        showReadStatus(holder.durationText);
                    }
                }
            } else if (message.getCommType() == 1) {
                showReadStatus(holder.expireText);

            } else if (message.getCommType() == 9) {
                showReadStatus(holder.fourthLineText);

                // setCompoundDrawables draws using the drawable's own bounds, so the bounds are
                // set to the intrinsic size first or the icon would not appear at its size.
                Drawable drawable = context.getResources().getDrawable(R.drawable.ms_private_img_icon);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.secondLineText.setCompoundDrawables(drawable, null, null, null);
                holder.secondLineText.setText("对方已销毁");
            } else if (message.getCommType() == 10) {
                showReadStatus(holder.quoteTitleText);
            } else {
                // Gift messages need the body parsed to choose the view: special gifts mark
                // tagText and others mark titleLabelText.
                if (message.getCommType() == 6) {
                    // Any exception while parsing or checking the gift is caught and ignored, so
                    // that row gets no read mark and the list keeps binding.
                    try {
                        Gift gift = GiftCheckHelper.parseGift(message.getBody());

                        if (GiftCheckHelper.isSpecialGift(gift)) {
                            showReadStatus(holder.tagText);
                        } else {
                            showReadStatus(holder.titleLabelText);
                        }
                    } catch (Exception e) {}
                } else {
                    showReadStatus(holder.titleLabelText);
                }
            }
        } else {
            // An unacknowledged private photo shows the notice that it is destroyed once viewed,
            // with the delete icon sized the same way as above.
            if (message.getCommType() == 9) {
                holder.secondLineText.setText("你发的私照在对方查看后自动销毁");
                Drawable drawable = context.getResources().getDrawable(R.drawable.ms_private_delete_icon);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.secondLineText.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * Image rows first clear the shared text fields and stop previewIcon, then use arrowIcon as
     * the spinner and fourthLineText for the delivered and resend labels.
     */
    private void bindImageStatus(MessageViewHolder holder, ChatMessage message) {
        holder.emojiIcon.setVisibility(View.GONE);
        holder.amountValueText.setText("");
        holder.titleLabelText.setVisibility(View.GONE);
        holder.buttonText.setText("");
        holder.noteText.setText("");
        holder.infoText.setText("");

        holder.previewIcon.setVisibility(View.GONE);
        holder.previewIcon.clearAnimation();

        // secondLineText is made visible for every state, before the state branches run.
        holder.secondLineText.setVisibility(View.VISIBLE);
        // States 0 and 1 spin arrowIcon; states other than 0, 1, 2 and 4 only stop it and leave
        // fourthLineText as it was.
        if (message.getState() == 0 || message.getState() == 1) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.arrowIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        } else if (message.getState() == 2) {
            holder.arrowIcon.setVisibility(View.GONE);
            holder.arrowIcon.clearAnimation();

            holder.fourthLineText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.fourthLineText.setText("送达");
        } else if (message.getState() == 4) {
            holder.arrowIcon.setVisibility(View.GONE);
            holder.arrowIcon.clearAnimation();

            holder.fourthLineText.setVisibility(View.VISIBLE);
            holder.fourthLineText.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.fourthLineText.setText("重发");
        } else {
            holder.arrowIcon.setVisibility(View.GONE);
            holder.arrowIcon.clearAnimation();
        }
    }

    /**
     * Red packet rows clear the shared fields, hide footerLayout, fill in the packet view from the
     * body, and then show the send state using redPacketBody and durationText.
     */
    private void bindRedPacketStatus(MessageViewHolder holder, ChatMessage message) {
        holder.emojiIcon.setVisibility(View.GONE);
        holder.amountValueText.setText("");
        holder.titleLabelText.setVisibility(View.GONE);
        holder.buttonText.setText("");
        holder.noteText.setText("");
        holder.infoText.setText("");

        holder.previewIcon.setVisibility(View.GONE);
        holder.previewIcon.clearAnimation();
        holder.footerLayout.setVisibility(View.GONE);

        // An empty body skips parsing, so redPacketView keeps whatever packet it was last given.
        if (!StringUtils.isEmpty(message.getBody())) {
            // The body is read as JSON with Gson and mapped onto RedPacket fields.
            RedPacket redPacket = gson.fromJson(message.getBody(), RedPacket.class);

            if (redPacket != null) {
                holder.redPacketView.setRedPacket(redPacket);
            }
        }

        // Here the waiting animation runs on redPacketBody itself while states 0 and 1 last, and
        // the other states hide it and stop it.
        if (message.getState() == 0 || message.getState() == 1) {
            holder.redPacketBody.setVisibility(View.VISIBLE);
            holder.redPacketBody.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        } else if (message.getState() == 2) {
            holder.redPacketBody.setVisibility(View.GONE);
            holder.redPacketBody.clearAnimation();

            holder.durationText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.durationText.setText("送达");
        } else if (message.getState() == 4) {
            holder.redPacketBody.setVisibility(View.GONE);
            holder.redPacketBody.clearAnimation();

            holder.durationText.setVisibility(View.VISIBLE);
            holder.durationText.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.durationText.setText("重发");
        } else {
            holder.redPacketBody.setVisibility(View.GONE);
            holder.redPacketBody.clearAnimation();
        }
    }

    /**
     * Voice rows show the length in seconds for states 0 to 4; any other state clears infoText.
     */
    private void bindVoiceStatus(MessageViewHolder holder, ChatMessage message) {
        if (message.getState() == 0) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.noteText.setText("");

            // Voice length in whole seconds, at least one
            int length = (int) (message.getFileLength() / 1000);
            // Integer division truncates, so a file length of 2500 shows 2'' and one of 800 gives
            // 0, which is shown as 1''.
            holder.infoText.setText((length == 0 ? 1 : length) + "''");

            holder.previewIcon.setVisibility(View.VISIBLE);
            holder.previewIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        } else if (message.getState() == 1) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.noteText.setText("");

            int length = (int) (message.getFileLength() / 1000);
            holder.infoText.setText((length == 0 ? 1 : length) + "''");

            holder.previewIcon.setVisibility(View.VISIBLE);
            holder.previewIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        } else if (message.getState() == 2) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.titleLabelText.setText("送达");
            holder.buttonText.setText("");
            holder.noteText.setText("");

            // The raw file length is logged before conversion to help check how the seconds were
            // worked out.
            AppLogs.log(5, "xiaoming", "发出语音消息大小:" + message.getFileLength());

            int length = (int) (message.getFileLength() / 1000);

            holder.infoText.setText((length == 0 ? 1 : length) + "''");

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else if (message.getState() == 4) {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.VISIBLE);
            holder.titleLabelText.setText("重发");
            holder.titleLabelText.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.buttonText.setText("");
            holder.noteText.setText("");

            int length = (int) (message.getFileLength() / 1000);
            holder.infoText.setText((length == 0 ? 1 : length) + "''");

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else {
            holder.emojiIcon.setVisibility(View.GONE);
            holder.amountValueText.setText("");
            holder.titleLabelText.setVisibility(View.GONE);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");

            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        }
    }

    /**
     * Sends a tap on the retract link to the action callback.
     */
    private class RetractSpan extends ClickableSpan {
        /**
         * Holds no state of its own; it reads the adapter through the outer instance when a link
         * is clicked.
         */
        RetractSpan() {}

        /**
         * Only views with id retract or tv_retract act on a tap; a click from any other view id
         * does nothing.
         */
        @Override
        public void onClick(@NonNull View view) {
            switch (view.getId()) {
                case R.id.retract:
                case R.id.tv_retract:
                    // The view's tag must hold the ChatMessage, or the cast throws; it is sent
                    // under the key chatMessage with event code 13.
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("chatMessage", (ChatMessage) view.getTag());
                    ChatMessageAdapter.this.actionCallback.onEvent(13, data);

                    // 去除颜色问题
                    ChatMessageAdapter.this.avoidHintColor(view);
            }
        }

        /**
         * By not calling super, this override skips ClickableSpan's default underline and link
         * color.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Leaves the link text style unchanged
        }
    }
}
