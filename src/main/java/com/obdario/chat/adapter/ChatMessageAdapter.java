/*
 * Holds the state of a chat list adapter: a linked list of ChatMessage items, image options,
 * caches and many view listeners, plus a static table of bubble drawables keyed by a string and an
 * index. Taps on retract text go through one shared ClickableSpan, which hands the tagged
 * ChatMessage to the ChatPanelCallback with action 13. Three button listeners drop rapid repeat
 * taps and pass the tagged message to dispatchAction with codes 17, 18 and 19. Every click path
 * reads its ChatMessage from the clicked view's tag, so views must be tagged before they can be
 * tapped.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.adapter.holder.BaseChatAdapter;
import com.obdario.chat.callback.MessageSender;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ChatActionHandler;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.chat.view.face.EmojiHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifImage;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.tools.SharePreferenceHelp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends BaseAdapter {
    /**
     * Computed once, when the class loads, from the application context, so
     * ApplicationBase.appContext must already be set by then; the 4dp value is turned into pixels
     * for the current screen density.
     */
    private static int avatarRadius = DensityUtil.dip2px(ApplicationBase.appContext, 4.0f);
    private ListView listView;
    Context context;
    private Gson gson = new Gson();
    private int maxBubbleWidth = 180;
    private int imageRadius = 10;
    private long lastFetchTime;
    UserInfo userInfo = null;
    private List<ChatMessage> messages = new LinkedList();//消息列表
    private ChatMessageDao chatMessageDao;

    DisplayImageOptions displayOptions = null;
    private DisplayImageOptions imageOptions = null;

    /** 当前选中的 */
    public int selectedPosition = -1;
    public boolean multiSelect;

    /** 最后一次刷新时间 */
    public long lastRefreshTime = 0;
    ChatPanelCallback actionCallback;
    private MessageSender chatCallback;
    public ChatItemListener itemListener;
    Map<String, Bitmap> bitmapCache = new HashMap();
    private MemoryCache memoryCache;
    public DrawWaverView waverView;
    private EmojiHelper faceView;
    public RoundProgressBar progressBar;
    private ChatActionHandler chatActionHandler;
    /**
     * The receiver gets the message, an action code and this adapter, so it can act on the list
     * without holding its own reference.
     */
    public interface ChatItemListener{
        void onItemAction(ChatMessage item, int action, ChatMessageAdapter adapter);
    }
    /**
     * Public, static and mutable, so one table is shared by every adapter instance; the outer key
     * is a string and the inner array maps an index to a drawable resource id.
     */
    public static final Map<String, SparseIntArray> bubbleResources = new HashMap<>();

    static {
        // Only the key "0" is filled here, so a lookup under any other key returns null.
        SparseIntArray peerA = new SparseIntArray();
        peerA.put(0, R.drawable.ms_ltq_left);
        peerA.put(1, R.drawable.ms_ltq_right);
        peerA.put(2, R.drawable.text_mesage_left_bg);
        peerA.put(3, R.drawable.text_mesage_right_bg);
        bubbleResources.put("0", peerA);
    }

    /**
     * Read once, when the adapter is built; a later change to the stored "userid" is not seen by
     * this instance.
     */
    private String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");

    /**
     * SimpleDateFormat is not thread-safe, so these per-adapter instances should only be used from
     * one thread.
     */
    private @SuppressLint("SimpleDateFormat") SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
    private List<String> cachedUrls = new ArrayList<>();
    @SuppressLint("UseSparseArrays")
    public List<String> emojiNames = new ArrayList<>();
    public List<GifImage> animationDrawables = new ArrayList<>();

    private FaceUtil.FaceConfig faceParams;
    private FaceUtil.FaceConfig faceHelper;
    private Bitmap defaultBitmap = null;
    private Bitmap defaultBitmap2 = null;
    private int clickedPosition;
    private View.OnClickListener avatarClickListener;
    private View.OnClickListener contentClickListener;
    private View.OnClickListener clickListener;
    private View.OnTouchListener touchListener;
    private View.OnLongClickListener longClickListener;
    private View.OnClickListener bubbleClickListener;
    private View.OnLongClickListener itemLongClickListener;
    private View.OnClickListener statusClickListener;
    private View.OnTouchListener itemTouchListener;

    private class RetractSpan extends ClickableSpan {

        /**
         * The empty body skips the default ClickableSpan styling, so the text gets no underline or
         * link color.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // leaves the span text without link styling
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Only views with the id retract or tv_retract react; taps on any other view do
            // nothing. The view's tag is cast straight to ChatMessage, so a tag of another type
            // throws, and actionCallback must be set first.
            switch (widget.getId()){
                case R.id.retract:
                case R.id.tv_retract:
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("chatMessage", (ChatMessage) widget.getTag());
                    actionCallback.onChatAction(13, param);
                    avoidHintColor(widget);
                    break;
            }
        }
    }


    /**
     * One span is shared by all rows; it keeps no per-row state and reads the message from the
     * tapped view instead.
     */
    RetractSpan retractSpan = new RetractSpan();


    private View.OnClickListener firstActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns early when ClickUtils.isFastClick reports a repeat tap, so one tap
            // dispatches the action only once.
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The instanceof check also rejects a null tag, so an untagged button silently does
            // nothing.
            if(v.getTag() instanceof ChatMessage) {
                ChatMessage item = (ChatMessage) v.getTag();
                dispatchAction(17, item);
            }
        }
    };

    private View.OnClickListener secondActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if(v.getTag() instanceof ChatMessage) {
                ChatMessage item = (ChatMessage) v.getTag();
                dispatchAction(18, item);
            }
        }
    };

    private View.OnClickListener thirdActionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            if(v.getTag() instanceof ChatMessage) {
                ChatMessage item = (ChatMessage) v.getTag();
                dispatchAction(19, item);
            }
        }
    };


    /**
     * Starts empty; get on an absent key returns null, so a missing entry must be handled before
     * use.
     */
    private Map<Integer, BaseChatAdapter> holderMap = new HashMap<>();
    private BaseChatAdapter cachedHolder;

}
