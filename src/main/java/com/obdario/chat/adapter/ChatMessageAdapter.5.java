/*
 * Builds the rows of a chat list from a linked list of ChatMessage objects. getItemViewType sorts
 * each message into a row type from 0 to 19 using the GiftCheckHelper tests, and splits many types
 * by whether isSelfMessage holds. The bind methods take a reused MessageViewHolder and first clear
 * its tip, extra and loading views. They then fill in the content: a question with answers, a
 * game, blog or card view, emoji text, or a video thumbnail, followed by a send-state badge. Video
 * thumbnails are shaped with createBubbleBitmap and stored in memoryCache, and each stored url is
 * recorded in cachedUrls. Taps on the retract text send event 13 to actionCallback.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatLinkMovementMethod;
import com.obdario.chat.view.face.EmojiHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifImage;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.AnswerEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.parser.ServerDataParser;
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
import java.util.LinkedList;
import java.util.List;

/**
 * 消息适配器
 */
public class ChatMessageAdapter extends BaseAdapter {
    Context context;
    private EmojiHelper faceView;
    public ChatItemListener itemListener;
    private Gson gson = new Gson();
    private ListView listView;
    private int maxBubbleWidth = 180;
    public boolean multiSelect;
    UserInfo userInfo = null;
    /**
     * getItem and getItemViewType call get(pos), which walks the LinkedList from one end, so each
     * lookup costs time in proportion to its distance from the nearer end.
     */
    private List<ChatMessage> messages = new LinkedList<ChatMessage>();
    DisplayImageOptions displayOptions = null;
    private DisplayImageOptions imageOptions = null;
    /**
     * Read once when the adapter is created, from the shared preferences key "userid", so a later
     * change to that value is not seen by this instance.
     */
    private String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    @SuppressLint("UseSparseArrays")
    public List<String> emojiNames = new ArrayList<>();
    public List<GifImage> animationDrawables = new ArrayList<>();
    private Bitmap defaultBitmap2 = null;
    /**
     * Holds only thumbnails that have already been through createBubbleBitmap, keyed by their
     * file:/ url, so a cache hit needs no further work.
     */
    private MemoryCache memoryCache;
    /**
     * Gets one entry per successful load that goes into memoryCache. If two loads of the same url
     * finish, the url is added twice.
     */
    private List<String> cachedUrls = new ArrayList<>();
    private View.OnTouchListener touchListener;

    /**
     * Fills the right-hand bubble of a message the current user sent. commType 11 shows a question
     * with up to four answers. commType 7 shows a game, blog or card view chosen from userExt.
     * Every other message falls back to emoji text. The state badge is set last, whichever content
     * branch ran.
     */
    private void bindSentMessage(MessageViewHolder holder, ChatMessage message) {
        // The holder is recycled from whatever row scrolled off screen, so the tip, extra and
        // loading views are cleared first; without this, an earlier message's tip or spinner would
        // show on this row.
        holder.tipLayout.setVisibility(View.GONE);
        holder.tipText.setText("");
        holder.extraLayout.setVisibility(View.GONE);
        holder.titleText.setText("");
        holder.subtitleText.setText("");
        holder.detailText.setText("");
        holder.loadingView.setVisibility(View.GONE);
        holder.loadingView.clearAnimation();
        holder.sentTextView.setVisibility(View.VISIBLE);

        holder.sentTextView.setBackgroundResource(R.drawable.text_mesage_right_bg);

        // 问答
        if (message.getCommType() == 11) {
            if(!StringUtils.isEmpty(message.getBody())){
                holder.answerLayout.setVisibility(View.VISIBLE);

                // New params are copied from the current ones, then right-aligned with a 20 px top
                // margin and a 170 px right margin. These are raw pixels, not dp.
                LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(holder.answerLayout.getLayoutParams());
                linearParams1.gravity = Gravity.RIGHT;
                linearParams1.setMargins(0, 20, 170, 0);
                holder.answerLayout.setLayoutParams(linearParams1);
                // The answer area and all four answer slots are hidden again here. The loop below
                // shows only the slots that have answers, so a question with two answers never
                // shows the third or fourth slot left over from an earlier row.
                holder.answerLayout.setVisibility(View.GONE);
                holder.firstAnswerText.setVisibility(View.GONE);
                holder.secondAnswerText.setVisibility(View.GONE);
                holder.thirdAnswerText.setVisibility(View.GONE);
                holder.fourthAnswerText.setVisibility(View.GONE);
                ServerDataParser serverDataParser = new ServerDataParser();
                // The body is parsed as question data, and the result is read for the superscript,
                // the question text and the answers.
                QuestionMessageEntity questionMessageEntity = serverDataParser.parseQuestionMessage(message.getBody());
                bindQuestionButtons(holder, message, questionMessageEntity);

                // Only one superscript is chosen, in this order: userExt type "4" first, then a
                // "free" question, then a "charge" question. If none applies, the superscript is
                // hidden.
                if (message.getUserExt() != null && CommonHelper.isUserExtType(message, "4")) {
                    holder.superscriptView.setVisibility(View.VISIBLE);
                    holder.superscriptView.setBackgroundResource(R.drawable.jl_chat_common_superscript);
                } else if ("free".equals(questionMessageEntity.getType())) {
                    holder.superscriptView.setVisibility(View.VISIBLE);
                    holder.superscriptView.setBackgroundResource(R.drawable.ms_chat_common_superscript);
                } else if ("charge".equals(questionMessageEntity.getType())) {
                    holder.superscriptView.setBackgroundResource(R.drawable.ms_chat_private_superscript_01);
                    holder.superscriptView.setVisibility(View.VISIBLE);
                } else {
                    holder.superscriptView.setVisibility(View.GONE);
                }

                if (questionMessageEntity.getQuestion()!=null) {
                    // This follows the same steps as the other text binds: get the DefaultFace
                    // config, run buildFaceParams with DefaultGifFace, then call setEmojiText with
                    // the message id.
                    FaceUtil.FaceConfig faceConfig = getFaceUtil(FaceUtil.FaceType.DefaultFace);
                    buildFaceParams(FaceUtil.FaceType.DefaultGifFace);
                    faceView.setEmojiText(message.getMsgID(), holder.sentTextView, questionMessageEntity.getQuestion().getQcontent(), faceConfig, true);
                }
                // Question text uses the stock LinkMovementMethod, while plain text rows use
                // ChatLinkMovementMethod.
                holder.sentTextView.setMovementMethod(LinkMovementMethod.getInstance());

                // getAnswer() must not return null here, because its size is read with no check.
                if(questionMessageEntity.getAnswer().size()>0){
                    holder.answerLayout.setVisibility(View.VISIBLE);
                    // Only indices 0 to 3 have a slot. With five answers, the fifth (index 4)
                    // matches no branch and is not shown.
                    for(int i=0;i<questionMessageEntity.getAnswer().size();i++){
                        if(i==0){
                            holder.firstAnswerText.setVisibility(View.VISIBLE);
                            holder.firstAnswerText.setText(((AnswerEntity) questionMessageEntity.getAnswer().get(0)).getAcontent());
                        }else if(i==1){
                            holder.secondAnswerText.setVisibility(View.VISIBLE);
                            holder.secondAnswerText.setText(((AnswerEntity) questionMessageEntity.getAnswer().get(1)).getAcontent());
                        }else if(i==2){
                            holder.thirdAnswerText.setVisibility(View.VISIBLE);
                            holder.thirdAnswerText.setText(((AnswerEntity) questionMessageEntity.getAnswer().get(2)).getAcontent());
                        }else if(i==3){
                            holder.fourthAnswerText.setVisibility(View.VISIBLE);
                            holder.fourthAnswerText.setText(((AnswerEntity) questionMessageEntity.getAnswer().get(3)).getAcontent());
                        }
                    }
                }
            }
        } else {
            // A non-question message must hide the answer area, because a recycled holder may
            // still show one from an earlier question row.
            holder.answerLayout.setVisibility(View.GONE);
            if (message.getCommType() == 7) {
                if (message.getUserExt() != null) {
                    // A game animation needs getGame() to be non-null and a game type of "1" or
                    // "2". It then replaces the text bubble completely.
                    if (message.getUserExt().getGame() != null && (CommonHelper.isGameTypeEqual(message, "1") || CommonHelper.isGameTypeEqual(message, "2"))) {
                        holder.sentTextView.setVisibility(View.GONE);
                        holder.gameView.setVisibility(View.VISIBLE);
                        playInteractiveAnimation(message, holder.gameView);
                    } else if (CommonHelper.isUserExtType(message, "1")) {
                        holder.sentTextView.setVisibility(View.GONE);
                        holder.cardView.setVisibility(View.GONE);
                        holder.blogView.setVisibility(View.VISIBLE);
                        if (message.getUserExt().getBlog() != null) {
                            holder.blogView.bindMessage(message);
                        }
                    } else if (CommonHelper.isUserExtType(message, "3") || CommonHelper.isUserExtType(message, "2")) {
                        holder.sentTextView.setVisibility(View.GONE);
                        holder.blogView.setVisibility(View.GONE);
                        holder.cardView.setVisibility(View.VISIBLE);
                        holder.cardView.bindMessage(message);
                    } else {
                        // Any ext type not matched above is shown as text, and so is a commType 7
                        // message with no userExt.
                        bindPlainTextMessage(holder, message);
                    }
                } else {
                    bindPlainTextMessage(holder, message);
                }
            } else {
                bindPlainTextMessage(holder, message);
            }
        }

        // The badge depends on the state code. States 0 and 1 show the spinning sending view.
        // State 2 shows "送达" (delivered). State 4 shows "重发" (resend). Any other state only stops
        // the spinner.
        if (message.getState() == 0 || message.getState() == 1) {
            holder.sendingView.setVisibility(View.VISIBLE);
            // The wait animation is loaded again on each bind and started on the sending view.
            holder.sendingView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
        } else if (message.getState() == 2) {
            holder.sendingView.setVisibility(View.GONE);
            holder.sendingView.clearAnimation();
            // The spinner is cleared before the badge is set, so a row that moves from sending to
            // delivered stops spinning.
            holder.sendStateText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.sendStateText.setText("送达");
        } else if (message.getState() == 4) {
            holder.sendingView.setVisibility(View.GONE);
            holder.sendingView.clearAnimation();
            holder.sendStateText.setVisibility(View.VISIBLE);
            holder.sendStateText.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.sendStateText.setText("重发");
        } else {
            holder.sendingView.setVisibility(View.GONE);
            holder.sendingView.clearAnimation();
        }
    }

    /**
     * Fills a video row. A local thumbnail is loaded only when the message has a local file name.
     * The progress bar, badge, or "destroyed" notice is then chosen from the state.
     */
    private void bindVideoMessage2(final MessageViewHolder holder, final ChatMessage message) {
        holder.tipLayout.setVisibility(View.GONE);
        holder.tipText.setText("");
        holder.extraLayout.setVisibility(View.GONE);
        holder.titleText.setText("");
        holder.subtitleText.setText("");
        holder.detailText.setText("");
        holder.loadingView.setVisibility(View.GONE);
        holder.loadingView.clearAnimation();
        holder.videoThumbView.setVisibility(View.VISIBLE);
        holder.videoPlayView.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(message.getLocalFileName())) {
            // The thumbnail path joins the message id with a fixed suffix. For id "42" it gives
            // file:/ plus the cacheDir path plus "/42localSmallVideo.bmp".
            String imageUrl = new StringBuilder("file:/").append(Uri.parse(FileUtil.cacheDir + "/" + message.getMsgID() + "localSmallVideo.bmp").toString()).toString();
            // On a cache hit the stored bubble bitmap is used directly, so ImageLoader and
            // createBubbleBitmap are skipped.
            if (memoryCache.get(imageUrl) != null) {
                Bitmap bitmap = memoryCache.get(imageUrl);
                holder.videoThumbView.setImageBitmap(bitmap);
            } else {
                // The listener sets the bitmap on the holder's view itself instead of letting
                // ImageLoader bind a view, because each result must first go through
                // createBubbleBitmap.
                ImageLoader.getInstance().loadImage(imageUrl, displayOptions, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String arg0, View arg1) {
                                // The default bitmap is shown in bubble shape while loading, so
                                // the row never shows the previous row's thumbnail.
                                holder.videoThumbView.setImageBitmap(createBubbleBitmap(
                                        defaultBitmap2, 2, false, true));
                            }

                            @Override
                            public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                holder.videoThumbView.setImageBitmap(createBubbleBitmap(
                                        defaultBitmap2, 2, false, true));
                            }

                            @Override
                            public void onLoadingComplete(String url, View arg1,
                                                          Bitmap loadedImage) {
                                // Only a real loaded image is cached. A placeholder is never
                                // stored, so the next bind tries the load again.
                                if (loadedImage != null) {
                                    Bitmap bitmap = createBubbleBitmap(
                                            loadedImage, 2, false, true);
                                    holder.videoThumbView.setImageBitmap(bitmap);
                                    memoryCache.put(imageUrl, bitmap);
                                    cachedUrls.add(imageUrl);
                                } else {
                                    holder.videoThumbView.setImageBitmap(createBubbleBitmap(
                                            defaultBitmap2, 2, false, true));
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String arg0, View arg1) {

                            }

                        }

                );

            }
        }
        // While sending (states 0 and 1) the play icon is replaced by a progress bar fed from
        // getPace(). A pace of "0" is shown as 1, so the bar is never empty; "35" is shown as 35.
        if (message.getState() == 0 || message.getState() == 1) {
            holder.videoSendingView.setVisibility(View.GONE);
            holder.videoSendingView.clearAnimation();
            holder.videoPlayView.setVisibility(View.GONE);
            holder.videoProgressBar.setVisibility(View.VISIBLE);
            holder.videoProgressBar.setProgress(StringUtils.toInt(message.getPace())!=0?StringUtils.toInt(message.getPace()):1);
        } else if (message.getState() == 1) {
            holder.videoSendingView.setVisibility(View.GONE);
            holder.videoSendingView.clearAnimation();
        } else if (message.getState() == 2) {
            holder.videoSendingView.setVisibility(View.GONE);
            holder.videoSendingView.clearAnimation();
            holder.videoStateText.setBackgroundResource(R.drawable.ms_ltq_sd);
            holder.videoStateText.setText("送达");
        } else if (message.getState() == 4) {
            holder.videoSendingView.setVisibility(View.GONE);
            holder.videoSendingView.clearAnimation();
            holder.videoStateText.setVisibility(View.VISIBLE);
            holder.videoStateText.setBackgroundResource(R.drawable.ms_ltq_cf);
            holder.videoStateText.setText("重发");
        } else if (message.getState() == 6) {
            holder.videoThumbView.setVisibility(View.GONE);
            holder.videoPlayView.setVisibility(View.GONE);
            holder.videoDestroyedText.setVisibility(View.VISIBLE);
            holder.videoDestroyedText.setText("对方已销毁");
            Drawable drawable = context.getResources().getDrawable(R.drawable.ms_private_img_icon);
            // setCompoundDrawables draws each drawable within its own bounds, so the bounds are
            // set to the intrinsic size first; without them the icon would have no size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            holder.videoDestroyedText.setCompoundDrawables(drawable, null, null, null);
        } else {
            holder.videoSendingView.setVisibility(View.GONE);
            holder.videoSendingView.clearAnimation();
        }
    }




    /**
     * Fills contentTextView whether the body is empty or not, using the same face config steps as
     * the sent bubble.
     */
    private void bindTextMessage(MessageViewHolder holder, ChatMessage message) {
        FaceUtil.FaceConfig faceConfig = getFaceUtil(FaceUtil.FaceType.DefaultFace);
        buildFaceParams(FaceUtil.FaceType.DefaultGifFace);
        faceView.setEmojiText(message.getMsgID(), holder.contentTextView, message.getBody(), faceConfig, true);
        holder.contentTextView.setMovementMethod(ChatLinkMovementMethod.getInstance());
    }
    /**
     * Used for sent bubbles. It does nothing when the body is empty, so setEmojiText only runs on
     * text that exists.
     */
    private void bindPlainTextMessage(MessageViewHolder holder, ChatMessage message) {
        if (!StringUtils.isEmpty(message.getBody())) {
            FaceUtil.FaceConfig faceConfig = getFaceUtil(FaceUtil.FaceType.DefaultFace);
            buildFaceParams(FaceUtil.FaceType.DefaultGifFace);
            faceView.setEmojiText(message.getMsgID(), holder.sentTextView, message.getBody(), faceConfig, true);
            holder.sentTextView.setMovementMethod(ChatLinkMovementMethod.getInstance());
        }
    }
    @Override
    public int getCount() {
        // The row count always equals the message list size, so every call to get(pos) from the
        // list view stays in range.
        return messages.size();
    }

    @Override
    public Object getItem(int pos) {
        return messages.get(pos);
    }

    /**
     * The first check that matches decides the type, so the order of these tests matters. A
     * self-sent message that passes only the gift check returns 13, and a received one returns 12.
     * Types 3, 10 and 11 do not depend on the sender.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessage message = messages.get(position);
        if (GiftCheckHelper.isColorBallMessage(message)) {
            return isSelfMessage(message) ? 2 : 1;
        } else if (GiftCheckHelper.isSkinGiftMessage(message)) {
            return isSelfMessage(message) ? 5 : 4;
        } else if (message != null && message.getCommType() == 7 && message.getUserExt() != null && "6".equals(AppHelper.nullToEmpty(message.getUserExt().getType()))) {
            return 3;
        } else if (GiftCheckHelper.isRedPacketSendMessage(message)) {
            return isSelfMessage(message) ? 7 : 6;
        } else if (GiftCheckHelper.isOpenVipMessage(message)) {
            return isSelfMessage(message) ? 9 : 8;
        } else if (GiftCheckHelper.isRedPacketHintMessage(message)) {
            return 10;
        } else if (GiftCheckHelper.isEmojiMessage(message)) {
            return 11;
        } else if (GiftCheckHelper.isGiftMessage(message)) {
            return isSelfMessage(message) ? 13 : 12;
        } else if (GiftCheckHelper.isPinkDiamondUpgradeMessage(message)) {
            return isSelfMessage(message) ? 15 : 14;
        } else if (GiftCheckHelper.isPinkDiamondRenewMessage(message)) {
            return isSelfMessage(message) ? 17 : 16;
        } else if (GiftCheckHelper.isPinkDiamondRechargeMessage(message)) {
            return isSelfMessage(message) ? 19 : 18;
        } else {
            // 0 is the fallback for every message that no test above matches.
            return 0;
        }
    }


    /**
     * A span that acts only when the clicked view's id is retract or tv_retract. That view's tag
     * must hold the ChatMessage, which is passed to actionCallback as event 13 under the key
     * "chatMessage".
     */
    private class RetractSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View view) {
            switch (view.getId()) {
                case R.id.retract:
                case R.id.tv_retract:
                    HashMap<String, Object> map = CommonHelper.mapOfMessage("chatMessage",
                            (ChatMessage) view.getTag());
                    actionCallback.onEvent(13, map);
                    // avoidHintColor runs after the callback, on the same view that was clicked.
                    avoidHintColor(view);
                    break;
                default:
                    break;
            }
        }

        /**
         * This override is left empty so the span skips ClickableSpan's default styling and keeps
         * the TextView's own color, with no link color and no underline.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
        }
    }

}
