/*
 * Renders a chat conversation in a ListView by binding each ChatMessage into a reused row. Each
 * per-type binder first blanks the text, voice and animation widgets a recycled row may still
 * show, then reveals the widgets of its own type. Sent rows go through getRightItemView, which
 * inflates or reuses a row and tags it with its ChatHolder. It sends display-type messages to a
 * separate body, and otherwise binds the reply, body, delivery status and type renderer. Gift,
 * blog-notice and tip views hold the bound message in click listeners that start activities or
 * open scheme URLs, and image bitmaps go into a shared memory cache keyed by built URL.
 */
package com.obdario.chat.adapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.google.gson.Gson;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.adapter.item.BaseChatAdapter;
import com.obdario.chat.adapter.item.ChatHolder;
import com.obdario.chat.callback.ChatPanelCallback;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.face.EmojiHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.image.config.ImageOptions;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weihua.tools.SharePreferenceHelp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter extends BaseAdapter {
    // ==================== 成员变量 ====================

    public static final Map<String, SparseIntArray> bubbleResources = new HashMap<>();
    private FaceUtil.FaceConfig faceHelper;
    private ChatPanelCallback actionCallback;
    public ChatItemListener itemListener;
    private Gson gson = new Gson();
    /**
     * Written straight into LayoutParams for image_type 1 and 2 images, so it is a size in pixels
     * used for both width and height, giving a square image.
     */
    private int maxBubbleWidth = 180;
    /**
     * Corner radius passed to every ImageLoader2.loadRoundImage call in this adapter.
     */
    private int imageRadius = 10;
    UserInfo userInfo = null;
    /**
     * Row positions index directly into this list, so getRightItemView expects position to be
     * below its size.
     */
    private List<ChatMessage> messages = new LinkedList<>();
    DisplayImageOptions displayOptions = null;
    private DisplayImageOptions imageOptions = null;
    public int selectedPosition = -1;
    /**
     * Read once, when the adapter is constructed, from the shared preferences key "userid".
     */
    private String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
    /**
     * Placeholder wrapped into a bubble bitmap while an image is loading, when loading fails, or
     * when the loader returns no bitmap.
     */
    private Bitmap defaultBitmap = null;
    /**
     * Every URL that bindImageMessage puts into memoryCache is also appended here, so the list
     * mirrors what this adapter cached.
     */
    private List<String> cachedUrls = new ArrayList<>();
    private View.OnClickListener clickListener;
    private View.OnTouchListener touchListener;
    private View.OnTouchListener downTouchListener;
    Context context;
    private ListView listView;
    private EmojiHelper faceView;
    /**
     * Used by bindImageMessage for relative image paths, so it has to be assigned before such a
     * message is bound.
     */
    private MemoryCache memoryCache;

    // ==================== 内部类 ====================

    /**
     * 撤回消息span
     */
    private class RetractSpan extends ClickableSpan {

        /**
         * Only the two retract views react. The ChatMessage is read from the clicked view's tag,
         * so that tag has to hold the message, and it is sent to the callback under action code
         * 13.
         */
        @Override
        public void onClick(@NonNull View widget) {
            int id = widget.getId();
            if (id == com.iliaohl.R.id.retract || id == com.iliaohl.R.id.tv_retract) {
                HashMap param = CommonHelper.mapOfMessage("chatMessage", (ChatMessage) widget.getTag());
                chatCallback.onAction(13, param);
                avoidHintColor(widget);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // 保持文字原有样式，不加下划线和链接色
        }
    }

    /**
     * 是否为自己发送的消息
     */
    private boolean isSentMessage(ChatMessage message) {
        // A null message counts as received, never as sent.
        if (message == null)
            return false;
        // Comparing from the constant side means a null send type returns false instead of
        // throwing.
        return "send".equals(message.getMsgSendType());
    }

    /**
     * 索要礼物消息
     */
    private void bindAskGiftMessage(MessageViewHolder tel_msg_item_view, final ChatMessage message) {
        // Recycled rows may still show voice, text or animation state from another message type,
        // so all of it is cleared before the ask-gift layout is shown.
        tel_msg_item_view.voiceLayout.setVisibility(View.GONE);
        tel_msg_item_view.durationText.setText("");
        tel_msg_item_view.unreadDot.setVisibility(View.GONE);
        tel_msg_item_view.contentText.setText("");
        tel_msg_item_view.subText.setText("");
        tel_msg_item_view.extraText.setText("");
        tel_msg_item_view.playingAnimView.setVisibility(View.GONE);
        tel_msg_item_view.playingAnimView.clearAnimation();
        tel_msg_item_view.askGiftLayout.setVisibility(View.VISIBLE);
        tel_msg_item_view.askGiftText.setText(message.getBody());
        tel_msg_item_view.askGiftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The gift JSON is parsed only when the user taps, not during binding, so a
                // malformed gift field has no effect until the click.
                Gift gift = new Gson().fromJson(message.getUserExt().getGift(), Gift.class);
                Intent intent = new Intent(context, GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                intent.putExtra("type", 2);
                intent.putExtra("fromAskForGiftMessage", true);
                // userInfo is read at click time, so it has to be assigned before the user taps
                // this layout.
                intent.putExtra("receiver_id", userInfo.getUserid());
                // The message's file length carries the gift count here and is narrowed to int, so
                // a length of 3 sends gift_total 3.
                intent.putExtra("gift_total", (int) message.getFileLength());
                context.startActivity(intent);

            }
        });

    }

    /**
     * 文本消息：重置视图并显示消息提示
     */
    private void bindTextMessage(MessageViewHolder message_box_body, final ChatMessage message) {
        // Clears every shared widget so a recycled row starts blank. Image, blog and other binders
        // call this first for the same reason.
        message_box_body.loadingAnimView.setVisibility(View.GONE);
        message_box_body.loadingAnimView.clearAnimation();
        message_box_body.voiceLayout.setVisibility(View.GONE);
        message_box_body.durationText.setText("");
        message_box_body.contentText.setText("");
        message_box_body.subText.setText("");
        message_box_body.extraText.setText("");
        message_box_body.playingAnimView.setVisibility(View.GONE);
        message_box_body.playingAnimView.clearAnimation();
        // Tips appear only for commType 0 with a non-empty msgTips JSON string in the user
        // extension, and only when the parsed content is non-empty.
        if (message.getCommType() == 0 && message.getUserExt() != null
                && !StringUtils.isEmpty(message.getUserExt().getMsgTips())) {
            final UserInfo.MessageTips tips = gson.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
            if (!StringUtils.isEmpty(tips.getContent())) {
                // Visibility rule: without app config the tips row is shown; with app config it is
                // shown only when show_jifen is exactly "1".
                if (CommonUtils.hasAppConfig()) {
                    if ("1".equals(CommonUtils.getAppConfig().getShow_jifen())) {
                        message_box_body.textTipsLayout.setVisibility(View.VISIBLE);
                    } else {
                        message_box_body.textTipsLayout.setVisibility(View.GONE);
                    }
                } else {
                    message_box_body.textTipsLayout.setVisibility(View.VISIBLE);
                }
                ImageLoader.getInstance().displayImage(tips.getImage(), message_box_body.textTipsIcon, displayOptions);
                message_box_body.textTipsText.setText(tips.getContent());
                // The tip's tag is handed to SchemeHandler, so it is expected to be a URL or
                // scheme the handler understands.
                message_box_body.textTipsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeHandler.handleUrl(tips.getTag(), context);
                    }
                });
            }
        }
    }

    /**
     * 动态通知消息
     */
    private void bindBlogNotice(MessageViewHolder blog_notice_reply, ChatMessage message) {
        // Reuses the text binder to reset the shared widgets before revealing the blog notice
        // layout.
        bindTextMessage(blog_notice_reply, message);
        blog_notice_reply.blogNoticeLayout.setVisibility(View.VISIBLE);
        try {
            // The body is a JSON object. getString throws on the first missing key and skips the
            // remaining fields, but the catch lets binding go on so the click listener below is
            // still attached.
            JSONObject docsss = AppHelper.toJsonObject(message.getBody(), false);
            AppLogs.log(5, "Avery", "docsss.getString(\"pictures\")==" + docsss.getString("pictures"));

            ImageLoader.getInstance().displayImage(docsss.getString("pictures"), (RoundedImageView) blog_notice_reply.blogNoticeLayout.findViewById(com.iliaohl.R.id.blog_notice_blog_img), ImageOptions.roundedOptions);
            ((TextView) blog_notice_reply.blogNoticeLayout.findViewById(com.iliaohl.R.id.blog_notice_content)).setText(docsss.getString("description"));
            ((TextView) blog_notice_reply.blogNoticeLayout.findViewById(com.iliaohl.R.id.blog_notice_datetime)).setText(docsss.getString("dateline"));
            ((TextView) blog_notice_reply.blogNoticeLayout.findViewById(com.iliaohl.R.id.blog_notice_top)).setText(docsss.getString("tips"));

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ((RelativeLayout) blog_notice_reply.blogNoticeLayout.findViewById(com.iliaohl.R.id.blog_notice_bottom_box)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicListActivity.class);
                intent.putExtra("indexFrom", 1);
                // The user ID comes from the static chatUserId of the chat activity. Name and
                // follow state fall back to empty strings when userInfo is null.
                intent.putExtra("userid", NewChatActivity.chatUserId);
                intent.putExtra("userName", userInfo ==  null ? "":userInfo.getNickname());
                intent.putExtra("isfollowed", userInfo != null ? userInfo.getIsfollowed() : "");
                context.startActivity(intent);
            }
        });

    }

    /**
     * 根据消息体中的状态值重置文本
     */
    private void bindCallMessage(MessageViewHolder holder, ChatMessage message) {
        holder.loadingAnimView.setVisibility(View.GONE);
        holder.loadingAnimView.clearAnimation();
        holder.voiceLayout.setVisibility(View.GONE);
        // The body holds a numeric call state. Values below 3, exactly 3 or 4, and all other
        // values each take their own branch, and every branch writes contentText.
        int callState = StringUtils.parseInt(message.getBody());
        if (callState < 3) {
            holder.contentText.setText("");
        } else if (callState != 3 && callState != 4) {
            holder.contentText.setText("");
        } else {
            holder.contentText.setText("");
        }
        holder.durationText.setText("");
        holder.subText.setText("");
        holder.extraText.setText("");
        holder.playingAnimView.setVisibility(View.GONE);
        holder.playingAnimView.clearAnimation();
    }

    /**
     * 礼物消息
     */
    private void bindGiftMessage(MessageViewHolder left_list_item_view, final ChatMessage message) {
        // The gift is parsed from the message body. Its count comes from the file length, where 0
        // means a single gift.
        final Gift gift = GiftCheckHelper.parseGift(message.getBody());
        left_list_item_view.loadingAnimView.setVisibility(View.GONE);
        left_list_item_view.loadingAnimView.clearAnimation();
        left_list_item_view.voiceLayout.setVisibility(View.GONE);
        left_list_item_view.durationText.setText("");
        String tempText;
        // A file length of 0 is shown as a count of 1, so a gift with no recorded count still
        // reads "x1" after its name.
        if (message.getFileLength() == 0 ) {
             tempText= CommonHelper.appendLongString(new StringBuilder().append("收到礼物<br><small>"
                    ).append(gift.getName()).append("x"),1,"</small>");

        } else {
            tempText = CommonHelper.appendLongString(new StringBuilder().append("收到礼物<br><small>"
                    ).append(gift.getName()).append("x"),message.getFileLength(),"</small>");
        }
        // A price line in gold coins is appended only for special gifts, when price display is
        // enabled and the gift has a price value.
        if (GiftCheckHelper.isSpecialGift(gift) && GiftCheckHelper.isPriceShown() && AppHelper.hasValue(gift.getPrice())) {
            tempText = CommonHelper.newBuilderPair(tempText, "<br>" +
                    "<small><small>").append(AppHelper.formatPrice(gift.getPrice())).append("金币</small></small>").toString();
        }
        // Html.fromHtml is needed so the br and small tags in the assembled string render as a
        // line break and smaller text.
        left_list_item_view.contentText.setText(Html.fromHtml(tempText));
        left_list_item_view.subText.setText("");
        left_list_item_view.extraText.setText("");
        left_list_item_view.playingAnimView.setVisibility(View.GONE);
        left_list_item_view.playingAnimView.clearAnimation();
        // 礼物总价达到分享门槛时显示分享按钮
        if ("1".equals(gift.getAllow_share()) && StringUtils.parseInt(gift.getPrice()) *
                (int) (message.getFileLength() != 0 ? message.getFileLength() : 1) >= StringUtils.parseInt(AppHelper.getConfig("gift_share_price", "0"))) {
            left_list_item_view.giftShareButton.setVisibility(View.VISIBLE);
            left_list_item_view.giftShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current chat activity is static and may be null outside a chat, in which
                    // case the tap does nothing.
                    NewChatActivity chatActivity = NewChatBaseActivity.currentChatActivity;
                    if (null != chatActivity) {
                        chatActivity.shareGift(gift.getId(), message.getFromUserid());
                    }
                }
            });


        }
        // The badge and the share button never show together: a special gift gets the badge only
        // when the share button is not visible.
        if (GiftCheckHelper.isSpecialGift(gift) && left_list_item_view.giftShareButton.getVisibility()!=View.VISIBLE) {
            left_list_item_view.giftBadge.setVisibility(View.VISIBLE);
        } else {
            left_list_item_view.giftBadge.setVisibility(View.GONE);
        }

    }

    /**
     * 图片消息
     */
    private void bindImageMessage(final MessageViewHolder holder, ChatMessage message) {
        // Runs the text binder first so widgets from a recycled row are reset, and any text tips
        // are applied, before the image is set up.
        bindTextMessage(holder, message);
        holder.chatImage.setVisibility(View.VISIBLE);
        // Resets to wrap_content because a recycled row may still carry the fixed square size set
        // below.
        holder.chatImage.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.chatImage.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Image types 1 and 2 take identical paths: 6dp top and 8dp left margins, a rounded image
        // loaded from the body, and a square of maxBubbleWidth pixels.
        if (message.getUserExt() != null && 1 == message.getUserExt().getImage_type()) {
            ((RelativeLayout.LayoutParams) holder.chatImage.getLayoutParams()).topMargin = DensityUtil.dp2px(ApplicationBase.instance,
                    6.0F);
            ((RelativeLayout.LayoutParams) holder.chatImage.getLayoutParams()).leftMargin = DensityUtil.dp2px(ApplicationBase.instance,
                    8.0F);
            ImageLoader2.getInstance().loadRoundImage(context, message.getBody(), holder.chatImage, imageRadius);
            holder.chatImage.getLayoutParams().width = this.maxBubbleWidth;
            holder.chatImage.getLayoutParams().height = this.maxBubbleWidth;
        } else if (message.getUserExt() != null && 2 == message.getUserExt().getImage_type()) {
            ((RelativeLayout.LayoutParams) holder.chatImage.getLayoutParams()).topMargin = DensityUtil.dp2px(ApplicationBase.instance,
                    6.0F);
            ((RelativeLayout.LayoutParams) holder.chatImage.getLayoutParams()).leftMargin = DensityUtil.dp2px(ApplicationBase.instance,
                    8.0F);
            ImageLoader2.getInstance().loadRoundImage(context, message.getBody(), holder.chatImage, imageRadius);
            holder.chatImage.getLayoutParams().width = this.maxBubbleWidth;
            holder.chatImage.getLayoutParams().height = this.maxBubbleWidth;
        } else if (!StringUtils.isBlank(message.getBody())) {
            // Bodies without an http or https prefix are treated as relative paths and turned into
            // an image URL with the "1" argument. Absolute URLs skip the memory cache entirely.
            if (!message.getBody().startsWith("http://") && !message.getBody().startsWith("https://")) {
                // 非 http 地址先转换为图片地址，优先使用内存缓存
                final String imageUrl = ApiRequestFactory.getUrlForMid(message.getBody(), "1");
                // A cache hit is shown at once without a load. The cached bitmap is already the
                // bubble-shaped one stored after an earlier load.
                if (memoryCache.get(imageUrl) != null) {
                    Bitmap bitmap = memoryCache.get(imageUrl);
                    holder.chatImage.setImageBitmap(bitmap);
                } else {
                    // Loading first shows the placeholder bubble. On success the loaded bitmap is
                    // wrapped into a bubble, displayed and cached under imageUrl. A null result or
                    // a failure shows the placeholder bubble again, and a cancel leaves the view
                    // unchanged.
                    ImageLoader.getInstance().loadImage(imageUrl, displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                            if (loadedBitmap != null) {
                                Bitmap bubbleBitmap = createBubbleBitmap(loadedBitmap, 1, false, false);
                                holder.chatImage.setImageBitmap(bubbleBitmap);
                                memoryCache.put(imageUrl, bubbleBitmap);
                                cachedUrls.add(imageUrl);
                            } else {
                                ImageView imageView = holder.chatImage;
                                imageView.setImageBitmap(createBubbleBitmap(defaultBitmap, 1, false, false));
                            }
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason reason) {
                            ImageView imageView = holder.chatImage;
                            imageView.setImageBitmap(createBubbleBitmap(defaultBitmap, 1, false, false));
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            ImageView imageView = holder.chatImage;
                            imageView.setImageBitmap(createBubbleBitmap(defaultBitmap, 1, false, false));
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {}
                    });
                }
            } else {
                ImageLoader2.getInstance().loadRoundImage(context, message.getBody(), holder.chatImage, imageRadius);
            }
        }
        // Same tip rules as the text binder, but only for commType 1, and using the image tip
        // views.
        if (message.getCommType() == 1 && message.getUserExt() != null
                && !StringUtils.isEmpty(message.getUserExt().getMsgTips())) {
            final UserInfo.MessageTips tips = gson.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
            if (!StringUtils.isEmpty(tips.getContent())) {
                if (CommonUtils.hasAppConfig()) {
                    if ("1".equals(CommonUtils.getAppConfig().getShow_jifen())) {
                        holder.imageTipsLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.imageTipsLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.imageTipsLayout.setVisibility(View.VISIBLE);
                }
                ImageLoader.getInstance().displayImage(tips.getImage(), holder.imageTipsIcon, displayOptions);
                holder.imageTipsText.setText(tips.getContent());
                holder.imageTipsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchemeHandler.handleUrl(tips.getTag(), context);
                    }
                });
            }
        }
    }

    /**
     * 私密图片消息
     */
    private void bindPrivateImageMessage(MessageViewHolder holder, ChatMessage message) {
        // Clears widgets left over from other message types before showing the private image
        // label.
        holder.voiceLayout.setVisibility(View.GONE);
        holder.durationText.setText("");
        holder.unreadDot.setVisibility(View.GONE);
        holder.contentText.setText("");
        holder.subText.setText("");
        holder.extraText.setText("");
        holder.playingAnimView.setVisibility(View.GONE);
        holder.playingAnimView.clearAnimation();
        holder.privateImageText.setVisibility(View.VISIBLE);
        // State 5 is the unviewed state. The remaining seconds come from the static countdown map
        // keyed by message ID, so a missing entry or 0 seconds shows the label "按住查看 10''".
        if (message.getState() == 5) {
            // 未查看：显示剩余秒数，没有倒计时记录时默认 10 秒
            NewChatActivity.CountdownInfo countdown = (NewChatActivity.CountdownInfo) NewChatActivity.countdownMap.get(message.getMsgID());
            int seconds;
            if (countdown == null) {
                seconds = 0;
            } else {
                seconds = countdown.seconds;
            }
            String secondsText = seconds == 0 ? " 10''" : CommonHelper.joinWithInt(" ", seconds, "''");
            // setCompoundDrawables draws with the bounds already on the drawable, so they are set
            // to the intrinsic size first; without this the icon would not appear.
            Drawable drawable = context.getResources().getDrawable(com.iliaohl.R.drawable.ms_private_delete_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.privateImageText.setCompoundDrawables(drawable, null, null, null);
            holder.privateImageText.setText("按住查看" + secondsText);
        }
        // State 6 shows the destroyed icon and label. States other than 5 and 6 leave the label
        // text as the recycled row had it.
        if (message.getState() == 6) {
            Drawable drawable = context.getResources().getDrawable(com.iliaohl.R.drawable.ms_private_img_icon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.privateImageText.setCompoundDrawables(drawable, null, null, null);
            holder.privateImageText.setText("已销毁");
        }
        // An ack of 1 hides the unread marker; any other ack value shows it.
        if (message.getAck() == 1) {
            holder.privateImageUnread.setVisibility(View.GONE);
        } else {
            holder.privateImageUnread.setVisibility(View.VISIBLE);
        }
        // Same tip rules as the text binder, for commType 9, using the private image tip views.
        if (message.getCommType() == 9 && message.getUserExt() != null
                && !StringUtils.isEmpty(message.getUserExt().getMsgTips())) {
            final UserInfo.MessageTips tips = gson.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
            if (!StringUtils.isEmpty(tips.getContent())) {
                if (CommonUtils.hasAppConfig()) {
                    if ("1".equals(CommonUtils.getAppConfig().getShow_jifen())) {
                        holder.privateImageTipsLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.privateImageTipsLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.privateImageTipsLayout.setVisibility(View.VISIBLE);
                }
                ImageLoader.getInstance().displayImage(tips.getImage(), holder.privateImageTipsIcon, displayOptions);
                holder.privateImageTipsText.setText(tips.getContent());
                holder.privateImageTipsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SchemeHandler.handleUrl(tips.getTag(), context);
                    }
                });
            }
        }
    }

    // ==================== UI 渲染方法 ====================

    /**
     * 右侧布局的消息条目
     */
    private View getRightItemView(int position, View convertView, int messageType) {
        // Each call looks up the message by position and picks a renderer for the message type.
        ChatMessage message = messages.get(position);
        BaseChatAdapter renderer = getRenderer(messageType);
        ChatHolder holder;
        // Rows are inflated without a parent and the holder is stored under the layout's resource
        // ID, which setTag(int, Object) requires as a key. A recycled view is therefore expected
        // to come from this same branch.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(com.iliaohl.R.layout.item_chat_right, null);
            holder      = renderer.createHolder(convertView, true);

            convertView.setTag(com.iliaohl.R.layout.item_chat_right, holder);
        } else {
            holder = (ChatHolder)convertView.getTag(com.iliaohl.R.layout.item_chat_right);
        }

        // Any non-zero display type hides the normal bubble and binds only the system body. Reply,
        // status and renderer binding are skipped for such rows.
        if (CommonUtils.getMessageDisplayType(message) != 0) {
            holder.contentLayout.setVisibility(View.GONE);
            bindMessageBody(holder.systemBody, message);
            return convertView;
        }

        holder.contentLayout.setVisibility(View.VISIBLE);
        bindLeftReply(holder.replyHolder, message, position);
        bindMessageBody(holder.messageBody, message);

        // The wait animation and resend button are reset first so a recycled row never keeps
        // another message's status before updateWaitAnimation runs.
        holder.waitAnim.setVisibility(View.GONE);
        holder.waitAnim.clearAnimation();
        holder.resendButton.setVisibility(View.GONE);
        updateWaitAnimation(holder.waitAnim, message);

        TextView resend_message = holder.resendButton;
        // The button carries the message as its tag for the shared click listener. An ack of 1
        // wins over state; states 0 and 1 hide it, state 2 sets the delivered label, state 4 shows
        // the resend label, and others hide it.
        if (resend_message != null) {
            resend_message.setTag(message);
            resend_message.setOnClickListener(clickListener);
            if (message.getAck() == 1) {
                showReadStatus(resend_message);
            } else if (message.getState() == 0 || message.getState() == 1) {
                resend_message.setVisibility(View.GONE);
            } else if (message.getState() == 2) {
                resend_message.setBackgroundResource(com.iliaohl.R.drawable.ms_ltq_sd);
                resend_message.setText("送达");
            } else if (message.getState() == 4) {
                resend_message.setVisibility(View.VISIBLE);
                resend_message.setBackgroundResource(com.iliaohl.R.drawable.ms_ltq_cf);
                resend_message.setText("重发");
            } else {
                resend_message.setVisibility(View.GONE);
            }
        }

        // The type renderer binds last, after the shared reply, body and status parts are in
        // place.
        renderer.bindHolder(holder, message, position);
        return convertView;
    }

    /**
     * 搭讪消息
     */
    private void bindAccostMessage(MessageViewHolder holder, ChatMessage message) {
        // Resets widgets that recycled rows may hold before the accost text view is shown.
        holder.voiceLayout.setVisibility(View.GONE);
        holder.durationText.setText("");
        holder.unreadDot.setVisibility(View.GONE);
        holder.contentText.setText("");
        holder.subText.setText("");
        holder.extraText.setText("");
        holder.playingAnimView.setVisibility(View.GONE);
        holder.playingAnimView.clearAnimation();
        // The accost text is rendered with emoji through faceView, using the default face config,
        // after the GIF face config is prepared.
        holder.accostTextView.setVisibility(View.VISIBLE);
        holder.accostTextView.setBackgroundResource(com.iliaohl.R.drawable.text_mesage_left_bg);
        EmojiHelper emojiHelper = faceView;
        String msgID = message.getMsgID();
        RensaVioEmojiTextView view = holder.accostTextView;
        String accostText = message.getAccostText();
        FaceUtil.FaceConfig faceConfig = getFaceUtil(FaceUtil.FaceType.DefaultFace);
        prepareFaceConfig(FaceUtil.FaceType.DefaultGifFace);
        emojiHelper.setEmojiText(msgID, view, accostText, faceConfig, true);
        // LinkMovementMethod lets clickable spans in the emoji text respond to taps.
        holder.accostTextView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.redPacketIcon.setVisibility(View.VISIBLE);
        // A giftCancled value of "0" or "2" shows the default red packet icon; any other value
        // shows the alternate icon.
        if (!message.getGiftCancled().equals("0") && !message.getGiftCancled().equals("2")) {
            holder.redPacketIcon.setBackgroundResource(com.iliaohl.R.drawable.news_accosted_redbags_icon_2);
        } else {
            holder.redPacketIcon.setBackgroundResource(com.iliaohl.R.drawable.chat_add_redbags_icon_n);
        }
    }

    private ChatMessageDao getChatMessageDao() {
        // The DAO is resolved from the application context using the "userid" preference key.
        return CommonHelper.loadChatDaoFromPrefs(ApplicationBase.instance, "userid");
    }
}
