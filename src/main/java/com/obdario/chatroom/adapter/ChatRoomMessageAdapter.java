/*
 * Chat room list adapter that turns each ChatMessage into one row. getItemViewType sorts gift,
 * game and system items into types 1 to 6, odd for received and even for the user's own.
 * getLeftView and getRightView draw those types through the ItemBinder registered for each type.
 * Type 0 takes the older getView path, which hides every part of one shared two-sided layout and
 * then runs at most one bind method chosen by the message's commType. Badges come from the
 * sender's property strings or the memberMap entry, and setMemberMap must be called before any row
 * is drawn. Images load through Universal Image Loader, and bubble bitmaps are cached under
 * side-prefixed keys that recycle2 later evicts.
 */
package com.obdario.chatroom.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.helper.CommonHelper;
import app.common.helper.outline.OutlineHelper;
import app.helper.GiftCheckHelper;

import com.rensavio.android.data.db.dao.room.RoomMessageDao;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.iliaohl.R;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chat.utils.ChatLinkMovementMethod;
import com.obdario.chat.view.face.EmojiHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifAnimationDrawable;
import com.obdario.chat.view.gif.GifDecoder;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.util.AsyncFileDownloader;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.download.DownloadListener;
import com.obdario.common.view.StrokeTextView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.UserExt;
import com.obdario.live.entity.WealthGrade;
import com.obdario.live.utils.AnimationUtil;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.image.config.ImageOptions;
import com.obdario.roomchat.adapter.binder.GameItemBinder;
import com.obdario.roomchat.adapter.binder.GiftItemBinder;
import com.obdario.roomchat.adapter.binder.ItemBinder;
import com.obdario.roomchat.adapter.binder.ItemViewHolder;
import com.obdario.roomchat.adapter.notice.SystemItemBinder;
import com.obdario.parser.ServerDataParser;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天适配器（俱乐部）
 */
public class ChatRoomMessageAdapter extends BaseAdapter {
    /**
     * Backing list, held by reference: setMessages swaps it in without copying, so the caller's
     * later changes show up on the next notifyDataSetChanged. getCount treats null as empty, but
     * getItem, getItemViewType and getView index the list directly, so any position the list view
     * asks for must exist.
     */
    private List<ChatMessage> messages = new ArrayList<>();
    /**
     * The constructor's context, kept for the adapter's lifetime. It is used to inflate rows, read
     * resources and drawables, and start activities from the click handlers.
     */
    Context context;
    private int minBubbleWidth;   // 声音气泡最小宽度
    private int maxBubbleWidth;   // 声音气泡最大宽度
    /** 加载 ImageView 上显示图片的选项 */
    private DisplayImageOptions headerOptions = null;
    /** 加载 ImageView 上显示图片的选项 */
    private DisplayImageOptions pictureOptions = null;
    /** 时间戳转换 */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("");
    /**
     * Day format formatTime uses for anything outside the current month, or more than two days
     * back within it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Receives numbered events from the listeners: 1 for a picture tap, 6 for a tap on the failure
     * badge of a state-4 message, 8 and 10 for a long press and a tap on a left avatar, 9 and 11
     * for gift headers, 12 and 13 for long presses on pictures and text, and 14 for the blind-box
     * tip.
     */
    private ChatPanelCallback callback;
    /**
     * Row position of the last tapped left avatar. mainClickListener writes it right after sending
     * event 10.
     */
    public int clickedPosition;
    /**
     * Decoded picture_default, the source for both placeholder bubbles. recycle2 recycles this
     * bitmap and both bubbles and sets all three to null. After that, loadBubbleImage has no
     * placeholder left to set.
     */
    private Bitmap defaultBitmap    = null;
    private Bitmap bubbleLeftBitmap = null;
    private Bitmap bubbleRightBitmap = null;
    /**
     * Renders message text with emoji and links into the RensaVioEmojiTextView rows. It is set up
     * once in the constructor and released in recycle2.
     */
    private EmojiHelper faceHelper;

    /**
     * Row whose voice message is being downloaded for playback, or -1 when none is.
     * downloadAndPlay sets it, and both download callbacks reset it. The voice binders compare it
     * with their own position to decide whether to show the animated icon.
     */
    public int playingPosition = -1;
    /** 用于播放gif表情 */
    public List<GifAnimationDrawable> gifDrawables = new ArrayList<>();
    /**
     * Memory-cache and disk-cache keys recorded by loadImage and loadBubbleImage. They let
     * recycle2 evict the images this adapter put into the shared loader caches.
     */
    private List<String> cacheKeys = new ArrayList<>();

    /**
     * Universal Image Loader's shared memory cache. Besides the loader's own entries, it holds the
     * finished bubble bitmaps under keys prefixed with left: or right:.
     */
    private MemoryCache memoryCache;

    /**
     * Callback that receives a voice message to play, together with its row and this adapter. It
     * is called from the sound-layout taps and after a voice download succeeds.
     */
    public interface MessageActionListener {
        void onItemAction(ChatMessage msg, int position, ChatRoomMessageAdapter adapter);
    }

    /**
     * Optional. Every call site checks it for null before calling, so leaving it unset only turns
     * voice taps into no-ops.
     */
    public MessageActionListener actionListener;
    /**
     * wealthGrade and charmGrade turn wealth_ and charm_ property strings into badge image urls
     * inside bindRoleInfo.
     */
    private WealthGrade wealthGrade;
    private CharmGrade charmGrade;
    /**
     * Map from medal id to icon url, parsed once in the constructor. bindRoleInfo skips star_
     * properties while this map is null or empty.
     */
    private Map<String, String> iconUrlMap = null;
    /**
     * Set to 16 sp in the constructor. It is used only to measure a text body's width, which
     * decides whether a short message is centered in its bubble.
     */
    private TextPaint textPaint;
    /**
     * Per-room display switches. When set, bindRoleInfo hides each badge whose flag is 0, after
     * the property loop has shown it. When null, no badge is hidden this way.
     */
    private ShowIcon showIcon;

    /**
     * A value of 1 turns on the time label and history line for rows. In bindRoleInfo it also
     * turns on the family badge even when familyMode is not 1. It is set only in the constructor.
     */
    private int timeMode = 0;
    /**
     * A row whose createTime equals this value shows historyLine in time mode.
     */
    private long lastTimeStamp = 0;
    /**
     * Room init data. show_icon gates role badges through hasShowRole, and live_icon and
     * family_icon hold url templates for the live and family grade badges.
     */
    private SendBean sendBean;
    /**
     * Room members keyed by user id, the id the row code cuts from fromUserid. It must be set
     * before rows are drawn, because the binders call memberMap.get without a null check.
     */
    HashMap<String, ChatRoomMember> memberMap;
    int selectedPosition;
    private ArrayList<String> privateChatUserList;
    private int adapterType;

    private int imageRadius = 10; // 缩略图圆角半径
    private int expressImageSize = 180; // 缩略图尺寸

    // 按条目类型缓存的 ViewHolder 工厂
    private Map<Integer, ItemBinder> viewFactoryMap = new HashMap<>();
    // 未注册的类型使用默认工厂，只隐藏内容区
    private ItemBinder defaultViewFactory = new ItemBinder<ItemViewHolder>(callback) {
        @Override public ItemViewHolder createHolder(View itemView, boolean isRight) { return new ItemViewHolder(itemView, isRight, 0); }
        @Override public void bind(ItemViewHolder holder, ChatMessage chatMessage, int position) {
            holder.content.setVisibility(View.GONE);
        }
    };

    /**
     * Returns nothing. Its only effect is the NumberFormatException that Integer.parseInt throws
     * for a non-empty value that is not an integer. So "12" passes, an empty value returns
     * quietly, and "1a" throws to the caller.
     */
    public void validateNumber(String num) {
        if (!StringUtils.isEmpty(num)) {
            Integer.parseInt(num);
        }
    }

    public void setPosition(int position) {
        this.selectedPosition = position;
    }

    /** Users of the room whom the user may chat with in private. */
    public void setPrivateChatUserList(ArrayList<String> privateChatUserList) {
        this.privateChatUserList = privateChatUserList;
    }

    /** Kind of room the rows are drawn for, as the room screen counts it. */
    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    /**
     * Same check as validateNumber: a non-empty string that is not an integer makes
     * Integer.parseInt throw, and anything else returns with no effect.
     */
    public void validateLeftNumber(String num) {
        if (!StringUtils.isEmpty(num)) {
            Integer.parseInt(num);
        }
    }

    /**
     * Draws a received gift, game or system row (types 1, 3 and 5) on item_chat_room_left. The
     * header part (avatar, nickname, badges and time) is filled here, and the bubble is left to
     * the type's ItemBinder. The holder is stored under the layout id as its tag key, which keeps
     * it apart from the untagged legacy ViewHolder. ListView only recycles a view into a row of
     * the same type, so the holder read back was made by this method.
     */
    private View getLeftView(int position, View convertView, int type) {

        View view;
        final ItemViewHolder viewHolder;
        ChatMessage msg = messages.get(position);
        ItemBinder _vf = viewFactoryMap.get(type);
        if (_vf == null) _vf = defaultViewFactory;
        final ItemBinder viewFactory = _vf;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_room_left, null);
            viewHolder = viewFactory.createHolder(view, false);
            view.setTag(R.layout.item_chat_room_left, viewHolder);
        } else {
            view = convertView;
            viewHolder = (ItemViewHolder) view.getTag(R.layout.item_chat_room_left);
        }
        // reset is called before this message's values are set. Anything it clears on a recycled
        // row is cleared before the new values go in.
        viewHolder.reset();
        viewHolder.leftHeadPic.setVisibility(View.VISIBLE);
        viewHolder.leftHeadPic.setOnLongClickListener(mainLongClickListener);
        viewHolder.leftHeadPic.setOnClickListener(mainClickListener);
        // The position tag is what mainClickListener and mainLongClickListener read back as an
        // Integer to send events 10 and 8 for this avatar.
        viewHolder.leftHeadPic.setTag(position);
        // Avatar choice: userExt.avatar when it is non-empty, else the memberMap avatar for the id
        // that CommonHelper.substringLastIndex cuts from fromUserid, else the default square
        // drawable.
        String headurl = ((msg.getUserExt() != null) ? msg.getUserExt().avatar : "");
        if (StringUtils.isNotEmpty(headurl)) {
            loadImage(viewHolder.leftHeadPic, headurl);
        } else {
            String userId = CommonHelper.substringLastIndex(
                    msg.getFromUserid(), "_", 1);
            if (memberMap.get(userId) == null) {
                viewHolder.leftHeadPic
                        .setImageResource(R.drawable.ms_common_def_header_square);
            } else {
                String avatar = memberMap.get(userId).avatar;
                if (memberMap.get(userId) != null
                        && !StringUtils.isEmpty(avatar)) {
                    loadImage(viewHolder.leftHeadPic, avatar);
                } else {
                    viewHolder.leftHeadPic
                            .setImageResource(R.drawable.ms_common_def_header_square);
                }
            }
        }
        viewHolder.leftNickname.setVisibility(View.VISIBLE);
        String userId = CommonHelper.substringLastIndex(msg.getFromUserid(),
                "_", 1);
        ChatRoomMember member = memberMap.get(userId);
        // A showName on the message wins over the member's nickname. With neither, setText is not
        // called here.
        if (!StringUtils.isEmpty(msg.getShowName())) {
            viewHolder.leftNickname.setText(msg.getShowName());
        } else {
            if (member != null)
                viewHolder.leftNickname.setText(member.nickname);
        }

        // Property strings on the message take priority. Only when they are absent are role,
        // gender and age drawn from the memberMap record.
        if (msg.getUserExt() != null && msg.getUserExt().propertys != null) {
            bindRoleInfo(viewHolder.leftAdmin, viewHolder.leftSexAge, viewHolder.leftSex, viewHolder.leftAge, viewHolder.leftFamilyRole, viewHolder.leftWealthCharm, viewHolder.leftNoble, viewHolder.leftMedal, viewHolder.leftVip, viewHolder.leftFamily, viewHolder.leftFamilyGrade, viewHolder.leftFamilyName, msg);
        } else if (member != null) {
            // The role badge needs a non-empty role other than "0" and a true hasShowRole. Roles
            // 15, 10 and 5 select the patriarch, deputy and elders drawables.
            if (!StringUtils.isEmpty(member.role)
                    && !"0".equals(member.role)) {
                if (hasShowRole()) {
                    viewHolder.leftFamilyRole.setVisibility(View.VISIBLE);
                    if ("15".equals(member.role)) {
                        viewHolder.leftFamilyRole.setBackgroundResource(R.drawable.ms_family_patriarch);
                    } else if ("10".equals(member.role)) {
                        viewHolder.leftFamilyRole.setBackgroundResource(R.drawable.ms_family_deputy);
                    } else if ("5".equals(member.role)) {
                        viewHolder.leftFamilyRole.setBackgroundResource(R.drawable.ms_family_elders);
                    }
                }
            }
            viewHolder.leftSexAge.setVisibility(View.VISIBLE);
            // Only gender "1" gets the man icon and blue background. Any other value, empty
            // included, gets the woman ones.
            if ("1".equals(member.gender)) {
                viewHolder.leftSex.setImageResource(R.drawable.room_man_icon);
                viewHolder.leftSexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
            } else {
                viewHolder.leftSex.setImageResource(R.drawable.room_woman_icon);
                viewHolder.leftSexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
            }

            viewHolder.leftAge.setText(member.age);
        }

        // In time mode every row gets its formatted time, and historyLine appears on the row whose
        // createTime matches lastTimeStamp.
        if (timeMode == 1) {
            long createTime = msg.getCreateTime();
            if (createTime == lastTimeStamp) {
                viewHolder.historyLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.historyLine.setVisibility(View.GONE);
            }
            String reTime = formatTime(createTime);
            viewHolder.topTime.setText(reTime);
            viewHolder.topTime.setVisibility(View.VISIBLE);
        }

        // 按类型绑定气泡内容
        viewFactory.bind(viewHolder, msg, position);


        return view;
    }


    /**
     * Draws the user's own gift, game and system rows (types 2, 4 and 6) on item_chat_room_right.
     * The avatar always comes from ApplicationBase.userInfo rather than from the message. Nickname
     * and badges follow the same rules as getLeftView, and the send-state indicator is set the
     * same way as in bindSendState before the type's binder fills the bubble.
     */
    private View getRightView(final int position, View convertView, int type) {

        View view;
        final ItemViewHolder viewHolder;
        ChatMessage msg = messages.get(position);
        ItemBinder _vf = viewFactoryMap.get(type);
        if (_vf == null) _vf = defaultViewFactory;
        final ItemBinder viewFactory = _vf;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_room_right, null);
            viewHolder = viewFactory.createHolder(view, true);
            view.setTag(R.layout.item_chat_room_right, viewHolder);
        } else {
            view = convertView;
            viewHolder = (ItemViewHolder) view.getTag(R.layout.item_chat_room_right);
        }
        viewHolder.reset();
        viewHolder.rightHeadPic.setOnClickListener(mainClickListener);
        viewHolder.rightHeadPic.setVisibility(View.VISIBLE);
        ImageView imageView = viewHolder.rightHeadPic;
        loadImage(imageView, ApplicationBase.userInfo.getAvatar());

        viewHolder.rightNickname.setVisibility(View.VISIBLE);
        String userId = CommonHelper.substringLastIndex(msg.getFromUserid(), "_", 1);
        ChatRoomMember member = memberMap.get(userId);
        if (!StringUtils.isEmpty(msg.getShowName())) {
            viewHolder.rightNickname.setText(msg.getShowName());
        } else {
            if (member != null)
                viewHolder.rightNickname.setText(member.nickname);
        }

        if (msg.getUserExt() != null && msg.getUserExt().propertys != null) {
            bindRoleInfo(viewHolder.rightAdmin, viewHolder.rightSexAge, viewHolder.rightSex, viewHolder.rightAge, viewHolder.rightFamilyRole, viewHolder.rightWealthCharm, viewHolder.rightNoble, viewHolder.rightMedal, viewHolder.rightVip, viewHolder.rightFamily, viewHolder.rightFamilyGrade, viewHolder.rightFamilyName, msg);
        } else if (member != null) {
            if (!StringUtils.isEmpty(member.role)
                    && !"0".equals(member.role)) {
                if (hasShowRole()) {
                    viewHolder.rightFamilyRole.setVisibility(View.VISIBLE);
                    if ("15".equals(member.role)) {
                        viewHolder.rightFamilyRole.setBackgroundResource(R.drawable.ms_family_patriarch);
                    } else if ("10".equals(member.role)) {
                        viewHolder.rightFamilyRole.setBackgroundResource(R.drawable.ms_family_deputy);
                    } else if ("5".equals(member.role)) {
                        viewHolder.rightFamilyRole.setBackgroundResource(R.drawable.ms_family_elders);
                    }
                }
            }
            viewHolder.rightSexAge.setVisibility(View.VISIBLE);
            if ("1".equals(member.gender)) {
                viewHolder.rightSex.setImageResource(R.drawable.room_man_icon);
                viewHolder.rightSexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
            } else {
                viewHolder.rightSex.setImageResource(R.drawable.room_woman_icon);
                viewHolder.rightSexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
            }

            viewHolder.rightAge.setText(member.age);
        }

        viewHolder.rightProgress.setOnClickListener(mainClickListener);
        viewHolder.rightReadState.setTag(msg);
        // State codes: 0 or 1 spins rightProgress with wait_animation, 4 shows the ms_ltq_cf badge
        // that mainClickListener turns into event 6, and 2 or any other value hides both.
        // clearAnimation is needed because a recycled view may still be spinning from its previous
        // message.
        if (msg.getState() == 0 || msg.getState() == 1) {
            viewHolder.rightProgress.setVisibility(View.VISIBLE);
            viewHolder.rightProgress.startAnimation(AnimationUtils.loadAnimation(context, R.anim.wait_animation));
            viewHolder.rightReadState.setVisibility(View.GONE);
        } else if (msg.getState() == 2) {
            viewHolder.rightProgress.setVisibility(View.GONE);
            viewHolder.rightProgress.clearAnimation();
            viewHolder.rightReadState.setVisibility(View.GONE);
        } else if (msg.getState() == 4) {
            viewHolder.rightProgress.setVisibility(View.GONE);
            viewHolder.rightProgress.clearAnimation();
            viewHolder.rightReadState.setVisibility(View.VISIBLE);
            viewHolder.rightReadState.setBackgroundResource(R.drawable.ms_ltq_cf);
            viewHolder.rightReadState.setText("");
        } else {
            viewHolder.rightProgress.setVisibility(View.GONE);
            viewHolder.rightProgress.clearAnimation();
            viewHolder.rightReadState.setVisibility(View.GONE);
        }

        // 按类型绑定气泡内容
        viewFactory.bind(viewHolder, msg, position);
        return view;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so setMessages(null) gives an empty list view here instead
        // of an exception.
        return messages == null ? 0 : messages.size();
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, as getItem and
     * getItemViewType also do.
     */
    public ChatMessage getChatMessage(int position) {
        return messages.get(position);
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when messages are inserted above.
        // hasStableIds keeps BaseAdapter's default of false.
        return position;
    }

    /**
     * Gift, game and system items become 1/2, 3/4 and 5/6: odd when received, even when
     * isSelfMessage says the user sent them. Everything else is 0 and goes down the legacy getView
     * path. The order of the checks matters: a message that both the gift and game checks accept
     * is typed as a gift.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessage msg = messages.get(position);
        if (GiftCheckHelper.isGiftItem(msg)) {
            return isSelfMessage(msg) ? 2 : 1;
        } else if (GiftCheckHelper.isGameItem(msg)) {
            return isSelfMessage(msg) ? 4 : 3;
        } else if (GiftCheckHelper.isSystemItem(msg)) {
            return isSelfMessage(msg) ? 6 : 5;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 through 6. ListView's recycler indexes
        // its scrap lists by type, so a type at or above this count would break recycling.
        return 7;
    }

    private boolean hasShowRole() {
        // True only when sendBean, its init, and init.show_icon all exist and the role flag is
        // non-zero. Any null link gives false, so role badges stay hidden until setSendBean
        // supplies a full config.
        return sendBean != null && sendBean.init != null && sendBean.init.show_icon != null && sendBean.init.show_icon.getRole() != 0;
    }

    /** 判断是否为自己发送的消息 */
    private boolean isSelfMessage(ChatMessage msg) {
        // A null message counts as received, not sent.
        if (msg == null) return false;
        return "send".equals(msg.getMsgSendType());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Types 1 to 6 go to the binder-based builders. Type 0 falls through to the legacy layout
        // item_chatroom_chat, which holds both sides, the gift blocks and the system line in one
        // view. Its holder is built once per inflated view and wires the fixed listeners there.
        // Every bind afterwards hides all parts first and then lets at most one bind method,
        // chosen by commType, show what the message needs.
        int type = getItemViewType(position);
        switch (type) {
            case 1:
            case 3:
            case 5:
                return getLeftView(position, convertView, type);
            case 2:
            case 4:
            case 6:
                return getRightView(position, convertView, type);
            default:
                break;
        }

        View view = convertView;
        ViewHolder viewHolder;
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_chatroom_chat, null);
            viewHolder = new ViewHolder();
            viewHolder.historyLine = (RelativeLayout) view.findViewById(R.id.rel_history_line);
            viewHolder.rightLayout = (RelativeLayout) view.findViewById(R.id.right_rel);
            viewHolder.rightHeadPic = (ImageView) view.findViewById(R.id.right_iv_headpic);
            viewHolder.rightHeadPic.setOnClickListener(mainClickListener);
            viewHolder.rightAdmin = (TextView) view.findViewById(R.id.right_tv_admin);
            viewHolder.rightText = (RensaVioEmojiTextView) view.findViewById(R.id.right_iv_text);
            viewHolder.rightText.setOnClickListener(mainClickListener);
            viewHolder.rightText.setOnLongClickListener(mainLongClickListener);
            viewHolder.rightGame = (ImageView) view.findViewById(R.id.iv_right_game);
            viewHolder.rightTopBg = (TextView) view.findViewById(R.id.right_iv_text_top_bg);
            viewHolder.rightNickname = (TextView) view.findViewById(R.id.right_tv_nickname);
            viewHolder.rightProgress = (ImageView) view.findViewById(R.id.right_iv_text_progress_icon);
            viewHolder.rightReadState = (TextView) view.findViewById(R.id.right_iv_text_readState_iv);
            viewHolder.rightReadState.setOnClickListener(mainClickListener);
            viewHolder.rightPic = (ImageView) view.findViewById(R.id.right_message_pic);
            viewHolder.rightPic.setOnClickListener(mainClickListener);
            viewHolder.rightPic.setOnLongClickListener(mainLongClickListener);
            viewHolder.rightGif = (TextView) view.findViewById(R.id.right_image_gif);
            viewHolder.rightSoundLayout = (LinearLayout) view.findViewById(R.id.right_ll_sound_layout);
            viewHolder.rightSoundLayout.setOnClickListener(mainClickListener);
            viewHolder.rightSoundText = (TextView) view.findViewById(R.id.right_tv_sound);
            viewHolder.rightSoundProgress = (ImageView) view.findViewById(R.id.right_iv_progressbar);
            viewHolder.rightSoundIcon = (ImageView) view.findViewById(R.id.right_iv_sound_icon);
            viewHolder.rightTuhaoLayout = (LinearLayout) view.findViewById(R.id.right_ll_tuhao_meili);
            viewHolder.rightLevel = (StrokeTextView) view.findViewById(R.id.right_stv_level);
            viewHolder.rightLevel.setStrokeWidth(0);
            viewHolder.rightLevel.setStrokColor(Color.parseColor(""));
            view.findViewById(R.id.right_tv_level_name);
            viewHolder.rightSexAge = (LinearLayout) view.findViewById(R.id.right_ll_sex_age);
            viewHolder.rightSex = (ImageView) view.findViewById(R.id.right_iv_sex);
            viewHolder.rightAge = (TextView) view.findViewById(R.id.right_tv_age);
            viewHolder.rightFamilyRole = (ImageView) view.findViewById(R.id.right_iv_family_role);
            viewHolder.rightWealthCharm = (ImageView) view.findViewById(R.id.right_iv_wealth_charm_live);
            viewHolder.rightMedal = (ImageView) view.findViewById(R.id.right_medal_img);
            viewHolder.rightGold = (ImageView) view.findViewById(R.id.right_gold_img);
            viewHolder.rightNoble = (TextView) view.findViewById(R.id.right_noble_img);
            viewHolder.rightPurple = (ImageView) view.findViewById(R.id.right_purple_img);
            viewHolder.rightRed = (ImageView) view.findViewById(R.id.right_red_img);
            viewHolder.rightVip = (ImageView) view.findViewById(R.id.right_iv_vip_img);
            viewHolder.rightFamily = (RelativeLayout) view.findViewById(R.id.right_rel_family);
            viewHolder.rightFamilyGrade = (ImageView) view.findViewById(R.id.right_iv_family_grade_small);
            viewHolder.rightFamilyName = (TextView) view.findViewById(R.id.right_tv_family_name);
            viewHolder.rightReplyBox = (ConstraintLayout) view.findViewById(R.id.right_iv_reply_text_box);
            viewHolder.rightReplyName = (TextView) view.findViewById(R.id.right_reply_name);
            viewHolder.rightReplyContent = (RensaVioEmojiTextView) view.findViewById(R.id.right_reply_content);
            viewHolder.rightReplyContentText = (RensaVioEmojiTextView) view.findViewById(R.id.right_reply_content_text);
            viewHolder.rightReplyTopBg = (TextView) view.findViewById(R.id.right_iv_reply_text_top_bg);
            viewHolder.leftLayout = (RelativeLayout) view.findViewById(R.id.left_rel);
            viewHolder.leftHeadPic = (ImageView) view.findViewById(R.id.left_iv_headpic);
            viewHolder.leftHeadPic.setOnLongClickListener(mainLongClickListener);
            viewHolder.leftHeadPic.setOnClickListener(mainClickListener);
            viewHolder.leftAdmin = (TextView) view.findViewById(R.id.left_tv_admin);
            viewHolder.leftHeadPic.setOnClickListener(mainClickListener);
            viewHolder.leftText = (RensaVioEmojiTextView) view.findViewById(R.id.left_iv_text);
            viewHolder.leftText.setOnClickListener(mainClickListener);
            viewHolder.leftText.setOnLongClickListener(mainLongClickListener);
            viewHolder.leftGame = (ImageView) view.findViewById(R.id.iv_left_game);
            viewHolder.leftTopBg = (TextView) view.findViewById(R.id.left_iv_text_top_bg);
            viewHolder.leftNickname = (TextView) view.findViewById(R.id.left_tv_nickname);
            viewHolder.leftPic = (ImageView) view.findViewById(R.id.left_message_pic);
            viewHolder.leftPic.setOnClickListener(mainClickListener);
            viewHolder.leftPic.setOnLongClickListener(mainLongClickListener);
            viewHolder.leftGif = (TextView) view.findViewById(R.id.left_image_gif);
            viewHolder.leftSoundLayout = (RelativeLayout) view.findViewById(R.id.left_rel_sound_layout);
            viewHolder.leftSoundLayout.setOnClickListener(mainClickListener);
            viewHolder.leftSoundInner = (LinearLayout) view.findViewById(R.id.left_ll_sound_layout);
            viewHolder.leftSoundText = (TextView) view.findViewById(R.id.left_tv_sound);
            viewHolder.leftSoundProgress = (ImageView) view.findViewById(R.id.left_iv_progressbar);
            viewHolder.leftSoundIcon = (ImageView) view.findViewById(R.id.left_iv_sound_icon);
            viewHolder.leftSoundUnread = (ImageView) view.findViewById(R.id.left_iv_sound_unread);
            viewHolder.leftTuhaoLayout = (LinearLayout) view.findViewById(R.id.left_ll_tuhao_meili);
            viewHolder.leftLevel = (StrokeTextView) view.findViewById(R.id.left_stv_level);
            viewHolder.leftLevel.setStrokeWidth(0);
            viewHolder.leftLevel.setStrokColor(Color.parseColor(""));
            view.findViewById(R.id.left_tv_level_name);
            viewHolder.leftSexAge = (LinearLayout) view.findViewById(R.id.left_ll_sex_age);
            viewHolder.leftAge = (TextView) view.findViewById(R.id.left_tv_age);
            viewHolder.leftSex = (ImageView) view.findViewById(R.id.left_iv_sex);
            viewHolder.leftFamilyRole = (ImageView) view.findViewById(R.id.left_iv_family_role);
            viewHolder.leftWealthCharm = (ImageView) view.findViewById(R.id.left_iv_wealth_charm_live);
            viewHolder.leftMedal = (ImageView) view.findViewById(R.id.left_medal_img);
            viewHolder.leftGold = (ImageView) view.findViewById(R.id.left_gold_img);
            viewHolder.leftPurple = (ImageView) view.findViewById(R.id.left_purple_img);
            viewHolder.leftNoble = (TextView) view.findViewById(R.id.left_noble_img);
            viewHolder.leftRed = (ImageView) view.findViewById(R.id.left_red_img);
            viewHolder.leftVip = (ImageView) view.findViewById(R.id.left_iv_vip_img);
            viewHolder.leftFamily = (RelativeLayout) view.findViewById(R.id.left_rel_family);
            viewHolder.leftFamilyGrade = (ImageView) view.findViewById(R.id.left_iv_family_grade_small);
            viewHolder.leftFamilyName = (TextView) view.findViewById(R.id.left_tv_family_name);
            viewHolder.topTime = (TextView) view.findViewById(R.id.tv_top_time);
            viewHolder.leftReplyBox = (ConstraintLayout) view.findViewById(R.id.left_iv_reply_text_box);
            viewHolder.leftReplyName = (TextView) view.findViewById(R.id.left_reply_name);
            viewHolder.leftReplyContent = (RensaVioEmojiTextView) view.findViewById(R.id.left_reply_content);
            viewHolder.leftReplyContentText = (RensaVioEmojiTextView) view.findViewById(R.id.left_reply_content_text);
            viewHolder.leftReplyTopBg = (TextView) view.findViewById(R.id.left_iv_reply_text_top_bg);
            viewHolder.systemInfo = (RensaVioEmojiTextView) view.findViewById(R.id.system_info);
            // A transparent highlight color, so tapping a link in the system line does not flash a
            // colored background over the text.
            viewHolder.systemInfo.setHighlightColor(ApplicationBase.instance.getResources().getColor(android.R.color.transparent));
            viewHolder.leftGiftLayout = (RelativeLayout) view.findViewById(R.id.rel_left_gift);
            viewHolder.leftGiftPic = (ImageView) view.findViewById(R.id.gift_new_pic_left);
            viewHolder.leftGiftName = (TextView) view.findViewById(R.id.gift_new_name_left);
            viewHolder.leftGiftNums = (TextView) view.findViewById(R.id.gift_new_nums_left);
            viewHolder.leftGiftHeader = (ImageView) view.findViewById(R.id.gift_new_header_left);
            viewHolder.leftGiftPriceLayout = (LinearLayout) view.findViewById(R.id.gift_price_left_layout);
            viewHolder.leftGiftPrice = (TextView) view.findViewById(R.id.gift_price_left);
            viewHolder.rightGiftLayout = (RelativeLayout) view.findViewById(R.id.rel_right_gift);
            viewHolder.rightGiftHeader = (ImageView) view.findViewById(R.id.gift_new_header_right);
            viewHolder.rightGiftName = (TextView) view.findViewById(R.id.gift_new_name_right);
            viewHolder.rightGiftNums = (TextView) view.findViewById(R.id.gift_new_nums_right);
            viewHolder.rightGiftPic = (ImageView) view.findViewById(R.id.gift_new_pic_right);
            viewHolder.rightGiftPriceLayout = (LinearLayout) view.findViewById(R.id.gift_price_right_layout);
            viewHolder.rightGiftPrice = (TextView) view.findViewById(R.id.gift_price_right);
            viewHolder.leftBlindBox = (ImageView) view.findViewById(R.id.left_blind_box_tip);
            viewHolder.rightBlindBox = (ImageView) view.findViewById(R.id.right_blind_box_tip);
            // The legacy holder uses the plain tag slot, separate from the layout-keyed tags that
            // the binder rows use.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ((RelativeLayout.LayoutParams) viewHolder.leftPic.getLayoutParams()).topMargin = 0;
        ((RelativeLayout.LayoutParams) viewHolder.rightPic.getLayoutParams()).topMargin = 0;
        // The two topMargin resets just above undo the 5 dp margin that the express-image branches
        // of bindLeftImg and bindRightImg set. A recycled view would otherwise keep that margin
        // for an ordinary picture.
        ChatMessage msg = getChatMessage(position);
        // Everything is hidden first. Rows are recycled across message kinds and sides, and each
        // bind method only turns on the parts it uses, so any part not hidden here would show
        // leftovers from an earlier message.
        viewHolder.historyLine.setVisibility(View.GONE);
        viewHolder.rightFamilyRole.setVisibility(View.GONE);
        viewHolder.leftFamilyRole.setVisibility(View.GONE);
        viewHolder.rightLayout.setVisibility(View.GONE);
        viewHolder.rightHeadPic.setVisibility(View.GONE);
        viewHolder.topTime.setVisibility(View.GONE);
        viewHolder.rightAdmin.setVisibility(View.GONE);
        viewHolder.rightProgress.setVisibility(View.GONE);
        viewHolder.rightText.setVisibility(View.GONE);
        viewHolder.rightGame.setVisibility(View.GONE);
        viewHolder.rightTopBg.setVisibility(View.GONE);
        viewHolder.rightReadState.setVisibility(View.GONE);
        viewHolder.rightNickname.setVisibility(View.GONE);
        viewHolder.rightPic.setVisibility(View.GONE);
        viewHolder.rightGif.setVisibility(View.GONE);
        viewHolder.rightSoundLayout.setVisibility(View.GONE);
        viewHolder.rightSoundProgress.setVisibility(View.GONE);
        viewHolder.rightSoundIcon.setVisibility(View.GONE);
        viewHolder.rightTuhaoLayout.setVisibility(View.GONE);
        viewHolder.rightSexAge.setVisibility(View.GONE);
        viewHolder.rightWealthCharm.setVisibility(View.GONE);
        viewHolder.rightVip.setVisibility(View.GONE);
        viewHolder.rightGold.setVisibility(View.GONE);
        viewHolder.rightPurple.setVisibility(View.GONE);
        viewHolder.rightNoble.setVisibility(View.GONE);
        viewHolder.rightRed.setVisibility(View.GONE);
        viewHolder.rightMedal.setVisibility(View.GONE);
        viewHolder.rightFamily.setVisibility(View.GONE);
        viewHolder.leftLayout.setVisibility(View.GONE);
        viewHolder.leftHeadPic.setVisibility(View.GONE);
        viewHolder.leftAdmin.setVisibility(View.GONE);
        viewHolder.leftText.setVisibility(View.GONE);
        viewHolder.leftGame.setVisibility(View.GONE);
        viewHolder.leftTopBg.setVisibility(View.GONE);
        viewHolder.leftNickname.setVisibility(View.GONE);
        viewHolder.leftPic.setVisibility(View.GONE);
        viewHolder.leftGif.setVisibility(View.GONE);
        viewHolder.leftSoundLayout.setVisibility(View.GONE);
        viewHolder.leftSoundProgress.setVisibility(View.GONE);
        viewHolder.leftSoundIcon.setVisibility(View.GONE);
        viewHolder.leftSoundUnread.setVisibility(View.GONE);
        viewHolder.leftTuhaoLayout.setVisibility(View.GONE);
        viewHolder.leftSexAge.setVisibility(View.GONE);
        viewHolder.leftWealthCharm.setVisibility(View.GONE);
        viewHolder.leftVip.setVisibility(View.GONE);
        viewHolder.leftGold.setVisibility(View.GONE);
        viewHolder.leftPurple.setVisibility(View.GONE);
        viewHolder.leftNoble.setVisibility(View.GONE);
        viewHolder.leftRed.setVisibility(View.GONE);
        viewHolder.leftMedal.setVisibility(View.GONE);
        viewHolder.leftFamily.setVisibility(View.GONE);
        viewHolder.rightReplyBox.setVisibility(View.GONE);
        viewHolder.leftReplyBox.setVisibility(View.GONE);
        viewHolder.rightReplyTopBg.setVisibility(View.GONE);
        viewHolder.leftReplyTopBg.setVisibility(View.GONE);
        viewHolder.systemInfo.setVisibility(View.GONE);
        viewHolder.leftGiftLayout.setVisibility(View.GONE);
        viewHolder.rightGiftLayout.setVisibility(View.GONE);
        viewHolder.leftBlindBox.setVisibility(View.GONE);
        viewHolder.rightBlindBox.setVisibility(View.GONE);
        // These tags feed the listeners. Text, read-state and sound views carry the message. The
        // sound layouts also carry the row position under their own id keys, and the left avatar
        // carries it as its plain tag; the click handlers cast these back to Integer.
        viewHolder.rightReadState.setTag(msg);
        viewHolder.rightText.setTag(msg);
        viewHolder.leftText.setTag(msg);
        viewHolder.rightSoundLayout.setTag(msg);
        viewHolder.rightSoundLayout.setTag(R.id.right_ll_sound_layout, Integer.valueOf(position));
        viewHolder.leftSoundLayout.setTag(msg);
        viewHolder.leftSoundLayout.setTag(R.id.left_rel_sound_layout, Integer.valueOf(position));
        viewHolder.leftHeadPic.setTag(Integer.valueOf(position));
        // New listener objects are made on every bind, so each gift picture's listener holds this
        // row's message rather than one from an earlier bind.
        viewHolder.rightGiftPic.setOnClickListener(new GiftSendClickListener(this, msg));
        viewHolder.leftGiftPic.setOnClickListener(new GiftReceiveClickListener(this, msg));
        // Own messages are chosen by commType: 0 is an animated emoji, 1 a picture, 7 with
        // image_type 1 or 2 an express picture, 2 voice, 6 a gift, and any other 7 a reply or
        // plain text. Received rows use the same map plus 8 for system lines. Any other commType
        // shows nothing from this step.
        if ("send".equals(msg.getMsgSendType())) {
            if (msg.getCommType() == 0) {
                bindRightEmoji(viewHolder, msg);
            } else if (msg.getCommType() == 1 || (msg.getCommType() == 7 && msg.getUserExt() != null
                    && (msg.getUserExt().getImage_type() == 2 || msg.getUserExt().getImage_type() == 1))) {
                bindRightImg(viewHolder, msg, position);
            } else if (msg.getCommType() == 2) {
                bindRightVoice(viewHolder, msg, position);
            } else if (msg.getCommType() == 6) {
                bindRightGift(viewHolder, msg);
            } else if (msg.getCommType() == 7) {
                if (GiftCheckHelper.isReplyMessage(msg)) {
                    bindRightReply(viewHolder, msg);
                } else {
                    bindRightText(viewHolder, msg);
                }
            }
            // The header block (nickname, badges and top mark) is added only for the user-message
            // commTypes. System messages keep just their system line.
            if (msg.getCommType() == 0 || msg.getCommType() == 1 || msg.getCommType() == 2
                    || msg.getCommType() == 6 || msg.getCommType() == 7) {
                viewHolder.rightNickname.setVisibility(View.VISIBLE);
                String userId = CommonHelper.substringLastIndex(msg.getFromUserid(), "_", 1);
                ChatRoomMember member = memberMap.get(userId);
                if (!StringUtils.isEmpty(msg.getShowName())) {
                    viewHolder.rightNickname.setText(msg.getShowName());
                } else if (member != null) {
                    viewHolder.rightNickname.setText(member.nickname);
                }
                if (msg.getUserExt() != null && msg.getUserExt().propertys != null) {
                    bindRoleInfo(viewHolder.rightAdmin, viewHolder.rightSexAge, viewHolder.rightSex, viewHolder.rightAge, viewHolder.rightFamilyRole, viewHolder.rightWealthCharm, viewHolder.rightNoble, viewHolder.rightMedal, viewHolder.rightVip, viewHolder.rightFamily, viewHolder.rightFamilyGrade, viewHolder.rightFamilyName, msg);
                } else if (member != null) {
                    if (!StringUtils.isEmpty(member.role) && !"0".equals(member.role) && hasShowRole()) {
                        viewHolder.rightFamilyRole.setVisibility(View.VISIBLE);
                        if ("15".equals(member.role)) {
                            viewHolder.rightFamilyRole.setBackgroundResource(R.drawable.ms_family_patriarch);
                        } else if ("10".equals(member.role)) {
                            viewHolder.rightFamilyRole.setBackgroundResource(R.drawable.ms_family_deputy);
                        } else if ("5".equals(member.role)) {
                            viewHolder.rightFamilyRole.setBackgroundResource(R.drawable.ms_family_elders);
                        }
                    }
                    viewHolder.rightSexAge.setVisibility(View.VISIBLE);
                    if ("1".equals(member.gender)) {
                        viewHolder.rightSex.setImageResource(R.drawable.room_man_icon);
                        viewHolder.rightSexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                    } else {
                        viewHolder.rightSex.setImageResource(R.drawable.room_woman_icon);
                        viewHolder.rightSexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                    }
                    viewHolder.rightAge.setText(member.age);
                }
                // A top value of "1" shows the top banner, on the reply bubble for reply messages
                // and on the plain text bubble otherwise.
                if (msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().top)
                        && "1".equals(msg.getUserExt().top)) {
                    if (GiftCheckHelper.isReplyMessage(msg)) {
                        viewHolder.rightReplyTopBg.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.rightTopBg.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            if (msg.getCommType() == 0) {
                bindLeftEmoji(viewHolder, msg);
            } else if (msg.getCommType() == 1 || (msg.getCommType() == 7 && msg.getUserExt() != null
                    && (msg.getUserExt().getImage_type() == 2 || msg.getUserExt().getImage_type() == 1))) {
                bindLeftImg(viewHolder, msg, position);
            } else if (msg.getCommType() == 2) {
                bindLeftVoice(viewHolder, msg, position);
            } else if (msg.getCommType() == 6) {
                bindLeftGift(viewHolder, msg);
            } else if (msg.getCommType() == 7) {
                if (GiftCheckHelper.isReplyMessage(msg)) {
                    bindLeftReply(viewHolder, msg);
                } else {
                    bindTextMessage(viewHolder, msg);
                }
            } else if (msg.getCommType() == 8) {
                bindSystemMessage(viewHolder, msg);
            }
            if (msg.getCommType() == 0 || msg.getCommType() == 1 || msg.getCommType() == 2
                    || msg.getCommType() == 6 || msg.getCommType() == 7) {
                viewHolder.leftNickname.setVisibility(View.VISIBLE);
                String userId = CommonHelper.substringLastIndex(msg.getFromUserid(), "_", 1);
                ChatRoomMember member = memberMap.get(userId);
                if (!StringUtils.isEmpty(msg.getShowName())) {
                    viewHolder.leftNickname.setText(msg.getShowName());
                } else if (member != null) {
                    viewHolder.leftNickname.setText(member.nickname);
                }
                if (msg.getUserExt() != null && msg.getUserExt().propertys != null) {
                    bindRoleInfo(viewHolder.leftAdmin, viewHolder.leftSexAge, viewHolder.leftSex, viewHolder.leftAge, viewHolder.leftFamilyRole, viewHolder.leftWealthCharm, viewHolder.leftNoble, viewHolder.leftMedal, viewHolder.leftVip, viewHolder.leftFamily, viewHolder.leftFamilyGrade, viewHolder.leftFamilyName, msg);
                } else if (member != null) {
                    if (!StringUtils.isEmpty(member.role) && !"0".equals(member.role) && hasShowRole()) {
                        viewHolder.leftFamilyRole.setVisibility(View.VISIBLE);
                        if ("15".equals(member.role)) {
                            viewHolder.leftFamilyRole.setBackgroundResource(R.drawable.ms_family_patriarch);
                        } else if ("10".equals(member.role)) {
                            viewHolder.leftFamilyRole.setBackgroundResource(R.drawable.ms_family_deputy);
                        } else if ("5".equals(member.role)) {
                            viewHolder.leftFamilyRole.setBackgroundResource(R.drawable.ms_family_elders);
                        }
                    }
                    viewHolder.leftSexAge.setVisibility(View.VISIBLE);
                    if ("1".equals(member.gender)) {
                        viewHolder.leftSex.setImageResource(R.drawable.room_man_icon);
                        viewHolder.leftSexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                    } else {
                        viewHolder.leftSex.setImageResource(R.drawable.room_woman_icon);
                        viewHolder.leftSexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                    }
                    viewHolder.leftAge.setText(member.age);
                }
                if (msg.getUserExt() != null && StringUtils.isNotEmpty(msg.getUserExt().top)
                        && "1".equals(msg.getUserExt().top)) {
                    if (GiftCheckHelper.isReplyMessage(msg)) {
                        viewHolder.leftReplyTopBg.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.leftTopBg.setVisibility(View.VISIBLE);
                    }
                }
            }
            // In this path, time labels are drawn only on received rows.
            if (this.timeMode == 1) {
                bindTime(viewHolder, msg);
            }
        }
        // Avatars load last, based on which side's head a bind method made visible. Rows that show
        // no avatar, such as system lines, start no image request.
        if (viewHolder.rightHeadPic.getVisibility() == View.VISIBLE) {
            loadImage(viewHolder.rightHeadPic, ApplicationBase.userInfo.getAvatar());
        } else if (viewHolder.leftHeadPic.getVisibility() == View.VISIBLE) {
            bindLeftAvatar(viewHolder, msg);
        }
        // Picture tags are set after binding. mainClickListener and mainLongClickListener read
        // them to send events 1 and 12.
        viewHolder.leftPic.setTag(msg);
        viewHolder.rightPic.setTag(msg);
        return view;
    }

    // 旧版条目布局的 ViewHolder
    class ViewHolder {

        // 右侧布局（自己发送的消息）
        RelativeLayout rightLayout;
        ImageView rightHeadPic;
        TextView rightAdmin;
        TextView rightNickname;
        RensaVioEmojiTextView rightText;
        ImageView rightGame;
        TextView rightTopBg;
        ImageView rightProgress;
        TextView rightReadState;
        ImageView rightPic;
        TextView rightGif;
        LinearLayout rightSoundLayout;
        ImageView rightSoundProgress;
        ImageView rightSoundIcon;
        TextView rightSoundText;
        LinearLayout rightTuhaoLayout;
        StrokeTextView rightLevel;
        LinearLayout rightSexAge;
        ImageView rightSex;
        TextView rightAge;
        ImageView rightFamilyRole;
        ImageView rightWealthCharm;
        ImageView rightMedal;
        ImageView rightGold;
        private TextView rightNoble;
        ImageView rightPurple;
        ImageView rightRed;
        ImageView rightVip;
        RelativeLayout rightFamily;
        ImageView rightFamilyGrade;
        TextView rightFamilyName;
        ConstraintLayout rightReplyBox;
        TextView rightReplyName;
        RensaVioEmojiTextView rightReplyContent;
        RensaVioEmojiTextView rightReplyContentText;
        TextView rightReplyTopBg;

        // 左侧布局（接收的消息）
        RelativeLayout leftLayout;
        ImageView leftHeadPic;
        TextView leftAdmin;
        TextView leftNickname;
        RensaVioEmojiTextView leftText;
        ImageView leftGame;
        TextView leftTopBg;
        ImageView leftPic;
        TextView leftGif;
        RelativeLayout leftSoundLayout;
        LinearLayout leftSoundInner;
        ImageView leftSoundProgress;
        ImageView leftSoundIcon;
        TextView leftSoundText;
        ImageView leftSoundUnread;
        LinearLayout leftTuhaoLayout;
        StrokeTextView leftLevel;
        LinearLayout leftSexAge;
        ImageView leftSex;
        TextView leftAge;
        ImageView leftFamilyRole;
        ImageView leftWealthCharm;
        ImageView leftMedal;
        ImageView leftGold;
        ImageView leftPurple;
        public TextView leftNoble;
        ImageView leftRed;
        ImageView leftVip;
        RelativeLayout leftFamily;
        ImageView leftFamilyGrade;
        TextView leftFamilyName;
        ConstraintLayout leftReplyBox;
        TextView leftReplyName;
        RensaVioEmojiTextView leftReplyContent;
        RensaVioEmojiTextView leftReplyContentText;
        TextView leftReplyTopBg;

        // 通用布局（历史记录/时间/系统消息）
        RelativeLayout historyLine;
        TextView topTime;
        RensaVioEmojiTextView systemInfo;

        // 礼物
        RelativeLayout leftGiftLayout;
        ImageView leftGiftPic;
        TextView leftGiftName;
        TextView leftGiftNums;
        ImageView leftGiftHeader;
        LinearLayout leftGiftPriceLayout;
        TextView leftGiftPrice;
        RelativeLayout rightGiftLayout;
        ImageView rightGiftHeader;
        TextView rightGiftName;
        TextView rightGiftNums;
        ImageView rightGiftPic;
        LinearLayout rightGiftPriceLayout;
        TextView rightGiftPrice;
        ImageView leftBlindBox;
        ImageView rightBlindBox;

        // gif 表情
        private GifDecoder gifDecoder;
        /**
         * The decoder and the animated drawable belong to this holder. The emoji binders stop,
         * release and recycle the old pair before decoding a new one, so the frames of the row's
         * previous emoji are freed before new ones are made.
         */
        private GifAnimationDrawable gifDrawable;
    }

    /**
     * Builds the shared display options, the emoji helper and the placeholder bubbles, fixes the
     * voice bubble width range, loads badge data through ServerDataParser, and registers one
     * ItemBinder per view type 1 to 6. timeMode is stored here and no other method in this class
     * changes it.
     */
    public ChatRoomMessageAdapter(Context context, ChatPanelCallback callback, int timeMode) {
        super();
        this.context = context;

        // Avatar options: RGB_565 uses half the bytes per pixel of ARGB_8888, corners are rounded
        // by 4 dp, results are cached on disc, and decoding uses ImageScaleType.EXACTLY for the
        // view's size.
        headerOptions = CommonHelper.applyRoundedOptions(new DisplayImageOptions.Builder()
                        .bitmapConfig(Bitmap.Config.RGB_565),
                new RoundedBitmapDisplayer(DensityUtil.dip2px(context, 4.0f)),
                R.drawable.ms_common_def_header_square, R.drawable.ms_common_def_header_square,
                true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
        pictureOptions = CommonHelper.applyLoadingOptions(new DisplayImageOptions.Builder(),
                Bitmap.Config.RGB_565, R.drawable.picture_default, R.drawable.picture_default,
                true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .build();
        faceHelper = new EmojiHelper(context);
        faceHelper.setLinkColor(R.color.common_c_2bb2ff);
        faceHelper.setShowUnderline(false);
        faceHelper.init();
        this.callback = callback;
        // Both placeholder bubbles are cut from picture_default once here. Empty urls and pending
        // loads then reuse them instead of building a new bubble for each row.
        defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.picture_default);
        bubbleLeftBitmap = makeBubble(defaultBitmap, 1, false, false);
        bubbleRightBitmap = makeBubble(defaultBitmap, 2, false, false);
        // Voice bubbles range from one fifth of the screen width up to 239 dp. bindLeftVoice and
        // bindRightVoice place each one in that range according to duration.
        maxBubbleWidth = DensityUtil.dip2px(context, 239.0f);   // 声音气泡最大宽度
        minBubbleWidth = ((int) (ApplicationBase.screenWidth * 0.2f));// 声音气泡最小宽度
        memoryCache = ImageLoader.getInstance().getMemoryCache();
        wealthGrade = new WealthGrade();
        charmGrade = new CharmGrade();
        ServerDataParser serverDataParser = new ServerDataParser();
        serverDataParser.parseVipImages();
        serverDataParser.parsePrivImages();
        iconUrlMap = serverDataParser.parseMedalIcons();
        this.timeMode = timeMode;

        // 16 sp in pixels: with a scaledDensity of 3.0 this is 48 px. This is the size at which
        // the text binders measure a body before choosing its gravity.
        textPaint = new TextPaint();
        textPaint.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * 16);
        // Corner radius for loadAvatarImage. It replaces the default of 10 with whatever this call
        // returns for the context and 5.
        imageRadius = bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.a(context, 5);
        expressImageSize = (int) context.getResources().getDimension(R.dimen.express_image_size_chat_thumb);

        // 注册各条目类型对应的 ViewHolder 工厂
        GiftItemBinder giftFactory = new GiftItemBinder(this.callback);
        // The keys match getItemViewType. One binder instance is shared by the received type and
        // the own type of each kind.
        viewFactoryMap.put(1, giftFactory);
        viewFactoryMap.put(2, giftFactory);
        GameItemBinder gameFactory = new GameItemBinder(this.callback);
        viewFactoryMap.put(3, gameFactory);
        viewFactoryMap.put(4, gameFactory);
        SystemItemBinder systemFactory = new SystemItemBinder(this.callback);
        viewFactoryMap.put(5, systemFactory);
        viewFactoryMap.put(6, systemFactory);
    }

    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * adapter. The voice binders use it to start the playing animation 100 ms after binding.
     */
    private Handler handler = new Handler();



    private FaceUtil.FaceConfig defaultFaceConfig;
    private FaceUtil.FaceConfig gifFaceConfig;


    /**
     * Returns one cached FaceConfig that is re-typed on every call, so a caller must hand it to
     * faceHelper before the next call changes it. The 10 sp face size is applied only for
     * DefaultFace; for other types, the size stays at whatever was last set.
     */
    private FaceUtil.FaceConfig getDefaultFaceConfig(FaceUtil.FaceType defaultFaceType) {
        if (defaultFaceConfig == null) {
            defaultFaceConfig = new FaceUtil.FaceConfig(false, true);
        }
        defaultFaceConfig.setFaceType(defaultFaceType, true);
        if (defaultFaceType == FaceUtil.FaceType.DefaultFace) {
            defaultFaceConfig.setSize(DensityUtil.sp2px(context, 10.0f), DensityUtil.sp2px(context, 10.0f));
        }
        return defaultFaceConfig;
    }

    /**
     * Same caching as getDefaultFaceConfig, but with its own instance. DefaultGifFace sets a size
     * of 27 by 27.
     */
    private FaceUtil.FaceConfig getGifFaceConfig(FaceUtil.FaceType gifFaceType) {
        if (gifFaceConfig == null) {
            gifFaceConfig = new FaceUtil.FaceConfig(false);
        }
        gifFaceConfig.setFaceType(gifFaceType, true);
        if (gifFaceType == FaceUtil.FaceType.DefaultGifFace) {
            gifFaceConfig.setSize(27, 27);
        }
        return gifFaceConfig;
    }

    /**
     * 设置显示性别年龄信息
     *
     * @param admin          管理员标识
     * @param sexAge         性别年龄布局
     * @param sex            性别
     * @param age            年龄
     * @param familyRole     俱乐部角色
     * @param wealthCharm    财富/魅力/直播等级图片
     * @param noble          贵族等级
     * @param medal          勋章图片
     * @param vip            VIP标志
     * @param familyLayout   俱乐部等级容器
     * @param familyGrade    俱乐部等级图标
     * @param familyName     俱乐部名称
     * @param chatMessage    消息
     */
    private void bindRoleInfo(TextView admin, LinearLayout sexAge, ImageView sex, TextView age, ImageView familyRole, ImageView wealthCharm,
                              TextView noble, ImageView medal, ImageView vip, RelativeLayout familyLayout, ImageView familyGrade, TextView familyName,
                              ChatMessage chatMessage) {
        // Each property is a prefix_value string and is tested against every prefix with contains,
        // so one string can trigger more than one badge. The loop can only show badges; the
        // showIcon checks after it can only hide them. The family block sits inside the loop and
        // runs once per property, with the same result each time.
        if (chatMessage.getUserExt() != null && chatMessage.getUserExt().propertys != null && chatMessage.getUserExt().propertys.size() > 0) {
            ArrayList<String> propertys = chatMessage.getUserExt().propertys;
            for (int i = 0; i < propertys.size(); i++) {
                String property = propertys.get(i);
                // Role badges need hasShowRole. The value after the underscore selects the badge:
                // 15, 10 and 5 pick patriarch, deputy and elders, and 1 hides both the role badge
                // and the admin label.
                if (property.contains("role_")) {
                    if (hasShowRole()) {
                        String role = CommonHelper.substringAfterIndex(property, "_", 1);
                        if ("15".equals(role)) {
                            familyRole.setVisibility(View.VISIBLE);
                            AppLogs.print(5, "Morgan", "showRole族长3==" + hasShowRole() + " role==" + !"0".equals(Integer.valueOf(sendBean.init.show_icon.getRole())));
                            familyRole.setBackgroundResource(R.drawable.ms_family_patriarch);
                        } else if ("10".equals(role)) {
                            familyRole.setVisibility(View.VISIBLE);
                            familyRole.setBackgroundResource(R.drawable.ms_family_deputy);
                        } else if ("5".equals(role)) {
                            familyRole.setVisibility(View.VISIBLE);
                            familyRole.setBackgroundResource(R.drawable.ms_family_elders);
                        } else if ("1".equals(role)) {
                            familyRole.setVisibility(View.GONE);
                            admin.setVisibility(View.GONE);
                        }
                    }
                }
                // The wealth badge shows only when wealthGrade yields a non-empty url for the
                // whole property. Charm, live and wealth badges share the wealthCharm view, so a
                // later match in the list overwrites an earlier one.
                if (property.contains("wealth_")) {
                    if (StringUtils.isNotEmpty(wealthGrade.getWealthUrl(property))) {
                        wealthCharm.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(property), wealthCharm, ImageOptions.commonOptions);
                    }
                }
                // The charm_ prefix is removed before the lookup, so charm_7 asks charmGrade for
                // level 7 with the fixed second argument "2".
                if (property.contains("charm_")) {
                    wealthCharm.setVisibility(View.VISIBLE);
                    property = property.replace("charm_", "");
                    ImageLoader.getInstance().displayImage(charmGrade.getCharmUrl(property, "2"), wealthCharm, ImageOptions.commonOptions);
                }
                //根据直播标志，设置图标
                if (property.contains("live_")) {
                    // Levels 1 to 9 are zero-padded, so live_7 becomes 07 while live_12 stays 12.
                    // A non-numeric suffix or absent sendBean data throws inside the try, and the
                    // catch ends only this badge.
                    try {
                        String no = property.substring(property.indexOf("_") + 1);
                        if (Integer.parseInt(no) > 0 && Integer.parseInt(no) < 10) {
                            no = "0" + no;
                        }

                        String imageurl = "";
                        if (!StringUtils.isEmpty(sendBean.init.live_icon)) {
                            imageurl = sendBean.init.live_icon.replace("", no);
                        }

                        wealthCharm.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(imageurl, wealthCharm, pictureOptions);
                    } catch (Exception e) {
                    }
                }
                //根据黄金标志，设置图标
                if (property.contains("gold_")) {
                    String no = property.substring(property.indexOf("_") + 1);
                }
                //根据紫色标志显示图标
                if (property.contains("purple_")) {
                    String no = property.substring(property.indexOf("_") + 1);
                }
                // 根据红包是否隐藏，设置图标
                if (property.contains("red_")) {
                    String no = property.substring(property.indexOf("_") + 1);
                }
                //设置等级
                if (property.contains("nobleLevel_")) {
                    // The text after the first underscore goes to CommonUtils.setNobilityBackIcon
                    // for the noble view; nobleLevel_3 passes 3.
                    String Levelnumber = property.substring(property.indexOf("_") + 1);
                    CommonUtils.setNobilityBackIcon(noble, Levelnumber);
                }
                //根据勋章标志，设置图标
                if (property.contains("star_")) {
                    // Medals need the parsed icon map. The id after the underscore selects the
                    // url, and an id with no entry loads an empty url with pictureOptions while
                    // the medal view is still made visible.
                    if (iconUrlMap != null && iconUrlMap.size() > 0) {
                        String no = CommonHelper.substringAfterIndex(property, "_", 1);
                        String star_url = iconUrlMap.get(no);
                        ImageLoader.getInstance().displayImage(StringUtils.isEmpty(star_url) ? "" : star_url, medal, pictureOptions);
                        medal.setVisibility(View.VISIBLE);
                    }
                }
                // gender_1 gives the man icon and background. Any other value, an empty one
                // included, gives the woman ones.
                if (property.contains("gender_")) {
                    sexAge.setVisibility(View.VISIBLE);
                    String sexStr = property.substring(property.indexOf("_") + 1);
                    if (StringUtils.isNotEmpty(sexStr) && "1".equals(sexStr)) {
                        sex.setImageResource(R.drawable.room_man_icon);
                        sexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_man_bg);
                    } else {
                        sex.setImageResource(R.drawable.room_woman_icon);
                        sexAge.setBackgroundResource(R.drawable.chatroom_chat_sex_woman_bg);
                    }
                }
                // The age text is the suffix exactly as given, so age_23 shows 23.
                if (property.contains("age_")) {
                    age.setText(property.substring(property.indexOf("_") + 1));
                }
                // A vip_ property keeps the vip view hidden.
                if (property.contains("vip_")) {
                    String no = property.substring(property.indexOf("_") + 1);
                    vip.setVisibility(View.GONE);
                }

                // The family badge shows under familyMode 1 or timeMode 1 when the sender's family
                // has a level. The level picks the name background in steps of two: 1 to 2 use
                // bg_1, 3 to 4 bg_3, and so on up to 17 to 18 bg_17, then 19 uses bg_19 and 20 or
                // more bg_20. A level of 0 or below fails the first test and takes bg_3. Example:
                // level 8 fails the tests below 7 and passes grade < 9, so it gets bg_7.
                if (ChatMessageBuilder.familyMode == 1 || timeMode == 1) {
                    if (chatMessage.getUserExt() != null && chatMessage.getUserExt().family != null && !StringUtils.isEmpty(chatMessage.getUserExt().family.getLevel())) {
                        try {
                            familyLayout.setVisibility(View.VISIBLE);
                            String grade_str = chatMessage.getUserExt().family.getLevel();
                            int grade = StringUtils.toInt(grade_str);
                            if (grade > 0 && grade < 3) {
                                familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_1);
                            } else if (grade < 5) {
                                familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_3);
                            } else if (grade < 7) {
                                familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_5);
                            } else if (grade < 9) {
                                familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_7);
                            } else if (grade < 11) {
                                familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_9);
                            } else if (grade < 13) {
                                familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_11);
                            } else if (grade < 15) {
                                familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_13);
                            } else if (grade < 17) {
                                familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_15);
                            } else if (grade < 19) {
                                familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_17);
                            } else if (grade == 19) {
                                familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_19);
                            } else if (grade >= 20) {
                                familyName.setBackgroundResource(R.drawable.ms_family_grade_bg_20);
                            }
                            if (!StringUtils.isEmpty(chatMessage.getUserExt().family.getName())) {
                                String clubName = chatMessage.getUserExt().family.getName();
                                // Club names longer than five characters are cut to five plus an
                                // ellipsis. A seven-letter name shows its first five letters
                                // followed by "...".
                                if (clubName.length() > 5) {
                                    clubName = clubName.substring(0, 5) + "...";
                                }
                                familyName.setText(clubName);
                            }

                            // Without a family_icon template in the room data, the grade icon is
                            // hidden.
                            if (sendBean != null && sendBean.init != null && !StringUtils.isEmpty(sendBean.init.family_icon)) {
                                String imageurl = sendBean.init.family_icon.replace("", grade_str);
                                ImageLoader.getInstance().displayImage(imageurl, familyGrade, pictureOptions);
                                familyGrade.setVisibility(View.VISIBLE);
                            } else {
                                familyGrade.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }

        // Room switches override the loop. A 0 flag hides the family badge, the medal or the noble
        // label. A 0 in any of charm, tuhao or xingguang hides the shared wealthCharm view,
        // whichever badge it was holding.
        if (showIcon != null) {
            if (showIcon.getFamily() == 0)
                familyLayout.setVisibility(View.GONE);

            if (showIcon.getCharm() == 0)
                wealthCharm.setVisibility(View.GONE);

            if (showIcon.getTuhao() == 0)
                wealthCharm.setVisibility(View.GONE);

            if (showIcon.getMingren() == 0)
                medal.setVisibility(View.GONE);

            if (showIcon.getNobility() == 0)
                noble.setVisibility(View.GONE);

            if (showIcon.getXingguang() == 0)
                wealthCharm.setVisibility(View.GONE);

        }

    }

    private void setDiceIcon(ChatMessage msg, ImageView ivDice) {
        // Faces 1 to 6 come from the game value; any other value leaves the current image
        // unchanged. Callers must make sure userExt and its game exist; the text binders check
        // both before calling playGame.
        String game_value = StringUtils.nullToEmpty(msg.getUserExt().getGame().getValue());
        switch (game_value) {
            case "1":
                ivDice.setImageResource(R.drawable.dice_1);
                break;
            case "2":
                ivDice.setImageResource(R.drawable.dice_2);
                break;
            case "3":
                ivDice.setImageResource(R.drawable.dice_3);
                break;
            case "4":
                ivDice.setImageResource(R.drawable.dice_4);
                break;
            case "5":
                ivDice.setImageResource(R.drawable.dice_5);
                break;
            case "6":
                ivDice.setImageResource(R.drawable.dice_6);
                break;
            default:
                break;
        }
    }

    private void setFingerIcon(ChatMessage msg, ImageView ivFinger) {
        // Game values 1, 2 and 3 map to jsb_j, jsb_s and jsb_b; any other value leaves the current
        // image unchanged.
        String game_value = StringUtils.nullToEmpty(msg.getUserExt().getGame().getValue());
        switch (game_value) {
            case "1":
                ivFinger.setImageResource(R.drawable.jsb_j);
                break;
            case "2":
                ivFinger.setImageResource(R.drawable.jsb_s);
                break;
            case "3":
                ivFinger.setImageResource(R.drawable.jsb_b);
                break;
            default:
                break;
        }
    }

    private void playGame(final ChatMessage chatMessage, final ImageView ivGame) {
        // Game type 1 is dice and type 2 is the finger game. A gameState of 0 plays the frame
        // animation once; when it ends, the result face is shown, the state becomes 1 and is
        // written through the chat DAO, so a later bind of the same message shows the result
        // without replaying. Any other state shows the result directly.
        if (CommonHelper.isGameTypeEqual(chatMessage, "1")) {
            if (chatMessage.getGameState() == 0) {
                ivGame.setImageResource(R.drawable.dice_action_0);
                AnimationUtil.playFrameAnimation(R.drawable.anim_dice, ivGame, null, new Runnable() {
                    @Override
                    public void run() {
                        setDiceIcon(chatMessage, ivGame);
                        chatMessage.setGameState(1);
                        CommonHelper.loadChatDaoFromPrefs(ApplicationBase.instance, "userid")
                                .updateGameState(StringUtils.nullToEmpty(chatMessage.getMsgID()), chatMessage.getGameState());
                    }
                });
            } else {
                setDiceIcon(chatMessage, ivGame);
            }
        } else if (CommonHelper.isGameTypeEqual(chatMessage, "2")) {
            if (chatMessage.getGameState() == 0) {
                ivGame.setImageResource(R.drawable.jsb_j);
                AnimationUtil.playFrameAnimation(R.drawable.anim_finger, ivGame, null, new Runnable() {
                    @Override
                    public void run() {
                        setFingerIcon(chatMessage, ivGame);
                        chatMessage.setGameState(1);
                        CommonHelper.loadChatDaoFromPrefs(ApplicationBase.instance, "userid")
                                .updateGameState(StringUtils.nullToEmpty(chatMessage.getMsgID()), chatMessage.getGameState());
                    }
                });
            } else {
                setFingerIcon(chatMessage, ivGame);
            }
        }
    }

    public void setShowIcon(ShowIcon showIcon) {
        this.showIcon = showIcon;
    }

    public void setSendBean(SendBean sendBean) {
        // Takes effect on the next bind, because hasShowRole and the badge templates read this
        // object at draw time.
        this.sendBean = sendBean;
    }

    /**
     * 消息时间及历史分割线
     */
    private void bindTime(ViewHolder viewHolder, ChatMessage msg) {
        // Same time rule as the time-mode block in getLeftView, applied to legacy rows.
        long createTime = msg.getCreateTime();

        if (createTime == lastTimeStamp) {
            viewHolder.historyLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.historyLine.setVisibility(View.GONE);
        }

        String reTime = formatTime(createTime);
        viewHolder.topTime.setText(reTime);
        viewHolder.topTime.setVisibility(View.VISIBLE);
    }

    /**
     * 接收文本信息
     *
     * @param viewHolder
     * @param msg
     */
    private void bindTextMessage(ViewHolder viewHolder, ChatMessage msg) {
        // The bubble is made visible before the empty-body check, so an empty body shows an empty
        // bubble.
        viewHolder.leftLayout.setVisibility(View.VISIBLE);
        viewHolder.leftHeadPic.setVisibility(View.VISIBLE);
        viewHolder.leftText.setVisibility(View.VISIBLE);
        String msgBody = msg.getBody();
        if (StringUtils.isEmpty(msgBody)) {
            return;
        }

        if (msgBody.startsWith("<tag")) {
            msgBody = CommonHelper.concatPair("", msgBody);
        }
        // Dice and finger-game messages show the game image in place of the text bubble.
        if (msg.getUserExt() != null && msg.getUserExt().getGame() != null &&
                (CommonHelper.isGameTypeEqual(msg, "1") || CommonHelper.isGameTypeEqual(msg, "2"))) {
            viewHolder.leftText.setVisibility(View.GONE);
            viewHolder.leftGame.setVisibility(View.VISIBLE);
            playGame(msg, viewHolder.leftGame);
        } else {
            // faceHelper.setText renders emoji and links, keyed by the message id.
            // ChatLinkMovementMethod then makes those links respond to taps.
            FaceUtil.FaceConfig faceConfig = getDefaultFaceConfig(FaceUtil.FaceType.DefaultFace);
            getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace);
            faceHelper.setText(msg.getMsgID(), viewHolder.leftText, msgBody, faceConfig, true);
            viewHolder.leftText.setMovementMethod(ChatLinkMovementMethod.getInstance());
        }
        // The width is measured on the raw body at 16 sp. A body under 50 px is centered in its
        // bubble, and wider text is left-aligned and vertically centered.
        float textWidth = textPaint.measureText(msg.getBody());

        if (textWidth < 50) {
            viewHolder.leftText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            viewHolder.leftText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

    }

    /**
     * 发送文本信息
     *
     * @param viewHolder
     * @param msg
     */
    private void bindRightText(ViewHolder viewHolder, ChatMessage msg) {
        // Own text works like bindTextMessage, plus the spinner or failure badge from
        // bindSendState. That call is reached only when the body is non-empty.
        viewHolder.rightLayout.setVisibility(View.VISIBLE);
        viewHolder.rightHeadPic.setVisibility(View.VISIBLE);
        viewHolder.rightText.setVisibility(View.VISIBLE);
        viewHolder.rightProgress.setVisibility(View.VISIBLE);
        String msgBody = msg.getBody();
        if (StringUtils.isEmpty(msgBody)) {
            return;
        }

        if (msgBody.startsWith("<tag")) {
            msgBody = CommonHelper.concatPair("", msgBody);
        }
        if (msg.getUserExt() != null && msg.getUserExt().getGame() != null &&
                (CommonHelper.isGameTypeEqual(msg, "1") || CommonHelper.isGameTypeEqual(msg, "2"))) {
            viewHolder.rightText.setVisibility(View.GONE);
            viewHolder.rightGame.setVisibility(View.VISIBLE);
            playGame(msg, viewHolder.rightGame);
        } else {
            FaceUtil.FaceConfig faceConfig = getDefaultFaceConfig(FaceUtil.FaceType.DefaultFace);
            getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace);
            faceHelper.setText(msg.getMsgID(), viewHolder.rightText, msgBody, faceConfig, true);
            viewHolder.rightText.setMovementMethod(ChatLinkMovementMethod.getInstance());
        }
        bindSendState(viewHolder, msg);
        float textWidth = textPaint.measureText(msg.getBody());

        if (textWidth < 50) {
            viewHolder.rightText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            viewHolder.rightText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * 接收者头像
     */
    private void bindLeftAvatar(ViewHolder viewHolder, ChatMessage msg) {
        // Same avatar fallback chain as getLeftView: the userExt avatar, then the member's avatar,
        // then the default square.
        String headurl = ((msg.getUserExt() != null) ? msg.getUserExt().avatar : "");
        if (StringUtils.isNotEmpty(headurl)) {
            loadImage(viewHolder.leftHeadPic, headurl);
        } else {
            String userId = CommonHelper.substringLastIndex(msg.getFromUserid(), "_", 1);
            if (memberMap.get(userId) == null) {
                viewHolder.leftHeadPic.setImageResource(R.drawable.ms_common_def_header_square);
                return;
            }
            String avatar = memberMap.get(userId).avatar;
            if (memberMap.get(userId) == null || StringUtils.isEmpty(avatar)) {
                viewHolder.leftHeadPic.setImageResource(R.drawable.ms_common_def_header_square);
                return;
            }
            loadImage(viewHolder.leftHeadPic, avatar);
        }
    }

    private void bindSystemMessage(ViewHolder viewHolder, ChatMessage msg) {
        // Three forms. A body containing braces is read as JSON and shown only for type
        // "ordinary", as nickname followed by content. A tipContent of "announce" shows the body
        // cut to 25 characters. Anything else shows the body plus tips through the emoji renderer.
        // In the JSON form, any other type or a parse error leaves systemInfo hidden, because its
        // visibility is set only inside the ordinary branch.
        String contentText = "";
        String blueText = "";
        String msgBody = msg.getBody();
        if (!StringUtils.isEmpty(msgBody)
                && msgBody.contains("{")
                && msgBody.contains("}")) {
            try {
                JSONObject jsonObject = new JSONObject(msg.getBody());
                if (jsonObject.has("type") && "ordinary".equals(jsonObject.getString("type"))) {
                    viewHolder.systemInfo.setVisibility(View.VISIBLE);
                    viewHolder.systemInfo.setText("");
                    if (jsonObject.has("nickname")) {
                        String nickname = jsonObject.getString("nickname");
                        viewHolder.systemInfo.append(nickname);
                    }

                    if (jsonObject.has("content")) {
                        contentText = jsonObject.getString("content");
                    }
                    viewHolder.systemInfo.append(contentText);

                }


            } catch (JSONException ignore) {
            }
        } else if ("announce".equals(msg.getTipContent())) {
            String announceContent = msg.getBody();
            if (!StringUtils.isEmpty(announceContent)) {
                viewHolder.systemInfo.setVisibility(View.VISIBLE);
                // Example: a 30-character announcement shows its first 25 characters followed by
                // "...". The full body is what the intro dialog shows when the row is tappable.
                if (announceContent.length() > 25) {
                    announceContent = CommonHelper.concatPair(announceContent.substring(0, 25), "...");
                    blueText = "";
                }
                FaceUtil.FaceConfig faceConfig = getDefaultFaceConfig(FaceUtil.FaceType.DefaultFace);
                getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace);
                faceHelper.setText(msg.getMsgID(), viewHolder.systemInfo, announceContent, faceConfig, true);
                viewHolder.systemInfo.setMovementMethod(LinkMovementMethod.getInstance());

                SpannableStringBuilder ssb = null;
                // Blue text is appended only when it is non-empty, and only then does the row get
                // mainClickListener, whose system_info case opens showIntroDialog with the tagged
                // body. Otherwise the listener is cleared, so a recycled view keeps no tap from an
                // earlier message.
                if (!StringUtils.isEmpty(blueText)) {
                    ssb = new SpannableStringBuilder(blueText);
                    ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.family_systmsg_blue)), 0, blueText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (null != ssb) {
                    viewHolder.systemInfo.append(ssb);
                    viewHolder.systemInfo.setTag(msg.getBody());
                    viewHolder.systemInfo.setOnClickListener(mainClickListener);
                } else {
                    viewHolder.systemInfo.setOnClickListener(null);
                }

            }
        } else {
            // Default system line: tips, when present, are appended directly after the body with
            // no separator.
            String text = msg.getBody();
            if (StringUtils.isNotEmpty(msg.getTips())) {
                text = CommonHelper.newBuilderFrom(text).append(msg.getTips()).toString();
            }

            viewHolder.systemInfo.setVisibility(View.VISIBLE);

            FaceUtil.FaceConfig faceConfig = getDefaultFaceConfig(FaceUtil.FaceType.DefaultFace);
            getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace);
            faceHelper.setText(msg.getMsgID(), viewHolder.systemInfo, text, faceConfig, true);
            viewHolder.systemInfo.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    /**
     * 接收语音信息
     *
     * @param viewHolder
     * @param msg
     */
    private void bindLeftVoice(ViewHolder viewHolder, ChatMessage msg, int position) {
        // State 4 or 5 shows the unread dot. The duration is fileLength divided by 1000 in whole
        // units, and a result of 0 is shown as 1.
        viewHolder.leftLayout.setVisibility(View.VISIBLE);
        viewHolder.leftSoundLayout.setVisibility(View.VISIBLE);
        viewHolder.leftSoundIcon.setVisibility(View.VISIBLE);
        if (msg.getState() == 4
                || msg.getState() == 5) {
            viewHolder.leftSoundUnread.setVisibility(View.VISIBLE);
        } else {
            viewHolder.leftSoundUnread.setVisibility(View.GONE);
        }
        viewHolder.leftHeadPic.setVisibility(View.VISIBLE);
        int recordTime = (int) (msg.getFileLength() / 1000);
        CommonHelper.setTextWithSeparator(new StringBuilder(), recordTime == 0 ? 1 : recordTime, "''", viewHolder.leftSoundText);

        ViewGroup.LayoutParams params = viewHolder.leftSoundInner.getLayoutParams();
        // The width starts at the minimum and grows by one sixtieth of the maximum per unit, plus
        // 8 dp, capped at the maximum. With a minimum of 216 px and a maximum of 717 px, 10 units
        // gives 216 + 119.5 = 335, plus 24 px at 3x density, so 359. 60 units gives 933 + 24,
        // which is capped to 717.
        int width = (int) (minBubbleWidth + (maxBubbleWidth / 60.0f) * recordTime);
        // 调整最小宽度
        int bubbleWidth = DensityUtil.dip2px(context, 8.0f) + width;
        if (bubbleWidth <= maxBubbleWidth) {
            params.width = bubbleWidth;
        } else {
            params.width = maxBubbleWidth;
        }


        // The playing animation shows only on the row at playingPosition, and only while the room
        // activity's autoScroll2 is on; its start is posted 100 ms later. Every other row shows
        // the static icon and posts a stop for whatever animation its recycled view was holding.
        if (null != ChatRoomChatActivity.instance && ChatRoomChatActivity.instance.autoScroll2 && playingPosition == position) {
            viewHolder.leftSoundProgress.setVisibility(View.VISIBLE);
            viewHolder.leftSoundIcon.setVisibility(View.GONE);
            // A fresh AnimationDrawable is read from resources on every bind and set as the
            // progress view's background.
            AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.im_sound_in);
            viewHolder.leftSoundProgress.setBackgroundDrawable(animationDrawable);
            handler.postDelayed(new StartSecondaryAnimationTask(this, viewHolder), 100);
        } else {
            if (viewHolder.leftSoundIcon != null && viewHolder.leftSoundProgress != null) {
                viewHolder.leftSoundIcon.setVisibility(View.VISIBLE);
                viewHolder.leftSoundProgress.setVisibility(View.GONE);
                AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.leftSoundProgress.getBackground();
                viewHolder.leftSoundProgress.post(new StopSecondaryAnimationTask(this, animationDrawable, viewHolder));
            }
        }

    }

    /**
     * 接收赠送礼物信息
     *
     * @param viewHolder
     * @param msg
     */
    private void bindLeftGift(ViewHolder viewHolder, ChatMessage msg) {
        // The body is JSON with a gift object, a Forward array of recipient ids, a Type string and
        // an optional giftNum. A missing gift, Forward or Type, or a non-numeric giftNum, throws
        // inside the try. The error is logged, and the row keeps whatever was set before the
        // throw.
        try {
            viewHolder.leftLayout.setVisibility(View.VISIBLE);
            viewHolder.leftHeadPic.setVisibility(View.VISIBLE);
            viewHolder.leftGiftLayout.setVisibility(View.VISIBLE);
            String body = msg.getBody();
            JSONObject jsonObject = new JSONObject(body);
            Gift gft = GiftCheckHelper.parseGift(jsonObject.optJSONObject("gift").toString());
            String Forward = jsonObject.optJSONArray("Forward").toString();
            String giftModel = jsonObject.getString("Type");

            String num = "0";
            if (jsonObject.has("giftNum")) {
                num = jsonObject.getString("giftNum");
            }
            JSONArray jsonArray = new JSONArray(Forward);
            // An empty Type builds the name from the recipients' nicknames, joined by commas with
            // the trailing comma cut; ids missing from memberMap are skipped. With two or more
            // recipients, the name is blank when familyMode is 0 and shows names plus count
            // otherwise.
            if ("".equals(giftModel)) {
                String names = "";

                for (int i = 0; i < jsonArray.length(); i++) {
                    String f = jsonArray.getString(i);
                    ChatRoomMember member = memberMap.get(f);
                    if (member != null) {
                        names += member.nickname + ",";
                    }
                }

                if (jsonArray.length() > 1) {
                    if (names.length() > 0)
                        names = names.substring(0, names.length() - 1);
                } else {
                    if (names.length() > 0)
                        names = names.substring(0, names.length() - 1);
                }
                names = names.replace("\n", "");

                if (jsonArray.length() > 1) {
                    if (ChatMessageBuilder.familyMode == 0) {
                        viewHolder.leftGiftName.setText("");
                    } else {
                        viewHolder.leftGiftName.setText("" + names + "" + jsonArray.length() + "");
                    }
                } else {
                    viewHolder.leftGiftName.setText("" + names);
                }

            } else {
                // A non-empty Type is shown as the name, with newlines removed.
                if (StringUtils.isNotEmpty(giftModel)) {
                    giftModel = giftModel.replace("\n", "");
                    viewHolder.leftGiftName.setText("" + giftModel);
                }

            }
            // The sender id is the part after the last underscore, so room_42 tags the header with
            // 42. With exactly one recipient, the tag becomes that recipient's id and their avatar
            // loads. With several, the group icon shows and the tag is empty, which the header
            // listeners ignore.
            String fromId = msg.getFromUserid();
            int index = fromId.lastIndexOf("_");
            fromId = fromId.substring(index + 1);
            viewHolder.leftGiftHeader.setTag(fromId);
            viewHolder.leftGiftHeader.setOnClickListener(mainClickListener);
            viewHolder.leftGiftHeader.setOnLongClickListener(mainLongClickListener);
            if (jsonArray.length() == 1) {
                fromId = "" + jsonArray.get(0);
                ChatRoomMember member = memberMap.get(fromId);
                viewHolder.leftGiftHeader.setTag(fromId);
                if (member != null) {
                    loadImage(viewHolder.leftGiftHeader,
                            member.avatar);
                }
            } else {
                viewHolder.leftGiftHeader.setTag("");
                viewHolder.leftGiftHeader
                        .setImageResource(R.drawable.room_gift_group_icon);
            }

            if (null != gft) {
                loadImage(viewHolder.leftGiftPic, gft.getImage());

                // A giftNum above 0 is shown as the count; otherwise fileLength is shown after the
                // gift name.
                if (!StringUtils.isEmpty(num) && Integer.parseInt(num) > 0) {
                    viewHolder.leftGiftNums.setText(gft.getName() + "" + num);
                } else {
                    viewHolder.leftGiftNums.setText(gft.getName() + "" + msg.getFileLength());
                }

                // The price shows only for blind-box gifts that have a price, and only while the
                // gift-price switch is on.
                if (GiftCheckHelper.isShowGiftPrice() && GiftCheckHelper.isBlindBoxGift(gft) && AppHelper.isNotEmpty(gft.getPrice())) {
                    viewHolder.leftGiftPriceLayout.setVisibility(View.VISIBLE);
                    viewHolder.leftGiftPrice.setText(gft.getPrice() + "");
                } else {
                    viewHolder.leftGiftPriceLayout.setVisibility(View.GONE);
                }

                // Blind-box gifts get a tappable tip that sends event 14, and a 100 dp minimum
                // height. Other gifts reset both, so a recycled view does not keep them.
                if (GiftCheckHelper.isBlindBoxGift(gft)) {
                    viewHolder.leftBlindBox.setVisibility(View.VISIBLE);
                    viewHolder.leftBlindBox.setOnClickListener(mainClickListener);
                    if (viewHolder.leftGiftLayout.getContext() != null) {
                        int blindBoxGiftMinHeight = DensityUtil.dip2px(viewHolder.leftGiftLayout.getContext(), 100.0f);
                        viewHolder.leftGiftLayout.setMinimumHeight(blindBoxGiftMinHeight);
                    } else {
                        viewHolder.leftGiftLayout.setMinimumHeight(0);
                    }
                } else {
                    viewHolder.leftBlindBox.setVisibility(View.GONE);
                    viewHolder.leftBlindBox.setOnClickListener(null);
                    viewHolder.leftGiftLayout.setMinimumHeight(0);
                }
            }
        } catch (Exception e) {
            AppLogs.error(CommonHelper.newBuilderFrom("====left====e=").append(e.getMessage()).toString());
        }

    }

    /**
     * 发送赠送礼物信息
     *
     * @param viewHolder
     * @param msg
     */
    private void bindRightGift(ViewHolder viewHolder, ChatMessage msg) {
        // Own gift: same JSON as bindLeftGift. Type is read only so that its absence throws, and
        // the name is always built from the recipients, whose nicknames are joined with no
        // separator.
        try {
            viewHolder.rightLayout.setVisibility(View.VISIBLE);
            viewHolder.rightHeadPic.setVisibility(View.VISIBLE);
            viewHolder.rightGiftLayout.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject(msg.getBody());
            Gift gft = GiftCheckHelper.parseGift(jsonObject.optJSONObject("gift").toString());
            String Forward = jsonObject.optJSONArray("Forward").toString();
            jsonObject.getString("Type");

            String num = "0";
            if (jsonObject.has("giftNum")) {
                num = jsonObject.getString("giftNum");
            }
            JSONArray jsonArray = new JSONArray(Forward);
            String names = "";

            for (int i = 0; i < jsonArray.length(); i++) {
                String f = jsonArray.getString(i);
                ChatRoomMember member = memberMap.get(f);
                if (member != null) {
                    names += member.nickname + "";
                }
            }

            if (jsonArray.length() > 1) {
                if (names.length() > 0)
                    names = names.substring(0, names.length() - 1);
            } else {
                if (names.length() > 0)
                    names = names.substring(0, names.length() - 1);
            }
            names = names.replace("\n", "");

            if (jsonArray.length() > 1) {
                if (ChatMessageBuilder.familyMode == 0) {
                    viewHolder.rightGiftName.setText("");
                } else {
                    viewHolder.rightGiftName.setText("" + names + "" + jsonArray.length() + "");
                }
            } else {
                viewHolder.rightGiftName.setText("" + names);
            }

            // The header tag starts as the sender id and is replaced by the single recipient's id
            // when there is one. With several recipients, the tag is emptied and the group icon
            // shown.
            String fromId = msg.getFromUserid();
            fromId = fromId.substring(fromId.lastIndexOf("_") + 1);
            viewHolder.rightGiftHeader.setTag(fromId);
            viewHolder.rightGiftHeader.setOnClickListener(mainClickListener);
            viewHolder.rightGiftHeader.setOnLongClickListener(mainLongClickListener);
            if (jsonArray.length() == 1) {
                String toId = "" + jsonArray.get(0);
                ChatRoomMember member = memberMap.get(toId);
                viewHolder.rightGiftHeader.setTag(toId);
                if (member != null) {
                    loadImage(viewHolder.rightGiftHeader, member.avatar);
                }
            } else {
                viewHolder.rightGiftHeader.setTag("");
                viewHolder.rightGiftHeader.setImageResource(R.drawable.room_gift_group_icon);
            }

            if (null != gft) {
                loadImage(viewHolder.rightGiftPic, gft.getImage());

                if (!StringUtils.isEmpty(num) && Integer.parseInt(num) > 0) {
                    viewHolder.rightGiftNums.setText(gft.getName() + "" + num);
                } else {
                    viewHolder.rightGiftNums.setText(gft.getName() + "" + msg.getFileLength());
                }

                if (GiftCheckHelper.isShowGiftPrice() && GiftCheckHelper.isBlindBoxGift(gft) && AppHelper.isNotEmpty(gft.getPrice())) {
                    viewHolder.rightGiftPriceLayout.setVisibility(View.VISIBLE);
                    viewHolder.rightGiftPrice.setText(gft.getPrice() + "");
                } else {
                    viewHolder.rightGiftPriceLayout.setVisibility(View.GONE);
                }

                // Blind-box handling is the same as in bindLeftGift: a tip that sends event 14 and
                // a 100 dp minimum height, both reset for other gifts.
                if (GiftCheckHelper.isBlindBoxGift(gft)) {
                    viewHolder.rightBlindBox.setVisibility(View.VISIBLE);
                    viewHolder.rightBlindBox.setOnClickListener(mainClickListener);
                    if (viewHolder.rightGiftLayout.getContext() != null) {
                        int blindBoxGiftMinHeight = DensityUtil.dip2px(viewHolder.rightGiftLayout.getContext(), 100.0f);
                        viewHolder.rightGiftLayout.setMinimumHeight(blindBoxGiftMinHeight);
                    } else {
                        viewHolder.rightGiftLayout.setMinimumHeight(0);
                    }
                } else {
                    viewHolder.rightBlindBox.setVisibility(View.GONE);
                    viewHolder.rightBlindBox.setOnClickListener(null);
                    viewHolder.rightGiftLayout.setMinimumHeight(0);
                }
            }
        } catch (Exception e) {
            AppLogs.error(CommonHelper.newBuilderFrom("").append(e.getMessage()).toString());
        }
    }

    /**
     * 加载接收的引用消息
     *
     * @param viewHolder
     * @param msg
     */
    private void bindLeftReply(ViewHolder viewHolder, ChatMessage msg) {
        // Without userExt or a reply, nothing is shown and the row stays as getView's reset left
        // it. Each part of the quote box carries the message as its tag for the shared listeners:
        // touch swaps pressed and normal backgrounds, a long press sends event 13, and taps on the
        // quoted text or the reply text open the enlarged view.
        if (msg.getUserExt() == null)
            return;
        if (msg.getUserExt().getReply() == null)
            return;

        UserExt.Reply reply = msg.getUserExt().getReply();
        viewHolder.leftReplyBox.setTag(msg);
        viewHolder.leftReplyBox.setOnLongClickListener(longClickListener);
        viewHolder.leftReplyBox.setBackgroundResource(R.drawable.text_mesage_chatroom_left_normal_bg);

        viewHolder.leftReplyName.setTag(msg);
        viewHolder.leftReplyName.setOnTouchListener(touchListener);
        viewHolder.leftReplyName.setOnLongClickListener(longClickListener);

        viewHolder.leftReplyContent.setTag(msg);
        viewHolder.leftReplyContent.setOnTouchListener(touchListener);
        viewHolder.leftReplyContent.setOnClickListener(clickListener);
        viewHolder.leftReplyContent.setOnLongClickListener(longClickListener);

        viewHolder.leftReplyContentText.setTag(msg);
        viewHolder.leftReplyContentText.setOnTouchListener(touchListener);
        viewHolder.leftReplyContentText.setOnClickListener(clickListener);
        viewHolder.leftReplyContentText.setOnLongClickListener(longClickListener);

        viewHolder.leftLayout.setVisibility(View.VISIBLE);
        viewHolder.leftHeadPic.setVisibility(View.VISIBLE);
        viewHolder.leftReplyBox.setVisibility(View.VISIBLE);
        viewHolder.leftReplyName.setText(AppHelper.nullToEmpty(reply.getBeReplyName()));
        // The quoted text goes in plain through setRensaVioText, while the reply body below it
        // goes through faceHelper for emoji and links.
        viewHolder.leftReplyContent.setRensaVioText(AppHelper.nullToEmpty(reply.getBeReplyContent()));

        String msgBody = msg.getBody();
        if (StringUtils.isEmpty(msgBody))
            return;

        if (msgBody.startsWith("<tag")) {
            msgBody = CommonHelper.concatPair("", msgBody);
        }
        FaceUtil.FaceConfig faceConfig = getDefaultFaceConfig(FaceUtil.FaceType.DefaultFace);
        getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace);
        faceHelper.setText(msg.getMsgID(), viewHolder.leftReplyContentText, msgBody, faceConfig, true);
        viewHolder.leftReplyContentText.setMovementMethod(ChatLinkMovementMethod.getInstance());
    }

    /**
     * 加载发送的引用消息
     *
     * @param viewHolder
     * @param msg
     */
    private void bindRightReply(ViewHolder viewHolder, ChatMessage msg) {
        // Mirror of bindLeftReply with right-side backgrounds. Here the box itself also gets the
        // touch listener, and the send state is added at the end; an empty body returns before
        // bindSendState is reached.
        if (msg.getUserExt() == null)
            return;
        if (msg.getUserExt().getReply() == null)
            return;

        UserExt.Reply reply = msg.getUserExt().getReply();
        viewHolder.rightReplyBox.setTag(msg);
        viewHolder.rightReplyBox.setOnTouchListener(touchListener);
        viewHolder.rightReplyBox.setOnLongClickListener(longClickListener);
        viewHolder.rightReplyBox.setBackgroundResource(R.drawable.text_mesage_chatroom_right_normal_bg);

        viewHolder.rightReplyName.setTag(msg);
        viewHolder.rightReplyName.setOnTouchListener(touchListener);
        viewHolder.rightReplyName.setOnLongClickListener(longClickListener);

        viewHolder.rightReplyContent.setTag(msg);
        viewHolder.rightReplyContent.setOnTouchListener(touchListener);
        viewHolder.rightReplyContent.setOnClickListener(clickListener);
        viewHolder.rightReplyContent.setOnLongClickListener(longClickListener);

        viewHolder.rightReplyContentText.setTag(msg);
        viewHolder.rightReplyContentText.setOnTouchListener(touchListener);
        viewHolder.rightReplyContentText.setOnClickListener(clickListener);
        viewHolder.rightReplyContentText.setOnLongClickListener(longClickListener);

        viewHolder.rightLayout.setVisibility(View.VISIBLE);
        viewHolder.rightHeadPic.setVisibility(View.VISIBLE);
        viewHolder.rightReplyBox.setVisibility(View.VISIBLE);
        viewHolder.rightReplyName.setText(AppHelper.nullToEmpty(reply.getBeReplyName()));
        viewHolder.rightReplyContent.setRensaVioText(AppHelper.nullToEmpty(reply.getBeReplyContent()));

        String msgBody = msg.getBody();
        if (StringUtils.isEmpty(msgBody))
            return;

        if (msgBody.startsWith("<tag")) {
            msgBody = CommonHelper.concatPair("", msgBody);
        }
        FaceUtil.FaceConfig faceConfig = getDefaultFaceConfig(FaceUtil.FaceType.DefaultFace);
        getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace);
        faceHelper.setText(msg.getMsgID(), viewHolder.rightReplyContentText, msgBody, faceConfig, true);
        viewHolder.rightReplyContentText.setMovementMethod(ChatLinkMovementMethod.getInstance());
        bindSendState(viewHolder, msg);
    }

    /**
     * 接收图片信息
     *
     * @param viewHolder
     * @param msg
     */
    private void bindLeftImg(ViewHolder viewHolder, ChatMessage msg, int position) {
        // Size goes back to WRAP_CONTENT first, because a recycled view may still hold the fixed
        // express size. Express images (image_type 1 or 2) get a square of expressImageSize, a 5
        // dp top margin and the rounded loader. Other pictures load the body's mid-size url as a
        // left bubble, and an empty body shows the placeholder bubble.
        viewHolder.leftLayout.setVisibility(View.VISIBLE);
        viewHolder.leftHeadPic.setVisibility(View.VISIBLE);
        viewHolder.leftPic.setVisibility(View.VISIBLE);

        viewHolder.leftPic.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.leftPic.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        UserExt userExt = msg.getUserExt();
        if (userExt != null && (userExt.getImage_type() == 2 || userExt.getImage_type() == 1)) {
            viewHolder.leftPic.getLayoutParams().width = expressImageSize;
            viewHolder.leftPic.getLayoutParams().height = expressImageSize;
            ((RelativeLayout.LayoutParams) viewHolder.leftPic.getLayoutParams()).topMargin = DensityUtil.dip2px(ApplicationBase.instance, 5.0f);
            loadAvatarImage(viewHolder.leftPic, msg.getUserExt().getImage_url());
        } else if (!StringUtils.isEmpty(msg.getBody())) {
            String url = ApiRequestFactory.getUrlForMidAndM(msg.getBody(), "1");
            loadBubbleImage(position, viewHolder.leftPic, url, 1);
        } else {
            loadBubbleImage(position, viewHolder.leftPic, "", 1);
        }

    }

    /**
     * 发送图片信息
     *
     * @param viewHolder
     * @param msg
     */
    private void bindRightImg(ViewHolder viewHolder, ChatMessage msg, int position) {
        // Own pictures prefer the local file, so a freshly sent image shows from disk before any
        // server url is known. Next comes the body url, then the placeholder bubble. The send
        // state is applied last.
        viewHolder.rightLayout.setVisibility(View.VISIBLE);
        viewHolder.rightHeadPic.setVisibility(View.VISIBLE);
        viewHolder.rightPic.setVisibility(View.VISIBLE);
        viewHolder.rightProgress.setVisibility(View.VISIBLE);

        viewHolder.rightPic.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.rightPic.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        UserExt userExt = msg.getUserExt();
        if (userExt != null && (userExt.getImage_type() == 2 || userExt.getImage_type() == 1)) {
            viewHolder.rightPic.getLayoutParams().width = expressImageSize;
            viewHolder.rightPic.getLayoutParams().height = expressImageSize;
            ((RelativeLayout.LayoutParams) viewHolder.rightPic.getLayoutParams()).topMargin = DensityUtil.dip2px(ApplicationBase.instance, 5.0f);
            loadAvatarImage(viewHolder.rightPic, msg.getUserExt().getImage_url());
        } else {
            if (!StringUtils.isEmpty(msg.getLocalFileName())) {
                // The prefix file:/ plus the parsed local path forms the uri handed to the image
                // loader.
                String url = CommonHelper.newBuilderFrom("file:/").append(Uri.parse(msg.getLocalFileName()).toString()).toString();
                loadBubbleImage(position, viewHolder.rightPic, url, 2);
            } else if (!StringUtils.isEmpty(msg.getBody())) {
                String url = ApiRequestFactory.getUrlForMidAndM(msg.getBody(), "1");
                loadBubbleImage(position, viewHolder.rightPic, url, 2);
            } else {
                loadBubbleImage(position, viewHolder.rightPic, "", 2);
            }
        }
        bindSendState(viewHolder, msg);
    }

    /**
     * 0 or 1 spins rightProgress and hides the read state. 2 stops the spinner. 4 stops it and
     * shows the failure badge, whose tap sends event 6. Any other value hides both. Unlike
     * getRightView, state 2 leaves rightReadState alone, because getView has already hidden it.
     */
    private void bindSendState(ViewHolder viewHolder, ChatMessage msg) {
        if (msg.getState() == 0
                || msg.getState() == 1) {
            viewHolder.rightProgress.setVisibility(View.VISIBLE);
            viewHolder.rightProgress.startAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.wait_animation));
            viewHolder.rightReadState.setVisibility(View.GONE);
        } else if (msg.getState() == 2) {
            viewHolder.rightProgress.setVisibility(View.GONE);
            viewHolder.rightProgress.clearAnimation();
        } else if (msg.getState() == 4) {
            viewHolder.rightProgress.setVisibility(View.GONE);
            viewHolder.rightProgress.clearAnimation();
            viewHolder.rightReadState.setVisibility(View.VISIBLE);
            viewHolder.rightReadState.setBackgroundResource(R.drawable.ms_ltq_cf);
            viewHolder.rightReadState.setText("");
        } else {
            viewHolder.rightProgress.setVisibility(View.GONE);
            viewHolder.rightProgress.clearAnimation();
            viewHolder.rightReadState.setVisibility(View.GONE);
        }
    }

    /**
     * 发送语音信息
     *
     * @param viewHolder
     * @param msg
     */
    private void bindRightVoice(ViewHolder viewHolder, ChatMessage msg, int position) {
        // Own voice: the same duration text and width rule as bindLeftVoice, applied to the outer
        // sound layout, with the im_sound_play animation and the send state at the end.
        viewHolder.rightLayout.setVisibility(View.VISIBLE);
        viewHolder.rightSoundIcon.setVisibility(View.VISIBLE);
        viewHolder.rightHeadPic.setVisibility(View.VISIBLE);
        viewHolder.rightSoundLayout.setVisibility(View.VISIBLE);
        viewHolder.rightProgress.setVisibility(View.VISIBLE);
        int recordTime = (int) (msg.getFileLength() / 1000);
        CommonHelper.setTextWithSeparator(new StringBuilder(), recordTime == 0 ? 1 : recordTime, "''", viewHolder.rightSoundText);

        ViewGroup.LayoutParams params = viewHolder.rightSoundLayout.getLayoutParams();
        int width = (int) (minBubbleWidth + (maxBubbleWidth / 60.0f) * recordTime);
        // 调整最小宽度
        int bubbleWidth = DensityUtil.dip2px(context, 8.0f) + width;
        if (bubbleWidth <= maxBubbleWidth) {
            params.width = bubbleWidth;
        } else {
            params.width = maxBubbleWidth;
        }

        if (null != ChatRoomChatActivity.instance && ChatRoomChatActivity.instance.autoScroll2 && playingPosition == position) {
            viewHolder.rightSoundProgress.setVisibility(View.VISIBLE);
            viewHolder.rightSoundIcon.setVisibility(View.GONE);
            AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.im_sound_play);
            viewHolder.rightSoundProgress.setBackgroundDrawable(animationDrawable);
            handler.postDelayed(new StartAnimationTask(this, viewHolder), 100);
        } else {
            if (viewHolder.rightSoundIcon != null && viewHolder.rightSoundProgress != null) {
                viewHolder.rightSoundIcon.setVisibility(View.VISIBLE);
                viewHolder.rightSoundProgress.setVisibility(View.GONE);
                AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.rightSoundProgress.getBackground();
                viewHolder.rightSoundProgress.post(new StopAnimationTask(this, animationDrawable, viewHolder));
            }
        }

        bindSendState(viewHolder, msg);
    }

    /**
     * 发送表情信息
     *
     * @param viewHolder
     * @param msg
     */
    private void bindRightEmoji(ViewHolder viewHolder, ChatMessage msg) {

        // A body of the form "[/name]" becomes "name", the key into FaceUtil.faceRawMap, which is
        // built on first use. An unknown name falls back to R.raw.ms_common_def_header2. The old
        // drawable and decoder are released before the new decode because the holder is reused
        // across messages.
        viewHolder.rightLayout.setVisibility(View.VISIBLE);
        viewHolder.rightHeadPic.setVisibility(View.VISIBLE);
        viewHolder.rightGif.setVisibility(View.VISIBLE);
        viewHolder.rightProgress.setVisibility(View.VISIBLE);
        String emoName = msg.getBody().replace("[/", "");
        emoName = emoName.replace("]", "");
        SpannableString ss = new SpannableString(emoName);

        if (FaceUtil.faceRawMap == null || FaceUtil.faceRawMap.size() == 0) {
            FaceUtil.initFaceRawMap();
        }
        final InputStream is = context.getResources().openRawResource(FaceUtil.faceRawMap.get(emoName) == null ? R.raw.ms_common_def_header2 : FaceUtil.faceRawMap.get(emoName).intValue());

        if (viewHolder.gifDrawable != null) {
            viewHolder.gifDrawable.stop();
        }
        releaseDrawable(viewHolder.gifDrawable);
        if (viewHolder.gifDecoder != null) {
            viewHolder.gifDecoder.recycle();
        }

        // Every frame is decoded up front and added with its own delay, so memory use grows with
        // the GIF's frame count.
        viewHolder.gifDecoder = new GifDecoder();
        viewHolder.gifDecoder.read(is);
        viewHolder.gifDrawable = new GifAnimationDrawable(viewHolder.rightGif);

        //第一帧图片
        BitmapDrawable firstDrawable = new BitmapDrawable(viewHolder.gifDecoder.getImage());

        viewHolder.gifDrawable.addFrame(firstDrawable, viewHolder.gifDecoder.getDelay(0));

        for (int i = 1; i < viewHolder.gifDecoder.getFrameCount(); ++i) {
            viewHolder.gifDrawable.addFrame(new BitmapDrawable(viewHolder.gifDecoder.nextBitmap()), viewHolder.gifDecoder.getDelay(i));
        }

        int width = firstDrawable.getIntrinsicHeight();
        int height = firstDrawable.getIntrinsicWidth();

        // The span is fixed at 60 dp square, whatever the GIF's own size.
        width = DensityUtil.dip2px(context, 60.0f);
        height = DensityUtil.dip2px(context, 60.0f);

        viewHolder.gifDrawable.setBounds(0, 0, height, width);
        // setOneShot(false) makes the animation loop.
        viewHolder.gifDrawable.setOneShot(false);

        ImageSpan span = new ImageSpan(viewHolder.gifDrawable, ImageSpan.ALIGN_BOTTOM);
        // An empty name gets no span, which leaves the text empty.
        if (emoName.length() != 0) ss.setSpan(span, 0, emoName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.rightGif.setText(ss);

        viewHolder.gifDrawable.start();

        bindSendState(viewHolder, msg);
    }

    /**
     * Stops the animation, recycles each frame's bitmap and detaches the callbacks so no view
     * keeps drawing them, then drops the drawable from gifDrawables. The binders call this only
     * for the holder's own previous drawable, just before they replace it.
     */
    private void releaseDrawable(AnimationDrawable drawable) {
        if (drawable != null) {
            drawable.stop();
            for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
                Drawable frame = drawable.getFrame(i);
                if (frame instanceof BitmapDrawable) {
                    ((BitmapDrawable) frame).getBitmap().recycle();
                }
                frame.setCallback(null);
            }
            gifDrawables.remove(drawable);
            drawable.setCallback(null);
        }
    }

    /**
     * 接收表情信息
     *
     * @param viewHolder
     * @param msg
     */
    private void bindLeftEmoji(ViewHolder viewHolder, ChatMessage msg) {

        // Received emoji: the same decode steps as bindRightEmoji, applied to leftGif, with no
        // send state.
        viewHolder.leftLayout.setVisibility(View.VISIBLE);
        viewHolder.leftHeadPic.setVisibility(View.VISIBLE);
        viewHolder.leftGif.setVisibility(View.VISIBLE);
        String emoName = msg.getBody().replace("[/", "");
        emoName = emoName.replace("]", "");
        SpannableString ss = new SpannableString(emoName);

        if (FaceUtil.faceRawMap == null || FaceUtil.faceRawMap.size() == 0) {
            FaceUtil.initFaceRawMap();
        }
        final InputStream is = context.getResources().openRawResource(FaceUtil.faceRawMap.get(emoName) == null ? R.raw.ms_common_def_header2 : FaceUtil.faceRawMap.get(emoName).intValue());

        if (viewHolder.gifDrawable != null) {
            viewHolder.gifDrawable.stop();
        }
        releaseDrawable(viewHolder.gifDrawable);
        if (viewHolder.gifDecoder != null) {
            viewHolder.gifDecoder.recycle();
        }
        viewHolder.gifDecoder = new GifDecoder();
        viewHolder.gifDecoder.read(is);
        viewHolder.gifDrawable = new GifAnimationDrawable(viewHolder.leftGif);
        //第一帧图片
        BitmapDrawable firstDrawable = new BitmapDrawable(viewHolder.gifDecoder.getImage());

        viewHolder.gifDrawable.addFrame(firstDrawable, viewHolder.gifDecoder.getDelay(0));

        for (int i = 1; i < viewHolder.gifDecoder.getFrameCount(); ++i) {
            viewHolder.gifDrawable.addFrame(new BitmapDrawable(viewHolder.gifDecoder.nextBitmap()), viewHolder.gifDecoder.getDelay(i));
        }

        int width = firstDrawable.getIntrinsicHeight();
        int height = firstDrawable.getIntrinsicWidth();
        width = DensityUtil.dip2px(context, 60.0f);
        height = DensityUtil.dip2px(context, 60.0f);


        viewHolder.gifDrawable.setBounds(0, 0, height, width);
        viewHolder.gifDrawable.setOneShot(false);

        ImageSpan span = new ImageSpan(viewHolder.gifDrawable, ImageSpan.ALIGN_BOTTOM);
        if (emoName.length() != 0) ss.setSpan(span, 0, emoName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.leftGif.setText(ss);

        viewHolder.gifDrawable.start();

    }

    /**
     * 组装头像
     *
     * @param headerImageView
     * @param url
     */
    private void loadImage(ImageView headerImageView, String url) {
        // An empty url shows the default square at once. Otherwise the image loads with
        // headerOptions, and the memory-cache key is rebuilt the way Universal Image Loader forms
        // it, from the url plus the view's target size, so recycle2 can evict it. A key already in
        // the list is not added again.
        if (StringUtils.isEmpty(url)) {
            headerImageView.setImageResource(R.drawable.ms_common_def_header_square);
        } else {
            ImageLoader.getInstance().displayImage(url, headerImageView, headerOptions);
            String memoryCacheKey = MemoryCacheUtils.generateKey(url, ImageSizeUtils
                    .defineTargetSizeForView(new ImageViewAware(headerImageView),
                            ApplicationBase.instance.buildImageSize(0, 0)));
            if (!cacheKeys.contains(memoryCacheKey))
                cacheKeys.add(memoryCacheKey);
        }
    }


    /**
     * 把时间戳转为显示用的时间文本
     *
     * @param time1
     * @return
     */
    private String formatTime(long time1) {

        // Values of ten digits or fewer are taken as seconds, so 1234567890 becomes 1234567890000
        // ms. Within the current month, days up to two back use timeFormat, and older days or
        // other months use yyyy-MM-dd.
        String per = "";

        if (String.valueOf(time1).length() <= 10) {
            time1 = time1 * 1000;
        }
        Date fDate = new Date(time1);
        Date tDate = new Date(System.currentTimeMillis());
        // A day difference of 0 or less, which includes a later day of this month, takes the first
        // branch.
        if (tDate.getMonth() == fDate.getMonth()) {

            if (tDate.getDate() - fDate.getDate() <= 0) {

                per = CommonHelper.newBuilderFrom(per).append(timeFormat.format(fDate)).toString();
            } else if (tDate.getDate() - fDate.getDate() == 1) {

                per = CommonHelper.newBuilderFrom(per).append(timeFormat.format(fDate)).toString();

            } else if (tDate.getDate() - fDate.getDate() == 2) {

                per = CommonHelper.newBuilderFrom(per).append(timeFormat.format(fDate)).toString();
            } else {

                // Three or more days back within this month falls to the full date.
                per = dateFormat.format(fDate);
            }
        } else {

            per = dateFormat.format(fDate);
        }

        return per;
    }


    public void setMemberMap(HashMap<String, ChatRoomMember> memberMap) {
        // Stored by reference, so later changes to the map show on the next bind.
        this.memberMap = memberMap;
    }


    /**
     * Teardown. Frees the emoji resources and the three shared bitmaps, stops GIFs whose first
     * frame still has a live bitmap, and evicts every recorded image from the memory cache
     * (recycling it) and from the disk cache. Afterwards the placeholder bubbles are null, so this
     * should be the adapter's last call before it is dropped.
     */
    public void recycle2() {
        faceHelper.release();

        bubbleLeftBitmap.recycle();
        bubbleLeftBitmap = null;
        bubbleRightBitmap.recycle();
        bubbleRightBitmap = null;
        defaultBitmap.recycle();
        defaultBitmap = null;

        for (GifAnimationDrawable gifDrawable : gifDrawables) {
            Drawable firstDrawble = gifDrawable.getFrame(0);
            if (firstDrawble instanceof BitmapDrawable) {
                Bitmap bm = ((BitmapDrawable) firstDrawble).getBitmap();
                if (bm != null && !bm.isRecycled()) {
                    gifDrawable.stop();
                }
            }
        }
        // Disk removal is tried with the key as stored and, for bubble keys, also with the left:
        // or right: prefix stripped, which leaves the plain url the loader used.
        for (int i = 0; i < cacheKeys.size(); i++) {
            Bitmap bmp = memoryCache.get(cacheKeys.get(i));
            if (bmp != null) {
                memoryCache.remove(cacheKeys.get(i));
                if (!bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            String originalUri = cacheKeys.get(i);
            if (AppHelper.isNotEmpty(originalUri)) {
                ImageLoader.getInstance().getDiskCache().remove(originalUri);
                if (originalUri.startsWith("left:")) {
                    ImageLoader.getInstance().getDiskCache().remove(originalUri.replaceFirst("left:", ""));
                }

                if (originalUri.startsWith("right:")) {
                    ImageLoader.getInstance().getDiskCache().remove(originalUri.replaceFirst("right:", ""));
                }
            }

        }
        cacheKeys.clear();
    }

    /**
     * Express images go through ImageLoader2 with the imageRadius corner. They bypass the bubble
     * cache and are not recorded in cacheKeys.
     */
    private void loadAvatarImage(ImageView imageView, String url) {
        ImageLoader2.getInstance().displayRoundImage(context, url, imageView, imageRadius);
    }

    /**
     * Side 1 is left and 2 is right. The view's pending load is cancelled first, so a recycled
     * view cannot receive the previous row's image. Finished bubbles are cached under the prefix
     * plus the url, so the same picture gets separate left and right bubble entries.
     */
    private void loadBubbleImage(final int position, final ImageView imageView, final String url, final int side) {
        ImageLoader.getInstance().cancelDisplayTask(imageView);

        if (StringUtils.isEmpty(url)) {
            imageView.setImageBitmap(side == 1 ? bubbleLeftBitmap : bubbleRightBitmap);
        } else {

            String prefix;
            if (side == 1) {
                prefix = "left:";
            } else {
                prefix = "right:";
            }
            final String memoryCacheKey = prefix;

            // A cached bubble is set directly, skipping both the download and makeBubble.
            if (memoryCache.get(memoryCacheKey + url) != null) {
                imageView.setImageBitmap(memoryCache.get(memoryCacheKey + url));
            } else {
                ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.commonOptions, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        // While loading, the own-picture view on the last row is cleared instead
                        // of showing a placeholder. Every other case shows the side's placeholder
                        // bubble.
                        if (imageView.getId() == R.id.right_message_pic) {
                            if (position == getCount() - 1) {
                                imageView.setImageResource(0);
                            } else {
                                imageView.setImageBitmap(side == 1 ? bubbleLeftBitmap : bubbleRightBitmap);
                            }
                        } else {
                            imageView.setImageBitmap(side == 1 ? bubbleLeftBitmap : bubbleRightBitmap);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed load leaves the side's placeholder bubble in place.
                        imageView.setImageBitmap(side == 1 ? bubbleLeftBitmap : bubbleRightBitmap);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap image) {
                        // A loaded image is cut into the bubble, cached and recorded. When it is
                        // the newest row and a picture message, EVENT_CODE_0039 is posted through
                        // EventBusHelper.
                        if (image != null) {
                            Bitmap bubbleBitmap = makeBubble(image, side, false, false);
                            imageView.setImageBitmap(bubbleBitmap);
                            memoryCache.put(memoryCacheKey + url, bubbleBitmap);
                            cacheKeys.add(memoryCacheKey + url);
                            if (messages != null && position == messages.size() - 1) {
                                ChatMessage msg = messages.get(position);
                                if (1 == msg.getCommType()) {
                                    CommonHelper.postEvent("EVENT_CODE_0039", EventBusHelper.getInstance());
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                });
                cacheKeys.add(memoryCacheKey + url);
            }
        }
    }

    /**
     * Scales the image to fit a 165 dp square (500 by 375 px for isOriPic) and optionally blurs
     * it. It then draws the side's bubble drawable into a new ARGB_8888 bitmap and paints the
     * image over it with SRC_IN, which keeps image pixels only where the bubble is opaque. Side
     * must be 1 or 2, since any other value leaves bubble null.
     */
    private Bitmap makeBubble(Bitmap bitmap, int side, boolean isBlur, boolean isOriPic) {
        int h = 0;
        int w = 0;

        if (isOriPic) {
            // 防止大图
            h = 375;
            w = 500;
        } else {
            h = DensityUtil.dip2px(context, 165.0f);
            w = DensityUtil.dip2px(context, 165.0f);
        }

        // Only the longer side is compared with the box. At 3x density the box is 495 px, so a
        // 1000 by 500 image scales by 0.495 to 495 wide and about half that high. A square image
        // is scaled only when both sides exceed the box. Smaller images keep their size.
        if (bitmap.getHeight() != bitmap.getWidth()) {
            if (bitmap.getHeight() > bitmap.getWidth() && bitmap.getHeight() > h) {
                bitmap = scaleBitmap(bitmap, h / (float) bitmap.getHeight(), h / (float) bitmap.getHeight());
            }
            if (bitmap.getWidth() > bitmap.getHeight() && bitmap.getWidth() > w) {
                bitmap = scaleBitmap(bitmap, w / (float) bitmap.getWidth(), w / (float) bitmap.getWidth());
            }
        } else {
            if (bitmap.getHeight() > h && bitmap.getWidth() > w) {
                bitmap = scaleBitmap(bitmap, w / (float) bitmap.getWidth(), w / (float) bitmap.getWidth());
            }
        }

        // Blur radius 24, followed by one paint color drawn over the whole image.
        if (isBlur) {
            bitmap = BitmapUtils.blur(bitmap, 24);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor(""));
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        }

        // The output bitmap has the scaled image's size, so the bubble drawable is stretched to
        // fit it.
        Bitmap bmpBubble = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);


        Drawable bubble = null;
        if (side == 1)
            bubble = context.getResources().getDrawable(R.drawable.ms_chat_bubbles_left_normal);
        if (side == 2)
            bubble = context.getResources().getDrawable(R.drawable.ms_chat_bubbles_right_normal);

        Canvas canvas = new Canvas(bmpBubble);
        bubble.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        bubble.draw(canvas);

        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint1);
        return bmpBubble;
    }

    /**
     * Scales by the given ratios with filtering on. A bitmap with a zero dimension is returned
     * unchanged.
     */
    private Bitmap scaleBitmap(Bitmap origin, float ratioWidth, float ratioHeight) {
        Matrix m = new Matrix();
        m.postScale(ratioWidth, ratioHeight);
        if (origin.getWidth() > 0 && origin.getHeight() > 0) {
            return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), m, true);
        }
        return origin;
    }

    /**
     * 显示简介dlg
     */
    private void showIntroDialog(String introStr) {
        // Shows the full text in a dialog that closes on an outside touch or on the delete icon.
        // An empty text leaves the intro view as it was inflated.
        final Dialog introDialog = new Dialog(context, R.style.withBackgroundDialog);
        introDialog.setCanceledOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(
                R.layout.alert_dialog_layout_family_intro, null, false);

        ImageView deleteImg = (ImageView) convertView
                .findViewById(R.id.iv_delete);
        TextView intro = (TextView) convertView.findViewById(R.id.tv_intro);
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        title.setText("");
        if (StringUtils.isNotEmpty(introStr)) {
            intro.setText(introStr);
        }
        deleteImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (introDialog != null)
                    introDialog.cancel();
            }
        });

        introDialog.setContentView(convertView);
        introDialog.show();
    }

    // 点击、长按、触摸事件
    private View.OnTouchListener touchListener = null;

    private View.OnLongClickListener longClickListener = null;

    private View.OnClickListener clickListener = null;

    private View.OnClickListener mainClickListener = null;

    private View.OnLongClickListener mainLongClickListener = null;


    {
        // This instance initializer runs before the constructor body and after the null
        // initializers above, so all five listeners exist before any row binds. The touch listener
        // drives the quote box's pressed look: the box itself, or the parent of an inner part,
        // gets the pressed background on down and the normal one on up, cancel or outside.
        touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View target = null;
                if (v.getId() == R.id.left_iv_reply_text_box
                        || v.getId() == R.id.right_iv_reply_text_box)
                    target = v;
                else
                    target = (View) v.getParent();

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (v.getId() == R.id.left_iv_reply_text_box
                                || v.getId() == R.id.left_reply_name
                                || v.getId() == R.id.left_reply_content
                                || v.getId() == R.id.left_reply_content_text) {
                            target
                                    .setBackgroundResource(R.drawable.text_mesage_chatroom_left_pressed_bg);

                        } else if (v.getId() == R.id.right_iv_reply_text_box
                                || v.getId() == R.id.right_reply_name
                                || v.getId() == R.id.right_reply_content
                                || v.getId() == R.id.right_reply_content_text) {
                            target
                                    .setBackgroundResource(R.drawable.text_mesage_chatroom_right_pressed_bg);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_UP:
                        if (v.getId() == R.id.left_iv_reply_text_box
                                || v.getId() == R.id.left_reply_name
                                || v.getId() == R.id.left_reply_content
                                || v.getId() == R.id.left_reply_content_text) {
                            target
                                    .setBackgroundResource(R.drawable.text_mesage_chatroom_left_normal_bg);

                        } else if (v.getId() == R.id.right_iv_reply_text_box
                                || v.getId() == R.id.right_reply_name
                                || v.getId() == R.id.right_reply_content
                                || v.getId() == R.id.right_reply_content_text) {
                            target
                                    .setBackgroundResource(R.drawable.text_mesage_chatroom_right_normal_bg);
                        }
                        break;

                }
                // Returning false leaves the gesture to the click and long-click listeners, which
                // still fire.
                return false;
            }
        };

        // Every reply part sends event 13 with its tagged message. Returning false leaves the long
        // press unconsumed, so the view still performs its click when the finger lifts.
        longClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                switch (v.getId()) {
                    case R.id.left_iv_reply_text_box:
                    case R.id.left_reply_name:
                    case R.id.left_reply_content:
                    case R.id.left_reply_content_text:
                    case R.id.right_iv_reply_text_box:
                    case R.id.right_reply_name:
                    case R.id.right_reply_content:
                    case R.id.right_reply_content_text:

                        HashMap<String, Object> map = new HashMap<String, Object>();

                        ChatMessage msg = (ChatMessage) v.getTag();
                        map.put("data", msg);

                        callback.onEvent(13, map);

                        break;
                }
                return false;
            }
        };

        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only views tagged with a ChatMessage are handled; any other tag returns at once.
                if (!(v.getTag() instanceof ChatMessage))
                    return;

                ChatMessage msg = (ChatMessage) v.getTag();
                Intent intent = null;

                switch (v.getId()) {
                    // left_reply_content has no break and shares the right-side case: a tap on the
                    // quoted text opens TextEnlargeActivity with that text when it is non-empty.
                    case R.id.left_reply_content:

                    case R.id.right_reply_content:
                        if (msg.getUserExt() == null)
                            break;
                        UserExt.Reply reply = msg.getUserExt()
                                .getReply();

                        if (reply != null
                                && AppHelper.isNotEmpty(reply.getBeReplyContent())) {
                            intent = new Intent(v.getContext(),
                                    TextEnlargeActivity.class);
                            intent.putExtra("KEY_CHAT_TEXT", reply
                                    .getBeReplyContent());
                            intent.putExtra("KEY_CHAT_FROM_REPLY", true);
                            v.getContext().startActivity(intent);

                        }
                        break;
                    case R.id.left_reply_content_text:
                    case R.id.right_reply_content_text:

                        // Double tap on the reply text: the last tap time is stored on the
                        // message, so it survives row recycling. Taps at 1000 and 1300 ms differ
                        // by 300, which is under 500, so the second tap opens the enlarged body. A
                        // single tap only records its time.
                        if (AppHelper.isNotEmpty(msg.getBody())) {
                            long curTime = System.currentTimeMillis();
                            long lastTime = msg.getLastClickTime();
                            long diff = curTime - lastTime;
                            if (diff < 500 /* 500ms double click */) {
                                intent = new Intent(v.getContext(),
                                        TextEnlargeActivity.class);
                                intent.putExtra("KEY_CHAT_TEXT", msg.getBody());
                                intent.putExtra("KEY_CHAT_FROM_REPLY", true);
                                v.getContext().startActivity(intent);
                            }
                            msg.setLastClickTime(curTime);
                        }
                        break;
                }

            }
        };


        /**
         * 消息各区域的点击处理
         **/
        mainClickListener = new View.OnClickListener() {

            // Marks the row as playing, turns on autoScroll2, and sets state 11 both in memory and
            // through the DAO, then downloads the voice into SOUND_DIR under a name built from the
            // message. Failure sets state 6; success sets state 5 and the local file name, then
            // hands the message to actionListener to play. Both outcomes reset playingPosition to
            // -1 and turn autoScroll2 off.
            private void downloadAndPlay(final ChatMessage msg, final int pos) {
                playingPosition = pos;
                if (ChatRoomChatActivity.instance != null) {
                    ChatRoomChatActivity.instance.autoScroll2 = true;
                }
                String url = ApiRequestFactory.getUrlForMidAndM(msg.getBody(), "1");
                msg.setState(11);
                CommonHelper.loadChatDaoFromPrefs(ApplicationBase.instance, "userid").updateState(msg.getMsgID(), 11);
                AsyncFileDownloader aSyncFileDownLoader = new AsyncFileDownloader(url, new DownloadListener() {
                    @Override
                    public void onFailed(int code) {
                        playingPosition = -1;
                        if (ChatRoomChatActivity.instance != null) {
                            ChatRoomChatActivity.instance.autoScroll2 = false;
                        }
                        if (msg != null) {
                            msg.setState(6);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onSuccess(String key) {
                        playingPosition = -1;
                        if (ChatRoomChatActivity.instance != null) {
                            ChatRoomChatActivity.instance.autoScroll2 = false;
                        }
                        if (msg != null) {
                            msg.setState(5);
                            msg.setLocalFileName(key);
                            notifyDataSetChanged();
                            if (actionListener != null) {
                                actionListener.onItemAction(msg, pos, ChatRoomMessageAdapter.this);
                            }
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                    }
                }, true);
                aSyncFileDownLoader.setSavePath(CommonHelper.appendMessageId(new StringBuilder(), FileUtil.SOUND_DIR, "/", msg, ""));
                aSyncFileDownLoader.start();
                // Redraws at once, so the row shows the playing animation while the download runs.
                notifyDataSetChanged();
            }

            @Override
            public void onClick(View v) {
                Intent intent;
                Map<String, Object> map;
                switch (v.getId()) {
                    case R.id.right_iv_text_readState_iv: // 发送失败图标
                        // Only a state-4 message reports event 6, with the message under
                        // "chatMessage"; taps in any other state do nothing.
                        ChatMessage msg = (ChatMessage) v.getTag();
                        if (msg.getState() == 4) {
                            map = OutlineHelper.mapOfMessage(
                                    "chatMessage", msg);
                            callback.onEvent(6, map);
                        }
                        break;
                    case R.id.right_iv_headpic: // 自己头像
                        // The own avatar opens UserInfoDetailActivity for the current user, marked
                        // as coming from the room.
                        intent = new Intent(context, UserInfoDetailActivity.class);
                        intent.putExtra("comefrom", "room");
                        intent.putExtra("userid", ApplicationBase.userInfo.getUserid());
                        context.startActivity(intent);
                        break;
                    case R.id.right_iv_text: // 自己发文本
                    case R.id.left_iv_text: // 收文本
                        // Text taps act only for commType 7, using the same 500 ms double-tap rule
                        // as the reply text.
                        ChatMessage mmsg = (ChatMessage) v.getTag();
                        if (mmsg == null || AppHelper.isNullOrEmptyString(mmsg.getBody()))
                            return;
                        if (mmsg.getCommType() == 7) {
                            long curTime = System.currentTimeMillis();
                            long lastTime = mmsg.getLastClickTime();
                            long diff = curTime - lastTime;
                            if (diff < 500 /* 500ms double click */) {
                                v.getContext().startActivity(new Intent(v.getContext(),
                                        TextEnlargeActivity.class).putExtra(
                                        "KEY_CHAT_TEXT",
                                        StringUtils.nullToEmpty(mmsg.getBody())));
                            }
                            mmsg.setLastClickTime(curTime);
                        }
                        break;
                    case R.id.right_message_pic: // 自己发图片
                        // 查看大图界面
                        ChatMessage chatMessage = (ChatMessage) v.getTag();
                        // A picture without a message id is ignored; otherwise event 1 carries the
                        // message under "item".
                        if (StringUtils.isEmpty(chatMessage.getMsgID())) {
                            return;
                        }
                        map = OutlineHelper.mapOfMessage("item", chatMessage);
                        callback.onEvent(1, map);
                        break;
                    case R.id.left_message_pic: // 收图片
                        // 查看大图界面
                        ChatMessage pictureMessage = (ChatMessage) v.getTag();
                        if (StringUtils.isEmpty(pictureMessage.getMsgID())) {
                            return;
                        }
                        map = OutlineHelper.mapOfMessage("item", pictureMessage);
                        callback.onEvent(1, map);

                        break;
                    case R.id.left_iv_headpic: // 对方头像
                        // The avatar's tag is the row position set by getView or getLeftView. It
                        // goes out with event 10 and is then kept in clickedPosition.
                        int leftPosition = (Integer) v.getTag();
                        ChatMessage chatMessageLeft = messages.get(leftPosition);
                        map = new HashMap<>();
                        map.put("position", leftPosition);
                        callback.onEvent(10, map);
                        clickedPosition = leftPosition;
                        break;
                    case R.id.right_ll_sound_layout: //语音 自己
                        // Own voice: the message and its position, read from the tags, go to
                        // actionListener when the message is a voice message.
                        ChatMessage soundMsg = (ChatMessage) v.getTag();
                        int mSelectPosition = (Integer) v.getTag(R.id.right_ll_sound_layout);
                        if (soundMsg.getCommType() == 2) {
                            if (actionListener != null) {
                                actionListener.onItemAction(soundMsg, mSelectPosition, ChatRoomMessageAdapter.this);
                            }
                        }
                        break;

                    case R.id.left_rel_sound_layout:  //语音 他人
                        // Received voice: the message id is stored in RoomMessageDao the first
                        // time. State 4 downloads and plays. Any other state plays the local file
                        // when one is set and downloads otherwise.
                        ChatMessage msgVoice = (ChatMessage) v.getTag();
                        int leftVoicePosition = (Integer) v.getTag(R.id.left_rel_sound_layout);
                        if (msgVoice != null) {
                            if (msgVoice.getCommType() == 2) {
                                if (RoomMessageDao.getInstance().query(msgVoice.getMsgID()) == null) {
                                    RoomMessageEntity entity = new RoomMessageEntity();
                                    entity.setMsgId(msgVoice.getMsgID());
                                    RoomMessageDao.getInstance().insert(entity);
                                }
                                if (msgVoice.getState() == 4) {
                                    downloadAndPlay(msgVoice, leftVoicePosition);
                                } else if (msgVoice.getState() == 6) {
                                    if (!StringUtils.isEmpty(msgVoice.getLocalFileName())) {
                                        if (actionListener != null) {
                                            actionListener.onItemAction(msgVoice, leftVoicePosition, ChatRoomMessageAdapter.this);
                                        }
                                    } else {
                                        downloadAndPlay(msgVoice, leftVoicePosition);
                                    }
                                } else {
                                    if (!StringUtils.isEmpty(msgVoice.getLocalFileName())) {
                                        if (actionListener != null) {
                                            actionListener.onItemAction(msgVoice, leftVoicePosition, ChatRoomMessageAdapter.this);
                                        }
                                    } else {
                                        downloadAndPlay(msgVoice, leftVoicePosition);
                                    }
                                }
                            }
                        }
                        break;
                    case R.id.left_blind_box_tip:
                    case R.id.right_blind_box_tip:
                        // The blind-box tip sends event 14 with no data.
                        if (callback != null) {
                            callback.onEvent(14, null);
                        }
                        break;
                    case R.id.gift_new_header_left:
                    case R.id.gift_new_header_right:
                        // The gift header's tag is a user id. The current user's own id opens
                        // their profile; another id sends event 11; an empty tag, as on a group
                        // gift, does nothing.
                        String userid = (String) v.getTag();
                        if (!StringUtils.isEmpty(userid)) {
                            if (ApplicationBase.userInfo.getUserid().equals(userid)) {
                                Intent intento = new Intent(context, UserInfoDetailActivity.class);
                                intento.putExtra("comefrom", "room");
                                intento.putExtra("userid", ApplicationBase.userInfo.getUserid());
                                intento.putExtra("KEY_USERINFODETAIL_AVATAR", StringUtils.nullToEmpty(ApplicationBase.userInfo.getAvatar()));
                                context.startActivity(intento);
                                return;
                            }
                            map = new HashMap<>();
                            map.put("fromUserId", userid);
                            callback.onEvent(11, map);
                        }
                        break;
                    case R.id.system_info:
                        // The tag is the system message body that bindSystemMessage set on the
                        // announcement row.
                        String body = (String) v.getTag();
                        if (!StringUtils.isEmpty(body)) {
                            showIntroDialog(body);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // A text long press sends event 13, a picture 12, a left avatar 8 with the row position,
        // and a gift header 9 unless it holds the user's own id. Returning true consumes every
        // long press, so no click follows it.
        mainLongClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                Map<String, Object> map;
                switch (v.getId()) {
                    case R.id.right_iv_text: // 自己发文本
                    case R.id.left_iv_text: // 收文本
                        map = new HashMap<>();

                        ChatMessage msg = (ChatMessage) v.getTag();
                        map.put("data", msg);

                        callback.onEvent(13, map);

                        break;
                    case R.id.right_message_pic: // 自己发图片
                    case R.id.left_message_pic: // 收图片
                        map = new HashMap<>();

                        ChatMessage chatMessage = (ChatMessage) v.getTag();
                        map.put("data", chatMessage);

                        callback.onEvent(12, map);

                        break;
                    case R.id.left_iv_headpic: // 对方头像
                        int leftPosition = (Integer) v.getTag();
                        map = new HashMap<>();
                        map.put("position", leftPosition);
                        callback.onEvent(8, map);
                        break;
                    case R.id.gift_new_header_left:
                    case R.id.gift_new_header_right:
                        String userid = (String) v.getTag();
                        if (!StringUtils.isEmpty(userid) && !ApplicationBase.userInfo.getUserid().equals(userid)) {
                            map = CommonHelper.newHashMapPair("fromUserId", userid);
                            callback.onEvent(9, map);
                        }
                        break;
                }

                return true;
            }
        };
    }

}
