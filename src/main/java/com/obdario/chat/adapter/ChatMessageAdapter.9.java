/*
 * Binds chat message rows in a list adapter: per-row helpers fill in the date header, avatar,
 * earnings tips, retract notice, question-answer buttons and quoted-reply bubbles from a
 * ChatMessage into a shared MessageViewHolder. User gestures are not handled here; they are
 * forwarded to the ChatPanelCallback as numeric action codes with a HashMap payload. Each helper
 * sets or resets every view it touches, because holders are recycled across rows of different
 * kinds. Row-type delegates live in adapterMap with defaultAdapter as a fallback. The emoji
 * renderer faceView and the single reused faceParams are shared by all rows.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.adapter.delegate.BaseChatAdapter;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatLinkMovementMethod;
import com.obdario.chat.view.face.EmojiHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天消息列表适配器
 */
public class ChatMessageAdapter extends BaseAdapter {
    /**
     * Used for dp-to-px conversion, resources and animations in the bind helpers.
     */
    Context                     context;
    /**
     * Receives every forwarded user action; the helpers call it without a null check, so it must
     * be set before any row is bound or clicked.
     */
    ChatPanelCallback actionCallback;
    /**
     * One parser instance reused to read the msgTips JSON in bindTips and bindRetract.
     */
    private             Gson                                gson             = new Gson();
    /**
     * The other party's profile; bindAvatar uses it for every message that isSelfMessage rejects,
     * and shows the default header image while it is null or has no avatar.
     */
    UserInfo userInfo = null;
    /**
     * Emoji renderer used by both reply binders; it is dereferenced without a check there, so it
     * must be assigned before a reply row is bound.
     */
    private EmojiHelper faceView;
    /**
     * Created lazily by buildFaceParams and then mutated in place on each call, so all callers
     * share one instance.
     */
    private FaceUtil.FaceParams faceParams;
    /**
     * Static, so it is computed once when the class loads and needs ApplicationBase.instance to
     * exist by then; for example 4dp becomes 12px on a 3x density screen.
     */
    private static int    avatarRadius  = DensityUtil.dip2px(ApplicationBase.instance, 4.0F);
    /**
     * Display options for the tips icon loaded through ImageLoader in bindTips.
     */
    private DisplayImageOptions imageOptions  = null;

    /**
     * Memory-cache keys of avatars loaded by bindAvatar; the contains check before each add keeps
     * the list free of duplicates.
     */
    private List<String> cachedUrls = new ArrayList<>();

    private int maxWidth = 180;
    /**
     * Row delegates keyed by view type; getItemAdapter falls back to defaultAdapter for any type
     * with no entry.
     */
    private Map<Integer, BaseChatAdapter> adapterMap = new HashMap<>();
    private BaseChatAdapter defaultAdapter;
    /**
     * Set on avatars together with a user id tag, so the listener can tell whose avatar was
     * tapped.
     */
    private View.OnClickListener avatarClickListener;
    private View.OnClickListener contentClickListener;
    private View.OnTouchListener touchListener;
    private View.OnLongClickListener contentLongClickListener;
    /**
     * Click listener for the quoted and reply text views in both reply binders, which carry the
     * ChatMessage as their default tag.
     */
    private View.OnClickListener avatarClickListener2;

    /**
     * 以消息为参数回调操作
     */
    private void postAction(int action, ChatMessage message) {
        // Payload key "chatMessage" matches the key RetractSpan uses, so the callback can read the
        // message the same way for either action.
        HashMap<String, Object> map = new HashMap<>();
        map.put("chatMessage", message);
        actionCallback.onAction(action, map);
    }

    /**
     * 按类型取条目适配器，没有则使用默认的
     */
    private BaseChatAdapter getItemAdapter(int type) {
        // A type with no registered delegate, or one mapped to null, gives defaultAdapter; callers
        // therefore get null only if defaultAdapter is null.
        BaseChatAdapter adapter = adapterMap.get(type);
        return adapter == null ? defaultAdapter : adapter;
    }

    /**
     * 消息时间
     */
    private void bindDate(TextView dateText, ChatMessage message, int position) {
        // With a null message the date view keeps whatever a recycled row left in it.
        if (message == null) {
            return;
        }
        // The date shows only for a positive timestamp and when isShowDate accepts this row
        // against the previous one; position 0 passes -1 as the previous index. The result is also
        // stored on the message through setShowDate.
        if (message.getCreateTime() > 0L && isShowDate(position, position - 1)) {
            dateText.setText(formatDate(message.getCreateTime()));
            dateText.setPadding(DensityUtil.dip2px(context, 6.0F), 0, DensityUtil.dip2px(context, 6.0F), 0);
            dateText.setBackgroundResource(R.drawable.shape_text_radius);
            dateText.setVisibility(View.VISIBLE);
            message.setShowDate(true);
            // The date gets a 12dp top margin only for comm types 1, 7, 9, 10, 11, 17 or 18 or a
            // received accost message, and not on row 0. Example: commType 9 at position 5 gets
            // 12dp; at position 0 it gets 0; commType 2 gets 0 anywhere.
            if (message.getCommType() != 1 && message.getCommType() != 10 && message.getCommType() != 9
                    && message.getCommType() != 7 && message.getCommType() != 17 && message.getCommType() != 18
                    && !isAccostMessage(message) && message.getCommType() != 11) {
                ((LinearLayout.LayoutParams) dateText.getLayoutParams()).topMargin = 0;
            } else if (position != 0) {
                ((LinearLayout.LayoutParams) dateText.getLayoutParams()).topMargin = DensityUtil.dip2px(context,
                        12.0F);
            } else {
                ((LinearLayout.LayoutParams) dateText.getLayoutParams()).topMargin = 0;
            }
        } else {
            // Clearing padding, text and visibility makes a recycled row drop the date a previous
            // message showed.
            dateText.setPadding(0, 0, 0, 0);
            dateText.setText("");
            dateText.setVisibility(View.GONE);
            message.setShowDate(false);
        }
    }

    /**
     * 头像，自己的消息显示自己的头像，否则显示对方的头像
     */
    private void bindAvatar(ImageView imageView, ChatMessage message) {
        if (message == null) {
            return;
        }
        // For the current user's own messages the avatar comes from ApplicationBase's user info;
        // otherwise it comes from the userInfo field.
        if (isSelfMessage(message)) {
            if (ApplicationBase.userInfo != null && !StringUtils.isEmpty(ApplicationBase.getUserInfo().getAvatar())) {
                ImageLoader2.getInstance().loadRoundImage(imageView.getContext(), ApplicationBase.getUserInfo().getAvatar(), imageView, avatarRadius);
                // The key combines the avatar URL with the target size from the view, falling back
                // to getImageSize(0, 0), so one URL shown at two sizes yields two entries.
                String cacheKey = MemoryCacheUtils.generateKey(ApplicationBase.getUserInfo().getAvatar(),
                        ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), ApplicationBase.instance.getImageSize(0, 0)));
                if (!cachedUrls.contains(cacheKey)) {
                    cachedUrls.add(cacheKey);
                }
                // The tag holds the user id so avatarClickListener can find the user; it is set
                // only when an avatar URL exists.
                imageView.setTag(ApplicationBase.userInfo.getUserid());
                imageView.setOnClickListener(avatarClickListener);
            } else {
                imageView.setImageResource(R.drawable.ms_common_def_header_square);
            }
        } else {
            MsUserInfoBean otherUser = userInfo;
            if (otherUser != null && !StringUtils.isEmpty(otherUser.getAvatar())) {
                ImageLoader2.getInstance().loadRoundImage(imageView.getContext(), userInfo.getAvatar(), imageView, avatarRadius);
                String cacheKey = MemoryCacheUtils.generateKey(userInfo.getAvatar(),
                        ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(imageView), ApplicationBase.instance.getImageSize(0, 0)));
                if (!cachedUrls.contains(cacheKey)) {
                    cachedUrls.add(cacheKey);
                }
                imageView.setTag(userInfo.getUserid());
                imageView.setOnClickListener(avatarClickListener);
            } else {
                imageView.setImageResource(R.drawable.ms_common_def_header_square);
            }
        }
    }

    /**
     * Scans getMessages() in order and removes only the first entry with a matching non-null id;
     * with a null msgId or no match the list is left unchanged. It does not call
     * notifyDataSetChanged, so the caller must refresh the list afterwards.
     */
    public void removeMessage(String msgId){
        int position = -1;
        int i = 0;
        for(ChatMessage chatMessage : getMessages()){
            if(chatMessage.getMsgID() != null && chatMessage.getMsgID().equals(msgId)){
                position = i;
                break;
            }
            i ++;
        }
        if(position != -1){
            getMessages().remove(position);
        }

    }

    /**
     * 设置表情缩放
     */
    private FaceUtil.FaceParams buildFaceParams(FaceUtil.FaceType faceType) {
        // Created with false on first use and then reused, so the settings from the previous call
        // remain unless overwritten.
        if (faceParams == null) {
            faceParams = new FaceUtil.FaceParams(false);
        }
        faceParams.setFaceType(faceType, true);
        // Only DefaultGifFace sets the size to 27x27; for any other type the size stays at
        // whatever an earlier call set.
        if (faceType == FaceUtil.FaceType.DefaultGifFace) {
            faceParams.setSize(27, 27);
        }
        return faceParams;
    }

    /**
     * 释放表情渲染相关资源
     */
    public void releaseFaceRenderer() {
        // Clears the renderer and then destroys it; the field still refers to it afterwards.
        if (faceView != null) {
            faceView.clear();
            faceView.destroy();
        }
    }

    /**
     * 消息提示
     */
    private void bindTips(LinearLayout linearLayout, ImageView imageView, TextView textView, ChatMessage message) {
        // Rows whose message has no msgTips JSON are left untouched, so the tips views keep their
        // earlier state.
        if (message.getUserExt() != null && !StringUtils.isNullOrEmpty(message.getUserExt().getMsgTips())) {

            UserInfo.MessageTips messageTips = gson.fromJson(
                    message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
            // 内容为空，或者未开启积分收益，不处理
            if (StringUtils.isNullOrEmpty(messageTips.getContent()) || !"1".equals(ConfigManager
                    .getInstance().getString("common_key_jifen_earnings_" + UserSession.getInstance().getUserId(), "1"))) {
                return;
            }else{
                // With a jifen config present, visibility follows its show_jifen flag ("1" shows
                // the row); with no config the row is always shown.
                if(CommonUtils.hasJifenConfig()){
                    if("1".equals(CommonUtils.getJifenConfig().getShow_jifen())){
                        linearLayout.setVisibility(View.VISIBLE);
                    }else{
                        linearLayout.setVisibility(View.GONE);
                    }
                }else{
                    linearLayout.setVisibility(View.VISIBLE);
                }
            }
           // The tag carries the tip's tag value for contentClickListener to read when the row is
           // tapped.
           linearLayout.setTag(messageTips.getTag());
            linearLayout.setOnClickListener(contentClickListener);
            // 设置图标
            ImageLoader.getInstance().displayImage(messageTips.getImage(),imageView,imageOptions);
            // 设置内容
            textView.setText(messageTips.getContent());
        }
    }

    /**
     * 撤回消息
     */
    private void bindRetract(TextView textView, ChatMessage chatMessage){
        // The message is kept in the tag so RetractSpan can read it from the view when tapped.
        textView.setVisibility(View.VISIBLE);
        textView.setTag(chatMessage);
        String text = "\u5bf9\u65b9\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f";
        // Received messages start from the default text. Sent messages pick between two texts by
        // retract state: state 2 gets the plain one, and any other state gets the one with an
        // extra trailing segment after a space.
        if ("send".equals(chatMessage.getMsgSendType())) {// 自己发送的消息
            if(CommonUtils.getRetractState(chatMessage) == 2){
                text = "\u4f60\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f";
            }else{
                text = "\u4f60\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f \u91cd\u65b0\u7f16\u8f91";
            }
        }else{ // 对方发来的撤回消息
            // For a received retract, the text changes only when msgTips parses to a tip with
            // non-empty content; a null or empty tip keeps the default text.
            if(chatMessage.getUserExt() != null && !StringUtils.isNullOrEmpty(chatMessage.getUserExt().getMsgTips())){
                UserInfo.MessageTips messageTips = gson.fromJson(chatMessage.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
                if(messageTips == null || TextUtils.isEmpty(messageTips.getContent())){
                    text = "\u5bf9\u65b9\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f";
                }else{
                    text = "\u5bf9\u65b9\u64a4\u56de\u4e86\u4e00\u6761\u6d88\u606f\uff08\u5bf9\u65b9\u64a4\u56de\u6d88\u606f\u4e0d\u5f71\u54cd\u6536\u76ca\uff09";
                }
            }
        }

        // Only the sent, non-state-2 text contains this segment, so only that case gets a
        // clickable, colored span.
        if(text.contains("\u91cd\u65b0\u7f16\u8f91")){
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().
                    getColor(R.color.common_c_2bb2ff));
            // Both spans cover exactly the trailing segment, found by indexOf and its length.
            // EXCLUSIVE_EXCLUSIVE keeps them from growing if text is inserted at either edge.
            spannableStringBuilder.setSpan(foregroundColorSpan,text.indexOf("\u91cd\u65b0\u7f16\u8f91"),text.indexOf("\u91cd\u65b0\u7f16\u8f91")+"\u91cd\u65b0\u7f16\u8f91".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(retractSpan,text.indexOf("\u91cd\u65b0\u7f16\u8f91"),text.indexOf("\u91cd\u65b0\u7f16\u8f91")+"\u91cd\u65b0\u7f16\u8f91".length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A ClickableSpan gets no taps without LinkMovementMethod, so RetractSpan.onClick
            // would never run if this line were dropped.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableStringBuilder);
        }else{
            textView.setText(text);
        }

    }

    /**
     * One instance serves every row. It holds no per-row state and reads the message from the
     * tapped view's tag, which bindRetract sets.
     */
    private class RetractSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            // Reacts only when the tapped view's id is R.id.retract or R.id.tv_retract; it then
            // forwards action 13 with the message under "chatMessage".
            switch (widget.getId()) {
                case R.id.retract:
                case R.id.tv_retract:
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("chatMessage", (ChatMessage)widget.getTag());
                    actionCallback.onAction(13, map);
                    avoidHintColor(widget);
                    break;
            }
        }

        /**
         * The empty override stops ClickableSpan's default link color and underline, so only the
         * ForegroundColorSpan's color shows.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
        }
    }

    /**
     * Shared span added to every retract text that gets the clickable segment.
     */
    RetractSpan retractSpan = new RetractSpan();

    /**
     * 是否为收到的搭讪信息
     */
    public boolean isAccostMessage(ChatMessage chatMessage){
        // Short-circuit order matters: getMsgSendType is read only for commType 6, and it must be
        // non-null then, or the equals call throws.
        return chatMessage.getCommType() == 6 && chatMessage.getMsgSendType().equals("receiver")
                && !StringUtils.isEmpty(chatMessage.getAccostText());
    }

    /**
     * Each clicked id btn_answer_1 to btn_answer_4 maps to answer index 0 to 3 and is sent as
     * action 12 with "item" and "answer". Clicks for a message with an empty id are ignored.
     */
    public void bindQuestionButtons(final MessageViewHolder h , final ChatMessage item,
                                     QuestionMessageEntity questionMessageEntity) {
        // 设置监听
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_answer_1:
                        if (!StringUtils.isEmpty(item.getMsgID())) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("item", item);
                            map.put("answer", 0);
                            actionCallback.onAction(12, map);
                        }
                        break;
                    case R.id.btn_answer_2:
                        if (!StringUtils.isEmpty(item.getMsgID())) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("item", item);
                            map.put("answer", 1);
                            actionCallback.onAction(12, map);
                        }
                        break;
                    case R.id.btn_answer_3:
                        if (!StringUtils.isEmpty(item.getMsgID())) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("item", item);
                            map.put("answer", 2);
                            actionCallback.onAction(12, map);
                        }
                        break;
                    case R.id.btn_answer_4:
                        if (!StringUtils.isEmpty(item.getMsgID())) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("item", item);
                            map.put("answer", 3);
                            actionCallback.onAction(12, map);
                        }
                        break;
                }
            }
        };
        // A question whose qaid is already a key in UserConstants.questionAsAnswer counts as
        // answered. Its four buttons get the alternate background and lose their listeners, so a
        // recycled row cannot send a second answer.
        Map<String, Boolean> questionAsAnswerList = UserConstants.questionAsAnswer;
        if (questionAsAnswerList != null && questionAsAnswerList.containsKey(questionMessageEntity.getQaid())) {
            h.cancelButton.setBackgroundResource(R.drawable.ms_chat_private_button01);
            h.replyButton.setBackgroundResource(R.drawable.ms_chat_private_button01);
            h.actionButton0.setBackgroundResource(R.drawable.ms_chat_private_button01);
            h.actionButton1.setBackgroundResource(R.drawable.ms_chat_private_button01);
            h.cancelButton.setOnClickListener(null);
            h.replyButton.setOnClickListener(null);
            h.actionButton0.setOnClickListener(null);
            h.actionButton1.setOnClickListener(null);
        } else {
            // For an unanswered question all four buttons share one listener, which tells them
            // apart by view id.
            h.cancelButton.setBackgroundResource(R.drawable.btn_question_answer_bg);
            h.replyButton.setBackgroundResource(R.drawable.btn_question_answer_bg);
            h.actionButton0.setBackgroundResource(R.drawable.btn_question_answer_bg);
            h.actionButton1.setBackgroundResource(R.drawable.btn_question_answer_bg);
            h.cancelButton.setOnClickListener(onClickListener);
            h.replyButton.setOnClickListener(onClickListener);
            h.actionButton0.setOnClickListener(onClickListener);
            h.actionButton1.setOnClickListener(onClickListener);
        }
    }

    /**
     * Counterpart of bindStatusText: it shows the note text in white with sizeText visible, and
     * clears the button text and hides the name.
     */
    private void bindSystemText(final MessageViewHolder h , String systemText) {
        h.buttonText.setText("");
        h.noteText.setText(systemText);
        h.noteText.setTextColor(Color.WHITE);
        h.nameText.setVisibility(View.GONE);
        h.sizeText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the status in buttonText, clears the note and hides sizeText; the caller decides
     * whether the name is shown.
     */
    private void bindStatusText(final MessageViewHolder h , String s, int visibility) {
        h.buttonText.setText(s);
        h.noteText.setText("");
        h.nameText.setVisibility(visibility);
        h.sizeText.setVisibility(View.GONE);
    }

    /**
     * Binds a received quoted reply into the gameLayout and emoji layout views; a message without
     * userExt or reply leaves the row unchanged.
     */
    private void bindLeftReply(MessageViewHolder uh, ChatMessage item, int position){

        if(item.getUserExt() == null){
            return;
        }
        if(item.getUserExt().getReply() == null){
            return;
        }
        UserExt.Reply reply = item.getUserExt().getReply();
        // 设置背景
        uh.gameLayout.setBackgroundResource(R.drawable.text_mesage_left_normal_bg);
        // The position is stored under R.id.item_position so the shared touch and long-click
        // listeners can find the row.
        uh.gameLayout.setTag(R.id.item_position, position);
        uh.gameLayout.setOnTouchListener(touchListener);
        uh.gameLayout.setOnLongClickListener(contentLongClickListener);
        // 被回复人名称
        uh.gameTitleText.setTag(R.id.item_position, position);
        uh.gameTitleText.setOnTouchListener(touchListener);
        uh.gameTitleText.setOnLongClickListener(contentLongClickListener);
        // 一个引用的信息
        uh.summaryEmojiText.setTag(item);
        uh.summaryEmojiText.setTag(R.id.item_position, position);
        uh.summaryEmojiText.setOnTouchListener(touchListener);
        uh.summaryEmojiText.setOnClickListener(avatarClickListener2);
        uh.summaryEmojiText.setOnLongClickListener(contentLongClickListener);
        // 回复内容处理
        uh.descriptionEmojiText.setTag(item);
        uh.descriptionEmojiText.setTag(R.id.item_position, position);
        uh.descriptionEmojiText.setOnTouchListener(touchListener);
        uh.descriptionEmojiText.setOnClickListener(avatarClickListener2);
        uh.descriptionEmojiText.setOnLongClickListener(contentLongClickListener);

        // These views belong to other message layouts sharing the holder; they are cleared so a
        // recycled row shows no stale content.
        uh.emojiIcon.setVisibility(View.GONE);
        uh.amountValueText.setText("");
        uh.titleLabelText.setVisibility(View.GONE);
        uh.buttonText.setText("");
        uh.noteText.setText("");
        uh.infoText.setText("");

        uh.previewIcon.setVisibility(View.GONE);
        // Stops any running animation, since hiding the view alone would leave it running.
        uh.previewIcon.clearAnimation();

        uh.emojiLayout.setVisibility(View.VISIBLE);

        uh.gameTitleText.setText(AppHelper.nullToEmpty(reply.getBeReplyName()));
        String replyContent = AppHelper.nullToEmpty(reply.getBeReplyContent());
        uh.summaryEmojiText.setRensaVioText(replyContent);
        // The reply body is rendered only when it is non-empty; otherwise the text view keeps what
        // it last showed. The buildFaceParams result is not used here, so that call only changes
        // the shared faceParams.
        if (AppHelper.isNotEmpty(item.getBody())) {
            FaceUtil.FaceParams defaultFaceParams = getFaceUtil(FaceUtil.FaceType.DefaultFace);
            buildFaceParams(FaceUtil.FaceType.DefaultGifFace);
            faceView.display(item.getMsgID(), uh.descriptionEmojiText, item.getBody(), defaultFaceParams, true);
            uh.descriptionEmojiText.setMovementMethod(ChatLinkMovementMethod.getInstance());
        }
    }
    /**
     * Mirror of bindLeftReply for sent replies, using the luckyLayout, stickerLayout and quote
     * views, and also showing delivery status.
     */
    private void bindRightReply(MessageViewHolder uh, ChatMessage item, int position){

        if(item.getUserExt() == null){
            return;
        }
        if(item.getUserExt().getReply() == null){
            return;
        }
        UserExt.Reply reply = item.getUserExt().getReply();
        // 设置背景
        uh.luckyLayout.setBackgroundResource(R.drawable.text_mesage_right_normal_bg);
        uh.luckyLayout.setTag(R.id.item_position, position);
        uh.luckyLayout.setOnTouchListener(touchListener);
        uh.luckyLayout.setOnLongClickListener(contentLongClickListener);
        // 被回复人名称
        uh.fileNameText.setTag(R.id.item_position, position);
        uh.fileNameText.setOnTouchListener(touchListener);
        uh.fileNameText.setOnLongClickListener(contentLongClickListener);
        // 一个引用的信息
        uh.quoteEmojiText.setTag(item);
        uh.quoteEmojiText.setTag(R.id.item_position, position);
        uh.quoteEmojiText.setOnTouchListener(touchListener);
        uh.quoteEmojiText.setOnClickListener(avatarClickListener2);
        uh.quoteEmojiText.setOnLongClickListener(contentLongClickListener);
        // 回复内容处理
        uh.extraEmojiText.setTag(item);
        uh.extraEmojiText.setTag(R.id.item_position, position);
        uh.extraEmojiText.setOnTouchListener(touchListener);
        uh.extraEmojiText.setOnClickListener(avatarClickListener2);
        uh.extraEmojiText.setOnLongClickListener(contentLongClickListener);

        uh.emojiIcon.setVisibility(View.GONE);
        uh.amountValueText.setText("");
        uh.titleLabelText.setVisibility(View.GONE);
        uh.buttonText.setText("");
        uh.noteText.setText("");
        uh.infoText.setText("");

        uh.previewIcon.setVisibility(View.GONE);
        uh.previewIcon.clearAnimation();

        uh.stickerLayout.setVisibility(View.VISIBLE);

        uh.fileNameText.setText(AppHelper.nullToEmpty(reply.getBeReplyName()));
        uh.quoteEmojiText.setRensaVioText(AppHelper.nullToEmpty(reply.getBeReplyContent()));
        if (AppHelper.isNotEmpty(item.getBody())) {
            FaceUtil.FaceParams defaultFaceParams = getFaceUtil(FaceUtil.FaceType.DefaultFace);
            buildFaceParams(FaceUtil.FaceType.DefaultGifFace);
            faceView.display(item.getMsgID(), uh.extraEmojiText, item.getBody(), defaultFaceParams, true);
            uh.extraEmojiText.setMovementMethod(ChatLinkMovementMethod.getInstance());
        }

        // Read acknowledgement wins over state: ack 1 shows the read status whatever the state is.
        // Otherwise states 0 and 1 show the spinning wait icon and state 4 shows the visible
        // resend hint. State 2 and any other state hide both.
        int status = item.getState();
        if (item.getAck() == 1) {// 已读
            uh.videoIcon.setVisibility(View.GONE);
            uh.videoIcon.clearAnimation();
            // 对方已读
            showReadStatus(uh.hintText);
        } else if (status == 0 || status == 1) {
            uh.videoIcon.setVisibility(View.VISIBLE);
            // The animation is loaded fresh on each bind; the other branches clear it so a
            // recycled row stops spinning.
            uh.videoIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
            uh.hintText.setVisibility(View.GONE);
        } else if (status == 2) {
            uh.videoIcon.setVisibility(View.GONE);
            uh.videoIcon.clearAnimation();
            uh.hintText.setVisibility(View.GONE);
            // For state 2 the hint's background and text are set while the hint itself stays
            // hidden.
            uh.hintText.setBackgroundResource(R.drawable.ms_ltq_sd);
            uh.hintText.setText("\u9001\u8fbe");
        } else if (status == 4) {
            uh.videoIcon.setVisibility(View.GONE);
            uh.videoIcon.clearAnimation();
            uh.hintText.setVisibility(View.VISIBLE);
            uh.hintText.setBackgroundResource(R.drawable.ms_ltq_cf);
            uh.hintText.setText("\u91cd\u53d1");
        } else {
            uh.videoIcon.setVisibility(View.GONE);
            uh.videoIcon.clearAnimation();
            uh.hintText.setVisibility(View.GONE);
        }
    }

}
