/*
 * Binds chat rows to message data: avatars, red packet cards, voice clips, incoming text,
 * question-and-answer and card messages, video thumbnails, plus a clickable span that asks to
 * retract a message. Each bind method takes a recycled MessageViewHolder and a ChatMessage. It
 * first clears the views it shares with other message types, then sets them from the message's
 * state, commType, body JSON and userExt. The methods share the Gson instance, the display
 * options, the peer's userInfo, the context used for scheme links, and a bitmap cache for video
 * previews keyed by URL. Voice binding writes a new state back to the message and its DAO, then
 * calls notifyDataSetChanged so the row is bound again.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.view.face.EmojiHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.parser.ServerDataParser;
import com.obdario.model.entity.AnswerEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.weihua.tools.SharePreferenceHelp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
    /**
     * Receives action code 13, with a map holding the message, when a RetractSpan is tapped.
     */
    ChatPanelCallback actionCallback;
    Context context;
    public ChatItemListener itemListener;
    private FaceUtil.FaceConfig faceHelper;
    private Gson gson = new Gson();
    private int maxBubbleWidth = 180;
    /**
     * Peer whose avatar is drawn on rows that do not belong to the current user; when null or
     * without an avatar, the default square header drawable is shown instead.
     */
    UserInfo userInfo = null;
    private ListView listView;
    /**
     * Avatar corner radius: 4 dp converted to pixels once, when the class loads, from the
     * application instance, and shared by every adapter.
     */
    private static int avatarRadius = DensityUtil.dp2px(ApplicationBase.instance, 4.0F);
    private View.OnClickListener avatarClickListener;
    private View.OnTouchListener touchListener;
    DisplayImageOptions displayOptions = null;
    private DisplayImageOptions imageOptions = null;
    private View.OnClickListener avatarClickListener2;
    public int selectedPosition = -1;
    public boolean multiSelect;
    private View.OnLongClickListener longClickListener;
    private EmojiHelper faceView;
    private View.OnClickListener clickListener2;
    /**
     * Read once, when the adapter is built, from the shared preference key "userid"; later changes
     * to that key are not seen here.
     */
    private String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    @SuppressLint("UseSparseArrays")
    public List<String> emojiNames = new ArrayList<>();
    /**
     * Source bitmap passed to createBubbleBitmap to build the video preview placeholder while
     * loading, on failure, or when the loader returns no bitmap.
     */
    private Bitmap defaultBitmap2 = null;
    /**
     * Holds video preview bitmaps that are already shaped as bubbles, keyed by preview URL, so
     * binding the same row again skips both the network load and the reshaping.
     */
    private MemoryCache memoryCache;
    /**
     * Records each URL put into memoryCache by bindVideoMessage.
     */
    private List<String> cachedUrls = new ArrayList<>();

    /**
     * className picks whose avatar to draw: a value equal to the token selects the logged-in user
     * from ApplicationBase, any other non-empty value selects the peer in userInfo. On success the
     * view's tag carries that user's id for avatarClickListener.
     */
    private void loadAvatar(ImageView imgMessageAvatar, String className) {
        // A null or empty className returns at once and leaves the image, tag and listener as they
        // were.
        if (AppHelper.isNullOrEmptyString(className)) return;
        if (CommonHelper.isEqualToToken(className)) {
            // The null check reads the static field, while the URL is read through getUserInfo();
            // both must refer to the same user object for this check to guard the load.
            if (ApplicationBase.userInfo != null && AppHelper.isNotEmpty(ApplicationBase.getUserInfo().getAvatar())) {
                ImageLoader2.getInstance().loadRoundImage(imgMessageAvatar.getContext(), ApplicationBase.getUserInfo().getAvatar(), imgMessageAvatar, avatarRadius);
                // The tag comes from UserSession, not from the avatar's user info, so the click
                // listener gets the session's user id.
                imgMessageAvatar.setTag(UserSession.getInstance().getUserId());
                imgMessageAvatar.setOnClickListener(avatarClickListener);
            } else {
                imgMessageAvatar.setImageResource(com.iliaohl.R.drawable.ms_common_def_header_square);
            }
        } else {
            if (userInfo != null && AppHelper.isNotEmpty(userInfo.getAvatar())) {
                ImageLoader2.getInstance().loadRoundImage(imgMessageAvatar.getContext(), userInfo.getAvatar(), imgMessageAvatar, avatarRadius);
                imgMessageAvatar.setTag(userInfo.getUserid());
                imgMessageAvatar.setOnClickListener(avatarClickListener);
            } else {
                imgMessageAvatar.setImageResource(com.iliaohl.R.drawable.ms_common_def_header_square);
            }
        }
    }

    /**
     * 点击文字链之后避免文本颜色变化
     */
    private void avoidHintColor(View view) {
        // Views that are not TextViews are ignored; a transparent highlight keeps a tapped span
        // from leaving a coloured background behind.
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Blanks every holder view that other message types may have filled, because holders are
     * reused across rows, then hands the parsed RedPacket to secondRedPacketView.
     */
    private void bindRedPacket(MessageViewHolder holder, ChatMessage message) {
        holder.emojiIcon.setVisibility(View.GONE);
        holder.amountValueText.setText("");
        holder.titleLabelText.setVisibility(View.GONE);
        holder.buttonText.setText("");
        holder.noteText.setText("");
        holder.infoText.setText("");
        holder.previewIcon.setVisibility(View.GONE);
        holder.previewIcon.clearAnimation();

        // A blank body skips parsing, and setData is then not called for this row.
        if (!StringUtils.isBlank(message.getBody())) {
            RedPacket redPacket = gson.fromJson(message.getBody(), RedPacket.class);
            if (null != redPacket) {
                holder.secondRedPacketView.setData(redPacket);
            }
        }
    }

    /**
     * Draws a voice clip row. The lock icon depends on emojiNames, the duration and icons depend
     * on message state, and commType 2 may add a tips card below.
     */
    private void bindVoiceMessage2(MessageViewHolder holder, final ChatMessage message) {
        // locked messages show a small lock icon
        if (emojiNames.contains(message.getMsgID())) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setBackgroundResource(com.iliaohl.R.drawable.ms_lt_lock_small_in);
        } else {
            holder.nameText.setVisibility(View.GONE);
        }
        // State 0 is the only branch with side effects: it shows the duration, moves the message
        // to state 11 and starts a DownloadMediaTask.
        if (message.getState() == 0) {
            holder.sendStatusIcon.setVisibility(View.GONE);
            holder.sendStatusIcon.clearAnimation();
            holder.emojiIcon.setVisibility(View.GONE);
            // Duration is fileLength divided by 1000 with truncation, and 0 is raised to 1. For
            // example 2500 gives 2 and 800 gives 0, shown as 1; the count goes to
            // setTextWithSeparator with the '' suffix.
            int length = (int) (message.getFileLength() / 1000);
            CommonHelper.setTextWithSeparator(new StringBuilder(), (length == 0 ? 1 : length), "''", holder.amountValueText);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");
            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();

            // The state must change before notifyDataSetChanged. Otherwise the rebind would land
            // in this branch again and start a second download for the same message.
            message.setState(11);
            // Saving state 11 through the DAO as well keeps a later reload of the message from
            // taking the state 0 path again.
            CommonHelper.loadChatDaoFromPrefs(ApplicationBase.instance, "userid").updateMessageState(message.getMsgID(), 11);
            DownloadMediaTask mTask = new DownloadMediaTask(null);
            mTask.execute(message);
            notifyDataSetChanged();
        } else if (message.getState() == 4) {
            holder.sendStatusIcon.setVisibility(View.GONE);
            holder.sendStatusIcon.clearAnimation();
            holder.emojiIcon.setVisibility(View.GONE);
            int length = (int) (message.getFileLength() / 1000);
            CommonHelper.setTextWithSeparator(new StringBuilder(), (length == 0 ? 1 : length), "''", holder.amountValueText);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");
            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else if (message.getState() == 5) {
            holder.sendStatusIcon.setVisibility(View.GONE);
            holder.sendStatusIcon.clearAnimation();
            holder.emojiIcon.setVisibility(View.VISIBLE);
            int length = (int) (message.getFileLength() / 1000);
            CommonHelper.setTextWithSeparator(new StringBuilder(), (length == 0 ? 1 : length), "''", holder.amountValueText);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");
            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else if (message.getState() == 11) {
            holder.sendStatusIcon.setVisibility(View.GONE);
            holder.sendStatusIcon.clearAnimation();
            holder.emojiIcon.setVisibility(View.VISIBLE);
            int length = (int) (message.getFileLength() / 1000);
            CommonHelper.setTextWithSeparator(new StringBuilder(), (length == 0 ? 1 : length), "''", holder.amountValueText);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");
            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else if (message.getState() == 6) {
            holder.sendStatusIcon.setVisibility(View.GONE);
            holder.sendStatusIcon.clearAnimation();
            holder.emojiIcon.setVisibility(View.GONE);
            int length = (int) (message.getFileLength() / 1000);
            CommonHelper.setTextWithSeparator(new StringBuilder(), (length == 0 ? 1 : length), "''", holder.amountValueText);
            holder.buttonText.setText("");
            holder.noteText.setText("");
            holder.infoText.setText("");
            holder.previewIcon.setVisibility(View.GONE);
            holder.previewIcon.clearAnimation();
        } else {
            bindMsgTips(holder, message);
        }
        // For commType 2 the tips JSON in userExt fills a card. The card is shown unless a
        // hunlianbao config exists whose show_jifen is not "1".
        if (message.getCommType() == 2) {
            if (message.getUserExt() != null && !StringUtils.isEmpty(message.getUserExt().getMsgTips())) {
                // tips is final so the click listener below can capture it; its tag string is
                // handed to SchemeHandler when the card is tapped.
                final UserInfo.MessageTips tips = gson.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
                if (!StringUtils.isEmpty(tips.getContent())) {
                    if (CommonUtils.hasHunlianbaoConf()) {
                        if ("1".equals(CommonUtils.getHunlianbaoConf().getShow_jifen())) {
                            holder.cardContainer.setVisibility(View.VISIBLE);
                        } else {
                            holder.cardContainer.setVisibility(View.GONE);
                        }
                    } else {
                        holder.cardContainer.setVisibility(View.VISIBLE);
                    }

                    ImageLoader.getInstance().displayImage(tips.getImage(), holder.playIcon, displayOptions);
                    holder.replyText.setText(tips.getContent());
                    holder.cardContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchemeHandler.handleUrl(tips.getTag(), context);
                        }
                    });
                }
            }
        }
    }

    /**
     * Draws an incoming message. commType 11 becomes a question with answer buttons. Any other
     * commType with a non-blank body is routed to a game animation, a blog card, a second card or
     * plain text, and commType 7 may also get a tips card.
     */
    private void bindLeftMessage(MessageViewHolder holder, final ChatMessage message) {
        holder.emojiIcon.setVisibility(View.GONE);
        holder.amountValueText.setText("");
        holder.titleLabelText.setVisibility(View.GONE);
        holder.buttonText.setText("");
        holder.noteText.setText("");
        holder.infoText.setText("");
        holder.previewIcon.setVisibility(View.GONE);
        holder.previewIcon.clearAnimation();
        // The text view is made visible here because the game and card branches below hide it, and
        // a reused holder would otherwise keep it hidden.
        holder.contentEmojiText.setVisibility(View.VISIBLE);

        holder.contentEmojiText.setBackgroundResource(com.iliaohl.R.drawable.text_mesage_left_bg);
        if (message.getCommType() == 7) {
            if (message.getUserExt() != null && !StringUtils.isEmpty(message.getUserExt().getMsgTips())) {
                final UserInfo.MessageTips tips = gson.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);

                if (!StringUtils.isEmpty(tips.getContent())) {
                    // The config key is built per user; for a user id of 1001 it reads
                    // "common_key_jifen_earnings_1001". A missing key defaults to "1", so the card
                    // is shown unless that key holds another value.
                    if ("1".equals(ConfigManager.getInstance().getString(CommonHelper.newStringBuilder("common_key_jifen_earnings_").append(UserSession.getInstance().getUserId()).toString(), "1"))) {
                        if (CommonUtils.hasHunlianbaoConf()) {
                            if ("1".equals(CommonUtils.getHunlianbaoConf().getShow_jifen())) {
                                holder.cardBodyLayout.setVisibility(View.VISIBLE);
                            } else {
                                holder.cardBodyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            holder.cardBodyLayout.setVisibility(View.VISIBLE);
                        }

                        ImageLoader.getInstance().displayImage(tips.getImage(), holder.coverImage, displayOptions);
                        holder.subtitleText.setText(tips.getContent());
                        holder.cardBodyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemeHandler.handleUrl(tips.getTag(), context);
                            }
                        });
                    }
                }
            }
        }
        // Question-and-answer messages: the body is parsed into a question and up to four answer
        // buttons.
        if (message.getCommType() == 11) {// 问答
            if (!StringUtils.isBlank(message.getBody())) {
                // Copies the footer's current params into LinearLayout params so gravity can be
                // set. setMargins takes raw pixels, so the 170 left and 20 top offsets do not
                // scale with screen density.
                LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams((ViewGroup.LayoutParams) holder.footerLayout.getLayoutParams());
                mParams.gravity = Gravity.LEFT;
                mParams.setMargins(170, 20, 0, 0);
                holder.footerLayout.setLayoutParams(mParams);
                // The footer and all four buttons start hidden; only as many as there are answers
                // are shown again below.
                holder.footerLayout.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.GONE);
                holder.replyButton.setVisibility(View.GONE);
                holder.actionButton0.setVisibility(View.GONE);
                holder.actionButton1.setVisibility(View.GONE);
                QuestionMessageEntity responseModel = new ServerDataParser().parseQuestionMessage(message.getBody());
                bindQuestionButtons(holder, message, responseModel);
                // Badge precedence: a userExt type of "4" wins, then a response type of "free",
                // then "charge"; anything else hides the badge.
                if (message.getUserExt() != null && CommonHelper.isUserExtType(message, "4")) {
                    holder.leftStatusIcon.setVisibility(View.VISIBLE);
                    holder.leftStatusIcon.setBackgroundResource(com.iliaohl.R.drawable.jl_chat_common_superscript01);
                } else if ("free".equals(responseModel.getType())) {
                    holder.leftStatusIcon.setVisibility(View.VISIBLE);
                    holder.leftStatusIcon.setBackgroundResource(com.iliaohl.R.drawable.ms_chat_common_superscript01);
                } else if ("charge".equals(responseModel.getType())) {
                    holder.leftStatusIcon.setVisibility(View.VISIBLE);
                    holder.leftStatusIcon.setBackgroundResource(com.iliaohl.R.drawable.ms_chat_private_superscript);
                } else {
                    holder.leftStatusIcon.setVisibility(View.GONE);
                }
                FaceUtil.FaceConfig faceConfig = getFaceUtil(FaceUtil.FaceType.DefaultFace);
                buildFaceParams(FaceUtil.FaceType.DefaultGifFace);
                // The DefaultFace config is what setFaceText uses to render emoji in the question
                // text, keyed by the message ID.
                faceView.setFaceText(message.getMsgID(), holder.contentEmojiText, responseModel.getQuestion().getQcontent(),
                        faceConfig, true);
                // LinkMovementMethod is what lets clickable spans inside the question receive
                // taps.
                holder.contentEmojiText.setMovementMethod(LinkMovementMethod.getInstance());
                if (responseModel.getAnswer().size() > 0) {
                    // Only messages whose send type is exactly "receiver" get the tips card; the
                    // footer below is shown either way.
                    if (message.getMsgSendType().equals("receiver")) {
                        if (message.getUserExt() != null && !StringUtils.isEmpty(message.getUserExt().getMsgTips())) {
                            final UserInfo.MessageTips tips = gson.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);

                            if (!StringUtils.isEmpty(tips.getContent())) {
                                if ("1".equals(ConfigManager.getInstance().getString(CommonHelper.newStringBuilder("common_key_jifen_earnings_").append(UserSession.getInstance().getUserId()).toString(), "1"))) {
                                    if (CommonUtils.hasHunlianbaoConf()) {
                                        if ("1".equals(CommonUtils.getHunlianbaoConf().getShow_jifen())) {
                                            holder.cardBodyLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            holder.cardBodyLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        holder.cardBodyLayout.setVisibility(View.VISIBLE);
                                    }

                                    ImageLoader.getInstance().displayImage(tips.getImage(), holder.coverImage, displayOptions);
                                    holder.subtitleText.setText(tips.getContent());
                                    holder.cardBodyLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String jsonString = tips.getTag();
                                            SchemeHandler.handleUrl(jsonString, context);
                                        }
                                    });
                                }
                            }
                        }
                    }
                    holder.footerLayout.setVisibility(View.VISIBLE);

                    // Answers map by index to cancelButton, replyButton, actionButton0 and
                    // actionButton1, and any answer past the fourth is not shown. With three
                    // answers the first three buttons appear and actionButton1 stays hidden from
                    // the reset above.
                    for (int j = 0; j < responseModel.getAnswer().size(); j++) {
                        if (j == 0) {
                            holder.cancelButton.setVisibility(View.VISIBLE);
                            holder.cancelButton.setText(((AnswerEntity) responseModel.getAnswer().get(0)).getAcontent());
                        } else if (j == 1) {
                            holder.replyButton.setVisibility(View.VISIBLE);
                            holder.replyButton.setText(((AnswerEntity) responseModel.getAnswer().get(1)).getAcontent());
                        } else if (j == 2) {
                            holder.actionButton0.setVisibility(View.VISIBLE);
                            holder.actionButton0.setText(((AnswerEntity) responseModel.getAnswer().get(2)).getAcontent());
                        } else if (j == 3) {
                            holder.actionButton1.setVisibility(View.VISIBLE);
                            holder.actionButton1.setText(((AnswerEntity) responseModel.getAnswer().get(3)).getAcontent());
                        }
                    }
                } else {
                    // An empty answer list leaves the whole footer hidden.
                    holder.footerLayout.setVisibility(View.GONE);
                }
            }
        } else if (!StringUtils.isBlank(message.getBody())) {
            if (message.getCommType() == 7) {// 文本消息下面的交互游戏
                if (message.getUserExt() != null) {
                    // Game types "1" and "2" replace the text with an animation in
                    // bubbleBackground, and this check runs before the userExt type checks.
                    if (message.getUserExt().getGame() != null && (CommonHelper.isGameTypeEqual(message, "1") ||
                            CommonHelper.isGameTypeEqual(message, "2"))) {
                        holder.contentEmojiText.setVisibility(View.GONE);
                        holder.bubbleBackground.setVisibility(View.VISIBLE);
                        playInteractiveAnimation(message, holder.bubbleBackground);
                    } else if (CommonHelper.isUserExtType(message, "1")) {
                        holder.contentEmojiText.setVisibility(View.GONE);
                        holder.blogCard.setVisibility(View.VISIBLE);
                        holder.secondCardView.setVisibility(View.GONE);
                        // The blog card is made visible either way, but setData only runs when the
                        // blog object is present.
                        if (message.getUserExt().getBlog() != null)
                            holder.blogCard.setData(message);
                    } else if (CommonHelper.isUserExtType(message, "3")
                            || CommonHelper.isUserExtType(message, "2")) {
                        holder.contentEmojiText.setVisibility(View.GONE);
                        holder.blogCard.setVisibility(View.GONE);
                        holder.secondCardView.setVisibility(View.VISIBLE);
                        holder.secondCardView.setData(message);
                    } else {
                        // A userExt that matches none of the game or card types falls back to
                        // plain text, just as when userExt is absent or commType is not 7.
                        bindTextMessage(holder, message);
                    }
                } else {
                    bindTextMessage(holder, message);
                }
            } else {
                bindTextMessage(holder, message);
            }
        }
    }

    /**
     * Draws a video row. bindMsgTips runs first. The preview URL comes from the body through
     * ApiRequestFactory, and the bubble-shaped bitmap is taken from memoryCache when present,
     * otherwise loaded and cached.
     */
    private void bindVideoMessage(MessageViewHolder holder, ChatMessage message) {
        bindMsgTips(holder, message);
        holder.downloadIcon.setVisibility(View.VISIBLE);
        holder.playbackIcon.setVisibility(View.VISIBLE);
        if (!StringUtils.isBlank(message.getBody())) {
            final String url = ApiRequestFactory.getMessageUrl(message.getBody());
            CommonHelper.logTwoStrings("收到的小视频预览图:", url, 5, "chat_debug");
            // A cache hit sets the bitmap right away and makes no loader request.
            if (null != memoryCache.get(url)) {
                Bitmap bt = memoryCache.get(url);
                holder.downloadIcon.setImageBitmap(bt);
            } else {
                // loadImage is not bound to a view, so each callback sets holder.downloadIcon
                // itself. Start, failure and a null result all fall back to the defaultBitmap2
                // placeholder.
                ImageLoader.getInstance().loadImage(url, displayOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.downloadIcon.setImageBitmap(createBubbleBitmap(defaultBitmap2, 1, false, true));
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        holder.downloadIcon.setImageBitmap(createBubbleBitmap(defaultBitmap2, 1, false, true));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            // Only successful loads are shaped, cached and added to cachedUrls;
                            // placeholders are never cached, so a failed URL is tried again on the
                            // next bind.
                            Bitmap bt = createBubbleBitmap(loadedImage, 1, false, true);
                            holder.downloadIcon.setImageBitmap(bt);
                            memoryCache.put(url, bt);
                            cachedUrls.add(url);
                        } else {
                            holder.downloadIcon.setImageBitmap(createBubbleBitmap(defaultBitmap2, 1, false, true));
                        }
                    }

                    // Cancellation does nothing, so whatever bitmap was set at start remains.
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            // Every state hides pinIcon. Only state 6 also swaps the preview for a text tip.
            if (message.getState() == 0) {
                holder.pinIcon.setVisibility(View.GONE);
                holder.pinIcon.clearAnimation();
            } else if (message.getState() == 4) {
                holder.pinIcon.setVisibility(View.GONE);
                holder.pinIcon.clearAnimation();
            } else if (message.getState() == 5) {
                holder.pinIcon.setVisibility(View.GONE);
                holder.pinIcon.clearAnimation();
            } else if (message.getState() == 11) {
                holder.pinIcon.setVisibility(View.GONE);
                holder.pinIcon.clearAnimation();
            } else if (message.getState() == 6) {
                holder.pinIcon.setVisibility(View.GONE);
                holder.pinIcon.clearAnimation();
                // State 6 hides the preview and play icons and shows tipText reading "已销毁"
                // (destroyed), with a private image icon on its left.
                holder.downloadIcon.setVisibility(View.GONE);
                holder.playbackIcon.setVisibility(View.GONE);
                holder.tipText.setVisibility(View.VISIBLE);
                Drawable drawableTop = context.getResources().getDrawable(com.iliaohl.R.drawable.ms_private_img_icon);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the drawable's intrinsic size first.
                drawableTop.setBounds(0, 0, drawableTop.getIntrinsicWidth(), drawableTop.getIntrinsicHeight());
                holder.tipText.setCompoundDrawables(drawableTop, null, null, null);
                holder.tipText.setText("已销毁");
            } else {
                holder.pinIcon.setVisibility(View.GONE);
                holder.pinIcon.clearAnimation();
            }
            // commType 10 fills a tips card through redPacketLayout, locationIcon and
            // nicknameText, using the same hunlianbao visibility rule as the voice row.
            if (message.getCommType() == 10) {
                if (message.getUserExt() != null && !StringUtils.isEmpty(message.getUserExt().getMsgTips())) {
                    final UserInfo.MessageTips tips = gson.fromJson(message.getUserExt().getMsgTips(), UserInfo.MessageTips.class);
                    if (!StringUtils.isEmpty(tips.getContent())) {
                        if (CommonUtils.hasHunlianbaoConf()) {
                            if ("1".equals(CommonUtils.getHunlianbaoConf().getShow_jifen())) {
                                holder.redPacketLayout.setVisibility(View.VISIBLE);
                            } else {
                                holder.redPacketLayout.setVisibility(View.GONE);
                            }
                        } else {
                            holder.redPacketLayout.setVisibility(View.VISIBLE);
                        }

                        ImageLoader.getInstance().displayImage(tips.getImage(), holder.locationIcon, displayOptions);
                        holder.nicknameText.setText(tips.getContent());
                        holder.redPacketLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SchemeHandler.handleUrl(tips.getTag(), context);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Span placed on retract text. Its onClick acts only for views with the retract or tv_retract
     * id. The empty updateDrawState keeps ClickableSpan's default link colour and underline off,
     * so the span is drawn with the TextView's own paint.
     */
    private class RetractSpan extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            int id = widget.getId();
            if (id == com.iliaohl.R.id.retract || id == com.iliaohl.R.id.tv_retract) {
                // The widget's tag must hold the ChatMessage to retract; any other tag type fails
                // this cast.
                final ChatMessage retract = (ChatMessage) widget.getTag();
                HashMap map = CommonHelper.mapOfMessage("chatMessage", retract);
                // The message goes to actionCallback under the key "chatMessage" with action code
                // 13, and the highlight is cleared afterwards.
                actionCallback.onAction(13, map);
                avoidHintColor(widget);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {

        }
    }
}
