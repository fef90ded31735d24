/*
 * Backs a chat ListView: it keeps the playback state of one voice row, formats message times,
 * finds messages by ID, and draws image messages into bubble-shaped bitmaps. During audio
 * playback, updateVoiceProgress is called again and again. Each call writes into the waveView and
 * progressbar that belong to the row at selectedPosition in getMessages(). DownloadTask fetches
 * voice and video bodies off the main thread, then writes the final message state through
 * getChatDao() and refreshes the list. createBubbleBitmap resizes a picture, partly through
 * scaleBitmap, and clips it to a left or right bubble drawable. RetractSpan and the view holders
 * link row widgets back to actionCallback events.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.FoldingView;
import com.obdario.chat.view.MessageBlogView;
import com.obdario.chat.view.MessageCardView;
import com.obdario.chat.view.MessageRedPacketView;
import com.obdario.chat.view.RoundImageView;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifImage;
import com.obdario.chat.view.gif.GifView;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.network.api.ApiRequestFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.tools.SharePreferenceHelp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

    /**
     * A single FaceParams, created lazily by getFaceUtil and reused on every later call, so each
     * caller gets the same instance with its settings changed.
     */
    private FaceUtil.FaceParams cloneUtil;
    /**
     * Wave view of the row that is playing now; updateVoiceProgress reads it and changes nothing
     * while it is null.
     */
    public DrawWaverView waveView;
    public RoundProgressBar progressbar;
    private Gson gson = new Gson();
    private int defaultSize = 180;
    private DisplayImageOptions displayImageOptions = null;
    /**
     * Index into getMessages() of the row being played; -1 means no row, and updateVoiceProgress
     * does nothing in that case.
     */
    public int selectedPosition = -1;
    /**
     * Despite its name, it holds the last playback percentage worked out by updateVoiceProgress,
     * not a time.
     */
    public long lastRefreshTime = 0;
    /**
     * Read once, when the adapter is created, from the shared preference key "userid".
     */
    private String userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    /**
     * Animations started for rows; stopAnimation removes an entry when it releases that animation.
     */
    public List<GifImage> animationDrawables = new ArrayList<>();
    Context context;
    ChatPanelCallback actionCallback;
    private ListView listView;

    /**
     * 更新音频播放的进度覆盖动画
     *
     * @param currentTime 已经播放的毫秒数
     * @param dbLevel     声音大小的dB值
     */
    public void updateVoiceProgress(long currentTime, float dbLevel) {
        // 进度条
        if (waveView != null && selectedPosition != -1 && selectedPosition < getMessages().size()) {
            // Adding phaseStep on every call is what makes the wave appear to scroll. How fast it
            // scrolls depends on how often this method is called.
            waveView.phase += waveView.phaseStep;

            // Maps the dB value onto a fraction of the amplitude, so a level of 50 gives 0.5.
            waveView.amplitude = dbLevel / 100f;
            waveView.invalidate();

            AppLogs.log(5, "xiaoming",
                    "xls timeLength:" + currentTime);
            AppLogs.log(5, "xiaoming", "xls volume:" + dbLevel);

            long duration = getMessages().get(selectedPosition).getFileLength();
            // Percentage played. For example, currentTime 3000 against a duration of 12000 gives
            // 0.25 × 100 = 25. The value is cut to an int before it is stored.
            lastRefreshTime = (int) ((currentTime * (1.0) / (duration * 1.0)) * 100);

            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();
            // ListView reuses row views, so progressbar may belong to a row that is off screen.
            // The bar is only updated while the selected position lies between the first and last
            // visible positions.
            if (selectedPosition >= firstVisiblePosition
                    && selectedPosition <= lastVisiblePosition) {
                progressbar.setProgress((int)lastRefreshTime);
            }
        }
    }

    /** 检查是否需要显示上方时间 */
    public boolean isNeedShowTopTime(int position, int lastItemPosition) {
        if (position == 0) {
            return true;
        } else {
            ChatMessage chatMessage = (ChatMessage) getItem(position);
            ChatMessage chatMessage_lastItem = (ChatMessage) getItem(lastItemPosition);

            if (chatMessage != null && chatMessage_lastItem != null) {
                long currentTime = chatMessage.getCreateTime();
                long lastItemTime = chatMessage_lastItem.getCreateTime();
                if (currentTime > 0 && lastItemTime > 0) {
                    // 5 × 60 × 1000 = 300000 ms. A previous time of 1000000 and a current time of
                    // 1300000 meet the >= test exactly, so the header is shown.
                    long gap = 5 * 60 * 1000L;
                    if (currentTime >= lastItemTime + gap) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Linear search over getMessages() that skips messages with a null ID. When no message
     * matches, it returns a new empty ChatMessage instead of null, so callers cannot use null to
     * detect a miss.
     */
    public ChatMessage findChatMessage(String msgID) {
        for (ChatMessage chatMessage : getMessages()) {
            if (chatMessage.getMsgID() != null && chatMessage.getMsgID().equals(msgID)) {
                return chatMessage;
            }
        }
        return new ChatMessage();
    }

    /** 获取时间 */
    private String getTimeString(long time) {
        // Chooses the format by comparing only the month and the day of the month with the current
        // time.
        Date today = new Date(time);
        Date now = new Date(System.currentTimeMillis());
        // Same month and same day, or a later day: only HH:mm is shown.
        if (now.getMonth() == today.getMonth()
                && now.getDate() - today.getDate() <= 0) {
            return timeFormat.format(today);
        } else if (now.getMonth() == today.getMonth()
                && now.getDate() - today.getDate() == 1) {
            // Exactly one day earlier in the same month: the text "昨天" is put in front of HH:mm.
            return "昨天" + timeFormat.format(today);
        } else if (now.getMonth() == today.getMonth()
                && now.getDate() - today.getDate() == 2) {
            // This branch and the final else both give MM-dd, so a gap of two days shows the same
            // as an older date.
            return dateFormat.format(today);
        } else {
            return dateFormat.format(today);
        }
    }

    /**
     * 停止并释放动画
     */
    private void stopAnimation(AnimationDrawable animationDrawable) {

        // A null argument is ignored.
        if (animationDrawable != null) {
            animationDrawable.stop();

            // Recycles the bitmap of every frame and clears each frame's callback. After this, the
            // frames cannot be drawn again, so the animation must not be started a second time.
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                Drawable frame = animationDrawable.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                frame.setCallback(null);
            }

            // Takes the animation out of the adapter's list so the list no longer holds the
            // released frames.
            this.animationDrawables.remove(animationDrawable);
            animationDrawable.setCallback(null);
        }
    }

    /**
     * Sets the face type on the shared FaceParams and returns it. Only DefaultFace resets the
     * size, to 10sp square, so other types keep whatever size an earlier call left.
     */
    private FaceUtil.FaceParams getFaceUtil(FaceUtil.FaceType type) {

        if (cloneUtil == null) {
            cloneUtil = new FaceUtil.FaceParams(false, true);
        }
        cloneUtil.setFaceType(type, true);

        if (type == FaceUtil.FaceType.DefaultFace) { // 默认表情
            cloneUtil.setFaceSize(DensityUtil.sp2px(context, 10.0F), DensityUtil.sp2px(context, 10.0F));
        }

        return cloneUtil;
    }

    /**
     * 绘制气泡图片
     *
     * @param bitmap     待处理位图
     * @param type       为1时用左侧气泡，为2时用右侧气泡
     * @param isSelected 是否模糊处理
     * @param setSize    是否更改原有的图片大小
     * @return Bitmap
     */
    private Bitmap createBubbleBitmap(Bitmap bitmap, int type,
                                      boolean isSelected, boolean setSize) {

        // In the setSize case, maxWidth caps the height of tall images and minWidth caps the width
        // of wide ones.
        int maxWidth;
        int minWidth;
        if (setSize) { // 重新设置图片显示的大小
            maxWidth = 375;
            minWidth = 500;
        } else {
            maxWidth = DensityUtil.dip2px(context, 165.0F);
            minWidth = DensityUtil.dip2px(context, 165.0F);
        }

        // One side is more than three times the other. For example, 400×1500 fails 400 × 3 = 1200
        // < 1500. Such images are stretched to a fixed 60×180 or 180×60 dp box, so their aspect
        // ratio is not kept.
        if (bitmap.getWidth() * 3 < bitmap.getHeight()
                || bitmap.getHeight() * 3 < bitmap.getWidth()) {
            int expectedHeight;
            int expectedWidth;

            if (bitmap.getWidth() > bitmap.getHeight()) {
                expectedHeight = DensityUtil.dip2px(context, 60.0F);
                expectedWidth = DensityUtil.dip2px(context, 180.0F);
            } else {
                expectedHeight = DensityUtil.dip2px(context, 180.0F);
                expectedWidth = DensityUtil.dip2px(context, 60.0F);
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            // Each axis is scaled on its own, which is what forces the box size above.
            float scaleWidth = ((float) expectedWidth / width);
            float scaleHeight = ((float) expectedHeight / height);
            matrix.postScale(scaleWidth, scaleHeight);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                    true);
        } else {
            // Non-square images are scaled down evenly only when their longer side is over its
            // limit. For example, with setSize, 300×600 has 600 > 375, so it scales by 0.625 to
            // about 188×375.
            if (bitmap.getHeight() != bitmap.getWidth()) {
                if (bitmap.getHeight() > bitmap.getWidth()
                        && bitmap.getHeight() > maxWidth) {
                    bitmap = this.scaleBitmap(bitmap, maxWidth
                            / (float) bitmap.getHeight(), maxWidth
                            / (float) bitmap.getHeight());
                }

                // This check reads the size after any scaling above, so an image that was already
                // scaled is not scaled a second time.
                if (bitmap.getWidth() > bitmap.getHeight()
                        && bitmap.getWidth() > minWidth) {
                    bitmap = this.scaleBitmap(bitmap, minWidth
                            / (float) bitmap.getWidth(), minWidth
                            / (float) bitmap.getWidth());
                }
            } else if (bitmap.getHeight() > maxWidth
                    && bitmap.getWidth() > minWidth) {
                bitmap = this.scaleBitmap(bitmap, minWidth
                        / (float) bitmap.getWidth(), minWidth
                        / (float) bitmap.getWidth());
            }
        }

        // Blurs with radius 24 and then paints a mostly opaque black layer over the whole image.
        if (isSelected) { // 模糊处理
            bitmap = BitmapUtils.blur(bitmap, 24);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#cf000000"));
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        }

        // A blank ARGB canvas the same size as the image; the bubble and the picture are drawn
        // onto it.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        AppLogs.log(5, "Alex", output == null ? "" : "createBitmap size:" + (output.getByteCount() / 1024));
        Drawable drawable = null;
        if (type == 1) {
            drawable = context.getResources().getDrawable(
                    R.drawable.ms_chat_bubbles_left_normal);
        }

        if (type == 2) {
            drawable = context.getResources().getDrawable(
                    R.drawable.ms_chat_bubbles_right_normal);
        }

        // The bubble drawable is drawn first, so its alpha becomes the mask.
        Canvas canvas = new Canvas(output);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(canvas);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_ATOP draws the picture only where the bubble is already opaque, which cuts the image
        // into the bubble shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }

    /** 图片按比例缩放图片 */
    private Bitmap scaleBitmap(Bitmap origin, float widthFactor, float heightFactor) {
        AppLogs.log(5, "xiaoming", "bitmap.getWidth() " + origin.getWidth());
        AppLogs.log(5, "xiaoming", "bitmap.getHeight() " + origin.getHeight());
        AppLogs.log(5, "xiaoming", "bitmap.widthFactor " + widthFactor);
        AppLogs.log(5, "xiaoming", "bitmap.widthFactor " + heightFactor);

        Matrix matrix = new Matrix();
        matrix.postScale(widthFactor, heightFactor);
        if (origin.getWidth() > 0 && origin.getHeight() > 0) {
            origin = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
                    origin.getHeight(), matrix, true);
        }
        return origin;
    }

    /** 下载语音或视频文件，并把结果写回数据库 */
    class DownloadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... arg0) {

            // Only the first element of the array is used.
            ChatMessage chatMessage = ((ChatMessage[]) arg0)[0];
            if (chatMessage != null && !StringUtils.isEmpty(chatMessage.getBody())) {
                // The download URL is built from the message body, which holds the media
                // reference.
                String url = ApiRequestFactory.getUrlForMid(chatMessage.getBody(), "1");
                com.obdario.common.util.httpnew afinal = new com.obdario.common.util.httpnew(url,
                        new DownloadCallback(this, chatMessage), false);

                // Voice messages (commType 2) are saved as <msgID>.amr and video messages
                // (commType 10) as <msgID>.mp4 in the download folder. No save path is set for any
                // other commType.
                if (chatMessage.getCommType() == 2) {
                    afinal.setSavePath(FileUtil.downloadDir + "/" + chatMessage.getMsgID() + ".amr");
                }

                if (chatMessage.getCommType() == 10) {
                    afinal.setSavePath(FileUtil.downloadDir + "/" + chatMessage.getMsgID() + ".mp4");
                }
                afinal.start();
            }
            // The same message object is returned so that onPostExecute can read its state on the
            // UI thread.
            return chatMessage;
        }

        @Override
        protected void onProgressUpdate(Object... progress) {

            Integer[] values = (Integer[]) progress;
            System.out.println(values[0]);
        }

        @Override
        protected void onPostExecute(Object result) {

            ChatMessage chatMessage = (ChatMessage) result;
            if (chatMessage != null) {
                if (chatMessage.getState() == 4) {
                    getChatDao().updateState(chatMessage.getMsgID(), 4);
                    notifyDataSetChanged();
                } else if (chatMessage.getState() == 5) {
                    getChatDao().updateStateAndPath(chatMessage.getMsgID(), 5, chatMessage.getLocalFileName());
                    notifyDataSetChanged();
                }
            }
        }
    }

    private View.OnTouchListener downTouchListener;

    /**
     * The row position is used as the item ID.
     */
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * BaseAdapter requires getItemViewType to return a value from 0 to 19 for this count to hold.
     */
    @Override
    public int getViewTypeCount() {
        return 20;
    }

    /**
     * Caches the widgets of one recycled row so getView does not have to look them up again. Which
     * fields are filled depends on the row layout.
     */
    public class MessageViewHolder {
        private MessageBlogView blogViewLeft;
        private MessageBlogView blogViewRight;
        private MessageCardView cardViewLeft;
        private MessageCardView cardViewRight;
        private MessageRedPacketView redPacketViewLeft;
        private MessageRedPacketView redPacketViewRight;
        private LinearLayout contentLayout;
        private RoundImageView roundAvatar;
        private TextView nameText;
        private TextView timeText;
        private FoldingView foldingView;
        RoundProgressBar progressBar;
        private ImageView headImage;
        private ImageView sendStateIcon;
        private TextView contentText;
        private TextView durationText;
        private TextView sizeText;
        private TextView tipText;
        private TextView statusText;
        private TextView readStateText;
        private ImageView voiceIcon;
        DrawWaverView waveView;
        private ImageView imageCover;
        private RelativeLayout bubbleLayout;
        private Button confirmButton;
        private TextView titleText;
        private RelativeLayout leftBubbleLayout;
        private RelativeLayout rightBubbleLayout;
        private Button cancelButton;
        private TextView firstLineText;
        private TextView secondLineText;
        private TextView thirdLineText;
        private GifView gifView;
        private GifImage gifDrawable;
        private FrameLayout mediaContainer;
        private ImageView previewIcon;
        private RensaVioEmojiTextView contentEmojiText;
        private ImageView playbackIcon;
        private FrameLayout videoContainer;
        private ImageView videoPreviewIcon;
        private RensaVioEmojiTextView quoteEmojiText;
        private ImageView linkIcon;
        private RelativeLayout imageBubbleLayout;
        private ImageView shareIcon;
        private TextView remarkText;
        private LinearLayout cardContainer;
        private ImageView cardIcon;
        private TextView cardTitleText;
        private RelativeLayout redPacketLayout;
        private TextView replyText;
        private TextView fourthLineText;
        private ImageView cancelIcon;
        private ImageView downloadIcon;
        private ImageView warningIcon;
        private TextView infoText;
        private LinearLayout giftLayout;
        private ImageView giftIcon;
        private TextView giftNameText;
        private TextView giftCountText;
        private ImageView emojiIcon;
        private TextView infoSecondaryText;
        private TextView buttonText;
        private ImageView downloadStateIcon;
        private ImageView uploadStateIcon;
        private ImageView sendStatusIcon;
        private TextView countdownText;
        private ImageView voiceStateIcon;
        private ImageView locationIcon;
        private ImageView mapImage;
        private ImageView videoCover;
        private RoundProgressBar sendProgress;
        private TextView locationText;
        private TextView locationDetailText;
        private RensaVioEmojiTextView messageEmojiText;
        private TextView timestampText;
        private LinearLayout actionLayout;
        private Button agreeButton;
        private Button refuseButton;
        private Button acceptButton;
        private Button rejectButton;
        private ImageView callIcon;
        private ImageView videoCallIcon;
        private ImageView fileIcon;
        public ImageView leftStatusIcon;
        public ImageView headIcon;
        public ImageView rightStatusIcon;
        private LinearLayout footerLayout;
        private ImageView footerIcon;
        private TextView footerText;
        private LinearLayout tipsLayout;
        private ImageView tipsIcon;
        private TextView tipsText;
        private LinearLayout noticeLayout;
        private ImageView noticeIcon;
        private TextView noticeText;
        private LinearLayout quoteLayout;
        private LinearLayout bodyLayout;
        private ConstraintLayout gameLayout;
        private TextView quoteNameText;
        private RensaVioEmojiTextView quoteContentText;
        private RensaVioEmojiTextView replyContentText;
        private LinearLayout retractLayout;
        private ConstraintLayout luckyLayout;
        private TextView retractText;
        private ImageView giftImage;
        private TextView giftText;
        private RensaVioEmojiTextView leftEmojiText;
        private RensaVioEmojiTextView rightEmojiText;
        private TextView translateText;
        private TextView readText;
    }

    public class GameViewHolder {

        private TextView contentText;

        private ImageView headImage;
        private ImageView gameImage;

        private ConstraintLayout winnerLayout;
        private ImageView winnerHead;
        private TextView gameName;
        private TextView gameFail;
        private TextView gameTime;

        private TextView buttonLeft;
        private TextView buttonRight;
        private TextView buttonCenter;

        private LinearLayout messageTips;
        private ImageView messageTipsIcon;
        private TextView messageTipsText;

        private TextView readState;
        private ImageView progressIcon;

        /**
         * Looks up the shared game widgets. Layout type 1 also binds the tip views, and any other
         * type binds the read-state and progress views, so the fields of the other branch stay
         * null.
         */
        public GameViewHolder(View view, int type) {
            contentText = (TextView) view.findViewById(R.id.text);
            headImage = (ImageView) view.findViewById(R.id.head_image);
            gameImage = (ImageView) view.findViewById(R.id.game_image);
            winnerLayout = (ConstraintLayout) view.findViewById(R.id.game_winner_layout);
            winnerHead = (ImageView) view.findViewById(R.id.game_winner_head);
            gameName = (TextView) view.findViewById(R.id.game_name);
            gameFail = (TextView) view.findViewById(R.id.game_fail);
            gameTime = (TextView) view.findViewById(R.id.game_time);
            buttonLeft = (TextView) view.findViewById(R.id.game_button_left);
            buttonRight = (TextView) view.findViewById(R.id.game_button_right);
            buttonCenter = (TextView) view.findViewById(R.id.game_button_center);
            if (type == 1) {
                messageTips = (LinearLayout) view.findViewById(R.id.message_tips);
                messageTipsIcon = (ImageView) view.findViewById(R.id.message_tips_icon);
                messageTipsText = (TextView) view.findViewById(R.id.message_tips_text);
            } else {
                readState = (TextView) view.findViewById(R.id.read_state);
                progressIcon = (ImageView) view.findViewById(R.id.progress_icon);
            }
        }
    }

    /**
     * Lets a listener react to an action on a message row, given the item type and this adapter.
     */
    public interface ChatItemListener {

        void onItemAction(ChatMessage msg, int itemType,
                          ChatMessageAdapter adapter);
    }

    /**
     * Clickable text used for the retract action in a message row.
     */
    private class RetractSpan extends ClickableSpan {

        /**
         * Left empty so that the link color and underline that ClickableSpan applies by default
         * are not drawn, and the text keeps its own style.
         */
        @Override public void updateDrawState(@NonNull TextPaint ds){

        }

        @Override public void onClick(@NonNull View widget) {
            int id = widget.getId();
            // Only views with id retract or tv_retract are handled. Their tag must be the row's
            // ChatMessage.
            if (id == R.id.retract || id == R.id.tv_retract) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("chatMessage", (ChatMessage) widget.getTag());
                // Sends event 13 with the message stored under the key "chatMessage".
                actionCallback.onEvent(13, params);
                avoidHintColor(widget);
            }
        }
    }
}
