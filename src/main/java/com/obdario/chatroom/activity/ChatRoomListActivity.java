/*
 * Shows the chat room list. Rooms from a per-user cache are drawn first in onCreate, then a server
 * request replaces them when its reply arrives in onResult case 1. The list reloads on pull from
 * the refresh layout and every three minutes while the screen is in front, and a broadcast
 * carrying a room_id marks one row for update. The rooms field holds the parsed entities and items
 * mirrors it for the MultiTypeAdapter, so both change together before notifyDataSetChanged. A
 * join-room message goes out on each resume and a quit-room message on each pause.
 */
package com.obdario.chatroom.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.view.ResizableImageView;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.chatroom.entity.binder.FamilyListForRoomListBinder;
import com.obdario.chatroom.entity.binder.RoomListBinder;
import com.obdario.chatroom.entity.binder.RoomListTtitleBinder;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.asynctask.FamilyListAsyncTask;
import com.obdario.family.data.bean.FamilyListBean;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.model.entity.MainMenuInfo2;
import com.obdario.asynctask.SaveUserInfoTask;
import com.obdario.mvp.AdView;
import com.obdario.mvp.AirDropPresenter;
import com.obdario.mvp.AirDropPresenterImpl;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.parser.ServerDataParser;
import com.obdario.storage.cache.CacheHelper;
import com.obdario.view.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.d_2;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;

import core.core.core.core.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Implements d_2 so the refresh layout set up in onCreate can call b. AdView receives the ad,
 * ResultCallback the room list reply, and AfterAscTaskListener the family list reply.
 */
public class ChatRoomListActivity extends BaseActivity implements AdView, ResultCallback, AfterAscTaskListener, d_2 {
    private RecyclerView roomRecyclerView;
    private MultiTypeAdapter adapter;
    private RoomListBinder roomListBinder;
    private FamilyListForRoomListBinder familyListBinder;
    /**
     * Set once onCreate finds a chat_room entry in the saved button_tabs. While it is true, that
     * entry's title stays and the list name parsed from room responses is never applied.
     */
    private boolean chatRoomMenuFound;
    private ShareEntity shareEntity;
    private List<RankingListType> rankingList;
    private SmartRefreshLayout refreshLayout;
    private CommonTitleView titleView;
    /**
     * 展示广告的容器
     */
    private FrameLayout adLayout;
    private ResizableImageView adImageView;
    private AirDropPresenter presenter;
    AdInfo adInfo;
    /**
     * Non-null only while a refresh schedule is active. onPause cancels and clears it so the next
     * startRoomTimer builds a new one, because a cancelled java.util.Timer cannot schedule further
     * tasks.
     */
    private Timer timer;
    private List<FamilyInfo> familyRooms = new ArrayList();//家族房间

    /**
     * Set before a request starts. While it is set, a further load call only runs finishRefreshing
     * instead of starting a second request. roomsLoading is cleared at the end of onResult case 1.
     */
    private boolean roomsLoading = false;
    private boolean familyLoading = false;
    /**
     * Sent as strings to FamilyListAsyncTask and reset to 0 on every refresh. The room list
     * request uses its own fixed arguments and not these.
     */
    private int pageOffset = 0;
    private int pageSize = 20;
    protected String userId = "";
    /**
     * The list the adapter was created with. It is only cleared and refilled, never reassigned, so
     * the adapter always sees the current contents.
     */
    private Items items = new Items();
    public boolean fromMainTab = false;

    /**
     * parseRoomList时，得到聊天室数据
     */
    private List<ChatRoomEntity> rooms = new ArrayList();

    public void onClick(View v) {
        // Only the navbar_leftButton id closes the screen; other views routed here are ignored.
        if (v.getId() == R.id.navbar_leftButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initActivity(savedInstanceState, false);
        setContentView(R.layout.activity_chatroom_list);
        // The new presenter is not kept here. this.presenter is assigned only through
        // setPresenter, and the cast and loadAdInfo call at the end of onCreate need it to have
        // been set by then.
        new AirDropPresenterImpl(this);
        this.userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

        fromMainTab = getIntent().getBooleanExtra("fromMainTab", false);
        // getSerializableExtra returns null when no "body" extra was passed, so getShareEntity can
        // return null.
        this.shareEntity = (ShareEntity) this.getIntent().getSerializableExtra("body");

        this.titleView = (CommonTitleView) this.findViewById(R.id.commonTitleView);
        this.titleView.getTv_title().setVisibility(View.VISIBLE);
        this.titleView.getTv_title().setText("示例广场");
        this.titleView.getIv_left().setVisibility(View.VISIBLE);
        this.titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        this.titleView.getIv_left().setOnClickListener(new FinishClickListener(this));
        if (fromMainTab) {
            // INVISIBLE hides the back arrow but keeps its space, so the title does not shift on
            // the main tab.
            titleView.getIv_left().setVisibility(View.INVISIBLE);
        }
        this.refreshLayout = findViewById(R.id.smartRefreshLayout);
        this.adLayout = findViewById(R.id.frameLayoutAd);
        this.adImageView = findViewById(R.id.imageViewAd);
        refreshLayout.h(false);
        refreshLayout.a(this);
        this.roomRecyclerView = this.findViewById(R.id.recyclerView_roomlist);
        adapter = new MultiTypeAdapter(items);
        roomListBinder = new RoomListBinder();
        familyListBinder = new FamilyListForRoomListBinder();
        // The adapter picks a binder by item class: title beans, space beans, ChatRoomEntity rows
        // and FamilyInfo rows. Every class put into items must be registered here.
        adapter.register(RoomListTtitleBinder.TitleBean.class, new RoomListTtitleBinder());
        CommonHelper.registerCommonSpaceBinder(adapter, SpaceBean.class);
        adapter.register(ChatRoomEntity.class, roomListBinder);
        adapter.register(FamilyInfo.class, familyListBinder);
        this.roomRecyclerView.setAdapter(adapter);
        adImageView.setOnClickListener(new UrlClickListener(this));

        String menuStr = AppHelper.getStringPref("button_tabs", "");
        if (!StringUtils.isEmpty(menuStr)) {
            // button_tabs holds a JSON list of MainMenuInfo2, and the type token gives Gson the
            // generic element type.
            List<MainMenuInfo2> buttonTabs = new Gson().fromJson(menuStr, new MainMenuListTypeToken(this).getType());
            if (buttonTabs != null && buttonTabs.size() > 0) {
                Iterator<MainMenuInfo2> it = buttonTabs.iterator();
                // Stops at the first entry named "chat_room", or when the list runs out without
                // one.
                while (true) {
                    if (it.hasNext()) {
                        MainMenuInfo2 mainMenuInfo2 = it.next();
                        if (mainMenuInfo2.getName().equals("chat_room")) {
                            this.chatRoomMenuFound = true;
                            this.titleView.getTv_title().setText(mainMenuInfo2.getTitle());
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }
        // The cached list is parsed and shown before any network reply, so the screen is not empty
        // while loading. Nothing is added when the cache string is empty or holds no rooms.
        items.clear();
        String chatRoomListStr = CacheHelper.forUser(ApplicationBase.getUserInfo().getUserid()).getCacheString();
        AppLogs.log(5, "ChatRoomListActivity", "chatRoomListStr:" + chatRoomListStr);

        if(!StringUtils.isEmpty(chatRoomListStr)) {
            RoomListBean roomListBean = new ServerDataParser().parseRoomList(chatRoomListStr);
            if (roomListBean != null && roomListBean.getData() != null && roomListBean.getData().size() > 0) {
                if (!this.chatRoomMenuFound) {
                    this.titleView.getTv_title().setText(new ServerDataParser().parseListName(chatRoomListStr));
                }
                for (int i = 0; i < roomListBean.getData().size(); i++) {
                    ChatRoomEntity chatRoomEntity = roomListBean.getData().get(i);
                    // Drops a "myfamily" room only when the config's show_myfamily block exists
                    // and its roomchat_list_show is "0". For example, rooms [a, myfamily, b] with
                    // "0" become [a, b], while "1" or a missing block keeps all three.
                    if ("myfamily".equals(chatRoomEntity.getType()) && roomListBean.getConfig().getShow_myfamily() != null && "0".equals(roomListBean.getConfig().getShow_myfamily().getRoomchat_list_show())) {
                        roomListBean.getData().remove(chatRoomEntity);
                        // Stops after the first removal, so only one "myfamily" entry is dropped
                        // and the loop never walks the shifted list.
                        break;
                    }
                }
                rooms.addAll(roomListBean.getData());
                refreshItems();
            }
        }
        // onResume calls startRoomTimer again right after this, and the null check inside keeps a
        // single timer.
        this.startRoomTimer();
        loadRoomList();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ROOM_ACTION);
        // Registered for the life of the activity and unregistered in onDestroy, so room updates
        // are received even while paused.
        registerReceiver(roomIdReceiver, filter);

        ((AirDropPresenterImpl) this.presenter).loadAdInfo("13");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(roomIdReceiver);
        presenter.detach();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops periodic reloads while the screen is not in front.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        // Command 14 sends quit_room. It pairs with the command 13 join sent in onResume.
        sendRoomMessage("", 14, "", 0L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startRoomTimer();
        sendRoomMessage("", 13, "", 0L);
    }

    public ShareEntity getShareEntity() {
        return this.shareEntity;
    }

    /**
     * 每三分钟刷新一次房间列表
     */
    public void startRoomTimer() {
        // The first run comes 180000 ms (three minutes) after scheduling, then again every 180000
        // ms until the timer is cancelled.
        if (this.timer == null) {
            this.timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                public void run() {
                    // The TimerTask runs on the Timer's own thread, so it only posts to
                    // refreshHandler and lets the loading run on the thread that handler was
                    // created on.
                    ChatRoomListActivity.this.refreshHandler.sendEmptyMessage(0);
                }
            };
            this.timer.schedule(timerTask, 180000, 180000);
        }
    }

    /**
     * Handler that reloads the room and family lists
     */
    private Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Starts the family request again from the first page. Both loads still skip if a
            // request is already running.
            pageOffset = 0;
            loadRoomList();
            loadFamilyRooms();
        }
    };

    private BroadcastReceiver roomIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Locks on the class, so updates from concurrent broadcasts are applied one at a time.
            synchronized (ChatRoomListActivity.class) {
                String roomId = intent.getStringExtra("room_id");
                if (!TextUtils.isEmpty(roomId)) {
                    // Flag 1 with this room id tells roomListBinder which row to update. The next
                    // room list reply sets the flag back to 0.
                    roomListBinder.setUpdatedRoomId(roomId);
                    roomListBinder.setUpdateFlag(1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void b(@NonNull com.scwang.smartrefresh.layout.a.i refreshLayout) {
        // The refresh callback reloads rooms from the start. Family rooms reload only while
        // rankingList is empty.
        pageOffset = 0;
        loadRoomList();
        if (AppUtils.isEmpty((Object) rankingList)) {
            loadFamilyRooms();
        }
    }

    private void loadFamilyRooms() {
        if (!familyLoading) {
            familyLoading = true;
            FamilyListAsyncTask familyListAsyncTask = new FamilyListAsyncTask(this);
            // Arguments are offset, page size, an empty string and the "roomlist" source. With the
            // defaults that is "0", "20", "", "roomlist".
            familyListAsyncTask.executeTask(new String[]{"" + pageOffset, "" + pageSize, "", "roomlist"});
        } else {
            finishRefreshing();
        }
    }

    /**
     * Runs when a load is skipped because one is already running, and after a room reply is
     * handled, so the refresh layout is not left in its loading state.
     */
    private void finishRefreshing() {
        this.refreshLayout.b();
        this.refreshLayout.d();
    }

    private void loadRoomList() {
        if (!roomsLoading) {
            roomsLoading = true;
            SaveUserInfoTask saveUserInfoTask = new SaveUserInfoTask(this);
            // Always requests with "0", "20", "1", independent of pageOffset and pageSize. The
            // reply arrives in onResult case 1.
            saveUserInfoTask.executeTask(new String[]{"0", "20", "1"});
        } else {
            finishRefreshing();
        }
    }

    private void refreshItems() {
        // Rebuilds items from rooms, so the adapter shows exactly the current room list.
        items.clear();
        items.addAll(rooms);
        adapter.notifyDataSetChanged();
    }

    /**
     * 家族加载完
     */
    public void onFamilyLoaded() {
    }

    @Override
    public void doAfterAscTask(BaseBean resultData) {
        familyLoading = false;
        // Only a FamilyListBean with errno 0 reaches onFamilyLoaded; other results are ignored
        // here.
        if (resultData instanceof FamilyListBean && resultData.getErrno() == 0) {
            FamilyListBean familyListBean = (FamilyListBean) resultData;
            onFamilyLoaded();
        }
    }

    @Override
    public void onResult(int caseId, Map<String, Object> objMap) {
        // Only case 1, the room list reply, is handled; other case ids return without changes.
        switch (caseId) {
            case 1:
                String resultStr = (String) objMap.get("resultStr");
                if (!StringUtils.isEmpty(resultStr)) {
                    RoomListBean roomListBean = new ServerDataParser().parseRoomList(resultStr);
                    if (roomListBean != null) {
                        // This local rooms hides the field of the same name, and the field is
                        // reached as this.rooms below.
                        List<ChatRoomEntity> rooms = roomListBean.getData();
                        if (!this.chatRoomMenuFound) {
                            this.titleView.getTv_title().setText(new ServerDataParser().parseListName(resultStr));
                        }
                        if (AppUtils.isNotEmpty(rooms)) {
                            // The raw reply is saved under "chatroomListReq" plus the user id, but
                            // only when it held at least one room.
                            AppHelper.saveStringPref(CommonHelper.newBuilderFrom("chatroomListReq").append(ApplicationBase.getUserInfo().getUserid()).toString(), resultStr);
                        }
                        if (rooms != null && rooms.size() > 0) {
                            for (int i = 0; i < rooms.size(); i++) {
                                ChatRoomEntity chatRoomEntity = rooms.get(i);
                                if ("myfamily".equals(chatRoomEntity.getType()) && roomListBean.getConfig().getShow_myfamily() != null && "0".equals(roomListBean.getConfig().getShow_myfamily().getRoomchat_list_show())) {
                                    rooms.remove(chatRoomEntity);
                                    break;
                                }
                            }
                            // After the optional removal, the last remaining room gets no bottom
                            // line. For example, with [a, myfamily, b] and the family hidden, this
                            // clears the line on b.
                            if (rooms.size() > 0) {
                                rooms.get(rooms.size() - 1).setShowBottomLine(false);
                            }
                            // Clears any row update a room_id broadcast requested, because the
                            // whole list is being replaced.
                            roomListBinder.setUpdateFlag(0);
                            this.rooms.clear();
                            this.rooms.addAll(rooms);
                            items.clear();
                            items.addAll(this.rooms);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // A non-empty reply sets the shared static refreshState to 2 even when parsing
                    // yields nothing. An empty reply sets it to 1 and shows a network error toast.
                    PullToRefreshListView.refreshState = 2;
                } else {
                    PullToRefreshListView.refreshState = 1;
                    ToastUtils.showToast("网络异常，请检查网络");
                }
                // Both outcomes end the refresh and clear roomsLoading, so later reloads can start
                // again.
                finishRefreshing();
                this.roomsLoading = false;
                return;
            default:
                return;
        }
    }

    @Override
    public void showAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
        // The ad slot is shown only after the picture loads. No ad, an empty adpic or a failed
        // load all leave it GONE.
        if (this.adInfo != null && AppHelper.isNotEmpty(this.adInfo.getAdpic())) {
            ImageLoader2.getInstance().displayImage(adInfo.getAdpic(), new ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, @NonNull Object drawable, View view) {
                    // Assumes the image loader hands back a Bitmap object for this call.
                    Bitmap bitmap = (Bitmap) drawable;
                    adImageView.setImageBitmap(bitmap);
                    adLayout.setVisibility(View.VISIBLE);
                }
                @Override
                public void onLoadingFailed(String imageUri, View view) {
                    adLayout.setVisibility(View.GONE);
                }
            });
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(AirDropPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * commandID 13 进入房间，14 退出房间
     */
    private void sendRoomMessage(String role, int commandID, String useridSender, long originalMsgID) {
        // Join and quit messages always address receiver "1" and are sent to the target
        // "roomchat_1".
        String useridReceiver = "1";
        long timestamp = System.currentTimeMillis();
        String msgId = "";
        String senderNickname = "";
        if (ApplicationBase.getUserInfo() != null) {
            senderNickname = ApplicationBase.getUserInfo().getNickname();
        }
        String useridSender1 = this.userId;
        // With no cached userId nothing is sent at all.
        if (!StringUtils.isEmpty(useridSender1)) {
            // The message id is the user id followed by the current millisecond time, for example
            // user "42" at time 1000 gives "421000".
            msgId = userId + String.valueOf(timestamp);
            String json;
            // Only commands 13 (join_room) and 14 (quit_room) send anything. Any other command id
            // builds no JSON and sends nothing.
            if (commandID == 13) {
                json = ChatMessageBuilder.buildJoinRoomJson(ChatMessageBuilder.createMessage(useridSender1, useridReceiver, senderNickname, msgId, role, commandID, useridSender, originalMsgID, 0, "send"), "0", "", "", "", "", null);
                WeihuaInterface.sendMessageByType("join_room", json, "roomchat_"+useridReceiver);
            } else if (commandID == 14) {
                json = ChatMessageBuilder.buildQuitRoomJson(ChatMessageBuilder.createMessage(useridSender1, useridReceiver, senderNickname, msgId, role, commandID, useridSender, originalMsgID, 0, "send"));
                WeihuaInterface.sendMessageByType("quit_room", json, "roomchat_"+useridReceiver);
            }
        }
    }
}
