/*
 * Shows one tab of a paged user list inside a RecyclerView with pull-to-refresh and scroll
 * preloading. The list is either the nearby list for the tag in the fragment arguments, or a
 * search list driven by searchParams. Every load goes through getServerNearbyUserInfo, which
 * either passes paging values to the search presenter or builds a NearlistRequest for
 * GetNearbyUserTask. Results reach onTaskResult type 1, which parses off the main thread, inserts
 * banners and a notice, then updates userList, offset and the empty or notice views on the main
 * thread. The fragment also downloads and plays a user's sign sound through a Handler, and sends
 * accosts with a gift.
 */
package com.obdario.nearby.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.helper.CommonHelper;
import app.audio.player.AudioPlayer;

import com.rensavio.android.data.db.provider.cache.UserCacheExtEntityProvider;
import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.helper.eventbus.BindEventMsg;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.refresh.LoadingStateListener;
import com.rensavio.obdario.commonlibrary.view.refresh.PreloadingRecyclerView;
import com.rensavio.obdario.module.match.bean.MatchDataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.iliaohl.R;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.DialogButton;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.entity.NearlistBean;
import com.obdario.common.interfaces.ChatPanelCallback;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event.CurrentUserProvider;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.FileUtil;
import com.obdario.common.util.LocationUtil;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.MediaManager;
import com.obdario.common.constants.BroadcastActions;
import com.obdario.network.api.DownloadTask;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.nearby.adapter.NearByNewListAdapter;
import com.obdario.nearby.asynctask.CheckBannerTask;
import com.obdario.nearby.asynctask.CheckSignSoundTask;
import com.obdario.nearby.asynctask.GetNearbyUserTask;
import com.obdario.nearby.entity.FileDownloadBean;
import com.obdario.nearby.entity.NearbyBannerBean;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.bean.NearlistRequest;
import com.obdario.nearby.model.bean.SearchUserListResult;
import com.obdario.nearby.view.fragment.BaseNearbyUserFragment;
import com.obdario.nearby.cache.NearByUserCache;
import com.obdario.nearbylist.callback.ListScrollCallback;
import com.obdario.nearbylist.callback.NearbyUserCallback;
import com.obdario.nearby.search.ListBaseView;
import com.obdario.nearby.search.NearbySearchPresenter;
import com.obdario.nearbylist.contract.NearbySearchView;
import com.obdario.parser.ServerDataParser;
import com.obdario.util.NearbyListUtils;
import com.obdario.user.model.UserInfo;
import com.obdario.storage.dao.UserCarStore;
import com.obdario.view.BaseFragmentActivity;
import com.weihua.tools.SharePreferenceHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

@BindEventMsg
public class NearByUserFragment extends BaseNearbyUserFragment
        implements ChatPanelCallback, AfterAscTaskListener, NearbyUserCallback, ListScrollCallback,
        View.OnClickListener, NearbySearchView, LoadingStateListener {


    /**
     * 当前开始index
     */
    private int offset = 0;
    /**
     * 刷新的条目数
     */
    private int limit = 20;

    /**
     * Paging token taken from each parsed response by parseTimestamp and sent back with the next
     * request on both the nearby and search paths. Refreshes reset offset to 0 but keep the last
     * parsed timeStamp.
     */
    private String timeStamp = "";

    /**
     * Current user id read in onCreate. onItemClick compares it so that opening one's own row
     * leaves out the distance extra.
     */
    private String myUserId = "";

    /**
     * 是否正在加载
     */
    boolean isLoadingData = false;
    /**
     * 用户数据集合
     */
    LinkedList<UserBaseInfo> userList = new LinkedList<UserBaseInfo>();
    /**
     * 用户数据集合
     */
    private List<UserBaseInfo> cachedUserList = new ArrayList<UserBaseInfo>();
    /**
     * 当前操作的用户
     */
    private UserBaseInfo selectedUser = null;
    /**
     * 偏好设置
     */
    private SharePreferenceHelp preferences = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
    /**
     * 播放音效
     */
    private AudioPlayer audioPlayer = new AudioPlayer();
    /**
     * 页面是否可见
     */
    boolean isVisible = false;

    /**
     * Shown on a failed request (together with reloadText) or for an empty first page without a
     * notice. onCreateView casts its layout params to RelativeLayout.LayoutParams, so its parent
     * must be a RelativeLayout.
     */
    private RelativeLayout emptyLayout;
    /**
     * 重新加载
     */
    private TextView reloadText;
    /**
     * msg_empty image
     */
    private ImageView emptyImage;
    /**
     * msg_empty info
     */
    private TextView emptyText;

    /**
     * Notice panel used instead of emptyLayout when an empty first page carries a notice message.
     * Its button posts the notice over EventBus from onClick.
     */
    private LinearLayout noticeLayout;

    private RensaVioEmojiTextView noticeMessageText;

    private LinearLayout noticeButtonLayout;

    private TextView noticeButtonText;


    /**
     * URL saved by checkAndPlaySignSound. The 8601 result, which comes back after
     * CheckSignSoundTask, reads it to start playSignSound.
     */
    private String playUrl;    //播放数据
    /**
     * Row of the sound being requested or played, or -1 after stopPlay. MSG_DONE compares it with
     * the download's stored row and does not play a finished download whose row is no longer
     * current.
     */
    private int playPosition;        //当前播放的位置
    /**
     * 是否首次加载
     */
    private boolean isFirstLoad = true;
    /**
     * Tab tag from the arguments. It picks the analytics events, the cache bucket, the refresh
     * timestamp key (tag + "_list_timestamp") and the request's tag. getServerNearbyUserInfo
     * re-reads it from the arguments on every nearby request.
     */
    private String tag;
    /**
     * Stream registered with CurrentUserProvider under this class name in onCreateView, and
     * unregistered under the same name in onDestroyView.
     */
    private io.reactivex.Observable<EventMsg> eventObservable;

    /**
     * Set through setPresenter. getServerNearbyUserInfo and handleNearlistConfig cast it to
     * NearbySearchPresenter before use.
     */
    private ListBaseView presenter;
    /**
     * Filters copied from searchParameterList in onCreate, only for search lists. The whole map is
     * passed to searchUsers for every page.
     */
    private Map<String, Object> searchParams = new HashMap<>();
    /**
     * True until the first type 1 result arrives; that result saves the refresh timestamp once
     * more and clears the flag.
     */
    private boolean isFirstRequest = true;
    /**
     * Allows one automatic repeat of the first page when a result string is empty. onTaskResult
     * clears it after retrying, and checkRefreshTime and forceRefresh set it again.
     */
    private boolean needRetry = true; //用于区分是刚打开列表去刷新 还是 刷新数据接口正常没有数据
    /**
     * Listener handed to the PreloadingRecyclerView at construction. initList sets it to this
     * fragment just before, so preload calls land in onPreload.
     */
    private LoadingStateListener loadingStateListener;
    /**
     * Scroll listener built in initList with the page size limit. setLoadingData keeps its loading
     * flag equal to isLoadingData, and onDestroyView removes it from the RecyclerView.
     */
    private PreloadingRecyclerView preloadingListener;

    /**
     * Downloads keyed by local file path. An entry in state 1 blocks a second download of the same
     * path. MSG_FAILED sets it back to 0, and MSG_DONE, or playSignSound finding a complete file,
     * removes it.
     */
    private ConcurrentHashMap<String, FileDownloadBean> downloadMap = new ConcurrentHashMap<>();

    /**
     * Written while parsing on the io thread and read on the main thread to choose the failure
     * layout; a parsed list sets it back to false.
     */
    private boolean isRequestFail = false;//请求附近数据发生异常
    /**
     * Decides between advancing offset and showing the empty or notice layout; it is only set when
     * a list was parsed.
     */
    private boolean isRequestEmpty = false;//请求附近数据并返回 但是为空
    /**
     * Set in onAttach only when the host is NearByActivityNew, and null otherwise; every use
     * checks it.
     */
    private NearByActivityNew nearByActivity;
    /**
     * Banner row last clicked. onResume runs CheckBannerTask for it when is_check is "1" and a
     * type is present, then clears it.
     */
    private NearbyBannerBean clickedBanner;

    /**
     * Size of userList captured during parsing, before the new page and its banners are appended.
     */
    private int previousListSize;   //本次加载数据之前就列表的大小

    /**
     * Replaced by each non-empty response during parsing. It is read later on the main thread for
     * notice and load-more decisions, and by onClick.
     */
    private NearlistBean nearlistBean;        //附近数据以及相关配置信息 广告 消息

    /**
     * Parses both the user list and the paging timestamp out of the raw response string.
     */
    ServerDataParser listParser = new ServerDataParser();
    private Gson gson = new Gson();

    /**
     * Registered on the host activity in onCreateView and unregistered in onDestroyView.
     */
    private RefreshReceiver refreshReceiver;

    /**
     * Last request code from onRequestPermissionsResult. onResume acts on code 1 and then resets
     * the field to -1, so each result is handled only once.
     */
    private int permissionRequestCode = -1;
    /**
     * 列表条目回调
     */
    ActionCallback listCallback = new ActionCallback() {

        // Action 1 starts an accost. The tab's accost event is reported first, even when object is
        // null. AccostTask then gets the user id, two empty strings and the source, "nearlist" or
        // "searchlist". Other actions are ignored.
        @Override
        public void onAction(int action, Object object) {

            switch (action) {
                case 1:
                    reportAccostEvent();

                    if (object == null) return;
                    UserBaseInfo userBaseInfo = (UserBaseInfo) object;
                    //打招呼
                    String accostFrom = getAccostFrom();
                    LogUtil.log("NearByUserFragment", "Types" + ":" + accostFrom);
                    new AccostTask(NearByUserFragment.this, userBaseInfo).start(new String[]{userBaseInfo.getUserid(), "", "", accostFrom});
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onAction(int action, Object data1, Object data2, Object data3) {
            // Actions 100 and 101 record the row's user and the adapter's selected position before
            // playing or stopping the sign sound. data2 is unboxed by cast, so it must be an
            // Integer. Action 102 reports the accost event and shows the tips only when both
            // payloads have the expected types.
            if (action == 100) {
                //获取签名音
                selectedUser = (UserBaseInfo) data1;
                int position = (int) data2;
                NearByUserFragment.this.adapter.selectedPosition = position;
                checkAndPlaySignSound(selectedUser.getSignsound(), position, selectedUser.getUserid());
            } else if (action == 101) {
                //停止签名音
                selectedUser = (UserBaseInfo) data1;
                int position = (int) data2;
                NearByUserFragment.this.adapter.selectedPosition = position;
                stopPlay();
            } else if (action == 102) {
                reportAccostEvent();

                if (data1 != null && data2 != null && data1 instanceof UserBaseInfo && data2 instanceof AccostInfo) {
                    UserBaseInfo info = (UserBaseInfo) data1;
                    showAccostTips(info, (AccostInfo) data2);
                }
            }
        }
    };

    /**
     * 签名音下载与播放消息处理
     */
    private Handler handler = new Handler() {
        // Handles three messages: what 25, posted by playbackListener, stops playback;
        // DownloadTask's done and failed messages cover sign sound downloads. It returns at once
        // when the fragment is detached.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (getActivity() == null) {
                return;
            }
            switch (message.what) {
                case 25:
                    stopPlay();
                    break;
                // MSG_DONE carries the file path. For a tracked download with a user id, the
                // user's cache record is marked complete (state 2, which playSignSound checks next
                // time) and the sound plays only if playPosition still equals the starting row.
                // Example: a download starts for row 3 and the user then taps row 5, so
                // playPosition is 5; the file is cached but not played. A path with no entry, as
                // playSignSound sends for a complete file, plays directly.
                case DownloadTask.MSG_DONE: {
                    //下载完成
                    String path = (String) message.obj;
                    if (!StringUtil.isEmpty(path)) {
                        FileDownloadBean bean = downloadMap.get(path);
                        if (bean != null && !AppHelper.isEmpty(bean.getUserid())) {
                            downloadMap.remove(path);
                            UserCacheExtEntity entity = UserCacheExtEntityProvider.getInstance().query(bean.getUserid());
                            if (entity == null) {
                                entity = new UserCacheExtEntity();
                            }
                            entity.setSignsoundDownloadState(2);
                            UserCacheExtEntityProvider.getInstance().save(bean.getUserid(), entity);
                            if (playPosition != bean.getPosition()) {
                                return;
                            }
                        }
                        play(path);
                    }
                    break;
                }
                // A failed download puts its entry back to state 0 so a later tap can start it
                // again, and clears the adapter's playing flag.
                case DownloadTask.MSG_FAILED: {
                    //下载失败
                    Object obj = message.obj;
                    if (obj instanceof String) {
                        String path = (String) obj;
                        if (!AppHelper.isEmpty(path)) {
                            FileDownloadBean bean = downloadMap.get(path);
                            if (bean != null) {
                                bean.setState(0);
                            }
                        }
                    }
                    setAdapterPlaying(false);
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    public void doAfterAscTask(BaseBean bean) {
        if (bean instanceof MatchDataBean) {
            MatchDataBean matchDataBean = (MatchDataBean) bean;
            if (matchDataBean.getErrno() == 0) {
                matchDataBean.getData().getMsg_match();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host only when it is NearByActivityNew. Reload, pull refresh and list
        // visibility updates go through it.
        if (context instanceof NearByActivityNew) {
            nearByActivity = (NearByActivityNew) context;
        }
    }

    /**
     * 方法描述：onClick事件方法
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Reload restarts from offset 0 only when no load is running. It hides the empty views at
        // once and asks the host to reload ads. The notice button forwards the current notice over
        // EventBus only when it has a non-empty message.
        int id = v.getId();
        if (id == R.id.tv_reload) {
            if (!isLoadingData) {
                // The flag is set before the request so that the preloader and the other triggers
                // see a load in progress.
                setLoadingData(true);
                offset = 0;
                setFromLocation(false);
                getServerNearbyUserInfo(false, false, false);
                emptyLayout.setVisibility(View.GONE);
                reloadText.setVisibility(View.GONE);
                if (nearByActivity != null && nearByActivity instanceof NearByActivityNew) {
                    nearByActivity.loadAdInfo();
                }
            }
        } else if (id == R.id.ll_notice_info_btn_new) {
            if (nearlistBean != null && nearlistBean.getNotice_info() != null && AppHelper.isNotEmpty(nearlistBean.getNotice_info().getMessage())) {
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_006", nearlistBean.getNotice_info()));
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created with this view. This fragment reaches it through the presenter
        // field that setPresenter sets.
        new NearbySearchPresenter(this);

        myUserId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");

        Bundle bundle = getArguments();
        if (bundle != null)
            tag = getArguments().getString("tag", "");

        // Search lists copy searchParameterList into searchParams; a later entry overwrites an
        // earlier one with the same key.
        if (isSearchList) {
            searchParams.clear();
            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(searchParameterList)) {
                for (SearchParameterEntity entity : searchParameterList) {
                    searchParams.put(entity.getKey(), entity.getValue());
                }
            }
        }

    }

    /**
     * 方法描述：onCreateView事件方法
     * <p>
     * 1.父类创建ContentView
     * 2.实例化View
     * 3.初始化Adapter
     * 4.设置adapter
     * 5.设置事件回调
     *
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        // Builds on the base view, then fills userList from the tag's cache before any request, so
        // the tab shows the previous first page at once. The adapter is built on userList, and
        // later code changes userList and then notifies the adapter.
        View view = super.onCreateView(inflater, viewGroup, savedInstanceState);

        emptyLayout = (RelativeLayout) view.findViewById(R.id.rel_live_list_empty);
        emptyLayout.setOnClickListener(this);
        ViewGroup.LayoutParams rp = emptyLayout.getLayoutParams();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rp;
        // Pushes the empty layout 50dp down from the top.
        params.topMargin = DensityUtil.dip2px(getActivity(), 50);
        emptyLayout.setLayoutParams(params);
        reloadText = (TextView) view.findViewById(R.id.tv_reload);
        reloadText.setOnClickListener(this);
        emptyText = (TextView) view.findViewById(R.id.tv_msg_empty);
        emptyText.setText("无相应搜索结果");
        emptyImage = (ImageView) view.findViewById(R.id.iv_msg_empty);
        emptyImage.setImageResource(R.drawable.ms_message_empty);

        noticeLayout = view.findViewById(R.id.ll_nearlist_empty_new);
        noticeMessageText = view.findViewById(R.id.tv_notice_info_msg_new);
        noticeButtonText = view.findViewById(R.id.tv_notice_info_btn_new);
        noticeButtonLayout = view.findViewById(R.id.ll_notice_info_btn_new);
        noticeButtonLayout.setOnClickListener(this);

        initList();

        // Only nearby lists read the cache, which is kept per user id and tag. With no cache
        // instance the list starts empty.
        if (!isSearchList) {
            cachedUserList.clear();
            //读取上一次缓存数据
            String tagValue = tag;
            NearByUserCache cache = NearByUserCache.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
            if (cache != null) {
                cachedUserList = cache.getUsersByTag(tagValue);
            } else {
                cachedUserList = new ArrayList<>();
            }
            userList.clear();
            userList.addAll(cachedUserList);
            AppLogs.log(5, "NearByUserFragment", "listNear==" + userList.size() + " tag==" + tag);
        }
        // Optional icon settings stored as JSON in preferences; showIcon stays null when nothing
        // is stored.
        String showIconStr = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("show_icon");
        ShowIcon showIcon = null;
        if (!StringUtil.isEmpty(showIconStr)) {
            showIcon = gson.fromJson(showIconStr, ShowIcon.class);
        }
        //设置新的Adapter
        adapter = new NearByNewListAdapter(userList, showIcon, listCallback);
        // The accost source is "searchlist" or "nearlist", the same value AccostTask and
        // AccostRunnable receive.
        String accostFrom = getAccostFrom();
        adapter.setAccostType(accostFrom);

        if (adapter != null) {
            adapter.setNearbyType(tag);
            adapter.setOnItemClickListener(this);
        }

        if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.d(userList)) {
            recyclerView.setVisibility(View.VISIBLE);
            statusView.hideLoading();
            notifyActivityListState(true);
        }

        recyclerView.setAdapter(adapter);

        // The receiver and the event stream registered here are released in onDestroyView, so each
        // view creation is paired with one release.
        IntentFilter filter = new IntentFilter();        //注册广播接收器
        filter.addAction(BroadcastActions.ACTION_USER_CHANGED);
        filter.addAction(BroadcastActions.ACTION_USER_STATE_CHANGED);
        filter.addAction(BroadcastActions.ACTION_NEARBY_REFRESH);

        refreshReceiver = new RefreshReceiver();
        getActivity().registerReceiver(refreshReceiver, filter);

        eventObservable = CurrentUserProvider.getInstance().register(NearByUserFragment.class.getName());
        eventObservable.subscribe(new EventMsgConsumer(this));

        return view;
    }

    /**
     * 方法描述：onDestroyView事件方法
     * <p>
     * 1.父类销毁ContentView
     * 2.释放资源
     */
    @Override
    public void onDestroyView() {
        // Releases what onCreateView registered: the receiver, the event stream and the preload
        // scroll listener. It also stops any playing sound.
        super.onDestroyView();
        if (refreshReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }

        stopPlay(); //暂停音频

        if(eventObservable != null){
            CurrentUserProvider.getInstance().unregister(NearByUserFragment.class.getName(), eventObservable);
        }

        if(recyclerView != null && preloadingListener != null){
            recyclerView.removeOnScrollListener(preloadingListener);
        }

    }

    /**
     * 方法描述：onItemClick事件方法
     * <p>
     * 1.获取点中的Item
     * 2.获取Item的数据
     * 3.查看
     *
     * @param adapter  父控件
     * @param view     item
     * @param position 下标
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows of item type 3 do nothing. Type 2 rows are banners: the click is kept in
        // clickedBanner for onResume and the banner's tag is opened as a scheme URL. Live users
        // (isliveing "1") open PlaybackActivity with only the anchor id filled in; everyone else
        // opens UserInfoDetailActivity.
        UserBaseInfo userBaseInfo = (UserBaseInfo) adapter.getData().get(position);
        if (null == userBaseInfo) {
            return;
        }
        if (userBaseInfo.getItemType() == 3) {
            return;
        }

        if (userBaseInfo.getItemType() == 2) {
            Analytics.onEvent("SY_banner");
            clickedBanner = userBaseInfo.getNearbyBannerBean();
            SchemeHandler.handleUrl(AppHelper.nullToEmpty(userBaseInfo.getNearbyBannerBean().getTag()), getContext());
            return;
        }
        if ("1".equals(userBaseInfo.getIsliveing())) {
            Analytics.onEvent(84);

            Intent intent = new Intent(getActivity(), PlaybackActivity.class);
            intent.putExtra("videoPath", "");
            intent.putExtra("roomName", "");
            intent.putExtra("liveRoomId", "");
            intent.putExtra("liveAnchorId", userBaseInfo.getUserid());
            intent.putExtra("liveBgPic", "");
            intent.putExtra("extCapture", false);
            intent.putExtra("orientation", false);
            startActivity(intent);
        } else {

            // A row for the current user is opened without the distance extra; otherwise the
            // extras are the same.
            if (userBaseInfo.getUserid().equals(myUserId)) {
                Intent intent = new Intent(getActivity()
                        .getApplicationContext(), UserInfoDetailActivity.class);
                intent.putExtra("userid", userBaseInfo.getUserid());
                intent.putExtra("userInfo", userBaseInfo);
                intent.putExtra("comefrom", "nearlist");
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity()
                        .getApplicationContext(), UserInfoDetailActivity.class);
                intent.putExtra("distance", userBaseInfo.getDistance());
                intent.putExtra("userid", userBaseInfo.getUserid());
                intent.putExtra("userInfo", userBaseInfo);
                intent.putExtra("comefrom", "nearlist");
                startActivity(intent);
            }
        }
    }


    /**
     * 方法描述：onLazyLoadInvisible事件方法
     * <p>
     * 1.设置页面对用户不可见
     * 2.暂停音频
     */
    @Override
    public void onLazyLoadInvisible() {
        // Marks the tab hidden, which turns refreshList into a no-op, and stops playback.
        isVisible = false;
        stopPlay();
        AppLogs.log(5, "NearByUserFragment", "onLazyLoadInvisible:" + isVisible);
    }

    /**
     * 方法描述：onLazyLoadVisible事件方法
     * <p>
     * 1.上报页面事件
     * 2.首次可见时请求数据
     * 3.检查是否需要刷新
     * 4.页面设置用户可见
     */
    @Override
    public void onLazyLoadVisible() {

        // The visible flag is set first because refreshList, reached through checkRefreshTime,
        // returns early while it is false. On the first showing the loading state is set, a
        // first-page request starts unless one is running, and the playback listener is attached.
        // Every later showing only rechecks whether the refresh interval has passed.
        isVisible = true;
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "1":
                    Analytics.onEvent("SY_fj");
                    break;
                case "3":
                    Analytics.onEvent("SY_ts");
                    break;
                case "4":
                    Analytics.onEvent("SY_qb");
                    break;
                case "5":
                    Analytics.onEvent("SY_tc");
                    break;
            }
        }
        if (isFirstLoad) {
            //当使用viewplager它预加载下一个界面，没有缓存的用户数据，列表是空的，不可见，这里当刷新取得数据非空后，状态改变
            if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.a((Object) userList) && !isSearchList) {
                statusView.showLoading();
            } else {
                statusView.hideLoading();
            }

            notifyActivityListState(bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.d(userList));

            if (!isLoadingData) {
                setLoadingData(true);
                offset = 0;
                getServerNearbyUserInfo(false, false, false);
            }
            audioPlayer.playbackListener = playbackListener;
            isFirstLoad = false;
        }

        notifyActivityListState(bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.d(userList));

        LogUtil.logWithTitle(0, "NearByUserFragment", "自动刷新调试", "onLazyLoadVisible,tag:" + tag);
        checkRefreshTime();

        AppLogs.log(5, "NearByUserFragment", "onLazyLoadVisible:" + isVisible);
    }

    /**
     * 处理EventBus消息
     */
    @Override
    @Subscribe
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        switch (msg.getCode()) {
            // A String payload limits the forced reset refresh to the tab whose tag matches. Any
            // other payload refreshes every tab that receives the event.
            case "nearby_EVENT_CODE_008":
                if (msg.getData() instanceof String) {
                    String eventTag = (String) msg.getData();
                    if (AppHelper.nullToEmpty(tag).equals(eventTag)) {
                        forceRefresh(true, false, false);
                    }
                } else {
                    forceRefresh(true, false, false);
                }
                break;
            //若选中上次打招呼的用户则更新item
            case "EVENT_CODE_0040":
                // Only the visible tab reacts. It replays the guide animation on the first row
                // whose user id matches, through a partial notifyItemChanged payload.
                if (isVisible && msg.getData() instanceof UserInfo) {
                    if (adapter != null && bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.d(adapter.getData())) {
                        UserInfo msData = (UserInfo) msg.getData();
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            UserBaseInfo userBaseInfo = adapter.getData().get(i);
                            if (StringUtil.nullToEmpty(msData.getUserid()).equals(userBaseInfo.getUserid())) {
                                adapter.notifyItemChanged(i, "GUIDE_ANIM");
                                break;
                            }
                        }
                    }
                }
                break;

            case "EVENT_CODE_0017":
                // Clears the from-location flag, then refreshes only if the interval since the
                // last request has passed.
                LogUtil.logWithTitle(0, "NearByUserFragment", "自动刷新调试", "EVENT_CODE_0017 准备刷新");
                setFromLocation(false);
                checkRefreshTime();
                break;

            case "EVENT_CODE_0026":
                // Compares the location saved by the last nearby request with the current one. The
                // regex splits only at a '-' not preceded by '-', 'e' or 'E', so a negative or
                // exponent value stays whole: "30.5--120.1" gives ["30.5", "-120.1"]. The default
                // "0.00-0.00" gives two "0.00" parts.
                String[] locations = ConfigManager.getInstance().getStringOrDefault("KEY_NEARBY_KEY_LOCATION_VALUE_REFRESH_LAST", "0.00-0.00").split("(?<=[^-eE])-");
                LogUtil.logWithTitle(0, "NearByUserFragment", "百度定位","上一次记录为location"+"s:"+locations[0]+","+locations[1]);
                // "null" parts come from a null coordinate that was concatenated when the location
                // was saved. Both "0.00" and "null" count as no saved location and always refresh.
                if (!"0.00".equals(locations[0]) && !"0.00".equals(locations[1]) && !"null".equals(locations[0]) && !"null".equals(locations[1])) {
                    double distance = LocationUtil.getDistance(Double.parseDouble(locations[0]), Double.parseDouble(locations[1]), ApplicationBase.latitude, ApplicationBase.longitude);
                    // LocationUtil.getDistance is compared with 1; the log calls this 1 km. Only a
                    // larger move refreshes.
                    if (distance > 1) {
                        LogUtil.logWithTitle(0, "NearByUserFragment", "百度定位","上一次记录位置 与本次记录位置相关距离超过 1km，需要刷新");
                        setFromLocation(false);
                        refreshList(false, false, false);
                    } else {
                        LogUtil.logWithTitle(0, "NearByUserFragment", "百度定位","上一次记录位置正常，不需要刷新");
                    }
                } else {
                    LogUtil.logWithTitle(0, "NearByUserFragment", "百度定位","上一次记录为0，需要刷新");
                    setFromLocation(false);
                    refreshList(false, false, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 方法描述：onPause事件方法
     * <p>
     * 1.暂停音频播放
     */
    @Override
    public void onPause() {
        // Stops playback unless UserSession asks to keep it for this pause. The flag is then set
        // back to true, so the exemption lasts for one onPause only.
        super.onPause();
        if(UserSession.getInstance().isAudioStopOnPause()) {
            stopPlay();
        }else{
            UserSession.getInstance().setAudioStopOnPause(true);
        }
        AppLogs.log(5, "Morgan", "NearByUserFragment--onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (getActivity() == null) { return; }

        // Only the code is recorded here; onResume rechecks the permissions and acts on it.
        permissionRequestCode = requestCode;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Code 1 starts the video talk search when both microphone and phone state permissions are
        // granted. Otherwise it shows the settings dialog, which names only the microphone
        // permission.
        if (permissionRequestCode == 1) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED&&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                startVideoTalkSearching();
            } else {
                AppUtils.showPermissionDialog(getActivity(), 1, "星语需要获取麦克风权限，才能进行语音对对碰。\n\n请在设置-应用-星语-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
            }
        }
        permissionRequestCode = -1;

        // A clicked banner that needs a check is verified once on return; BannerRemoveCallback
        // receives the banner type.
        if (clickedBanner != null && "1".equals(AppHelper.nullToEmpty(clickedBanner.getIs_check())) && !AppHelper.isEmpty(clickedBanner.getType())) {
            String type = clickedBanner.getType();
            new CheckBannerTask(new BannerRemoveCallback(this,type)).start(new String[]{type});
            clickedBanner = null;
        }
        AppLogs.log(5, "NearByUserFragment", "NearByUserFragment--onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogs.log(5, "Morgan", "NearByUserFragment--onStop");
    }

    /**
     * 打招呼事件上报
     */
    private void reportAccostEvent() {
        // Maps the tab tag to its accost analytics event; tags other than "1", "3", "4" and "5"
        // report nothing.
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "1":
                    Analytics.onEvent("SYFJ_ds");
                    break;
                case "3":
                    Analytics.onEvent("SYTS_ds");
                    break;
                case "4":
                    Analytics.onEvent("SYQB_ds");
                    break;
                case "5":
                    Analytics.onEvent("SYTC_ds");
                    break;
            }
        }
    }

    /**
     * 保存列表返回的择偶条件及默认搜索年龄，并通知相关页面
     */
    private void handleNearlistConfig() {
        // Runs on the io thread inside the parse step. It stores the response's marriage
        // conditions and lets the presenter reload conditions from cache. A default search age is
        // stored only when the user has no search flag and no conditions stored under the prefix
        // plus user id. A popup is posted when present, and nearby_EVENT_CODE_004 goes out when
        // either step changed something.
        if (nearlistBean != null) {
            JsonParser jsonParser = new JsonParser();
            if (nearlistBean.getMarriage_conditions() != null) {
                ConfigManager.getInstance().setString(CommonHelper.buildKey(CommonHelper.newBuilder("nearby_KEY_MARRIAGE_CONDITIONS_NEARLIST_")), jsonParser.toJson(nearlistBean.getMarriage_conditions()));
            }
            boolean changed = ((NearbySearchPresenter) presenter).restoreConditionsFromCache();
            if (nearlistBean.getDefault_search() != null
                    && AppHelper.isNotEmpty(nearlistBean.getDefault_search().getAge())
                    && ConfigManager.getInstance().getInt("key_is_search_" + UserSession.getInstance().getUserId()) == 0
                    && AppHelper.isEmpty(ConfigManager.getInstance().getString("nearby_KEY_MARRIAGE_CONDITIONS_NEARLIST_" + UserSession.getInstance().getUserId()))) {
                ConfigManager.getInstance().setString(CommonHelper.buildKey(CommonHelper.newBuilder("key_search_age_selected_")), nearlistBean.getDefault_search().getAge());
                changed = true;
            }
            if (nearlistBean.getMarriage_conditions_popup() != null) {
                EventBusHelper.getInstance().sendEvent(new EventMessage<>("nearby_EVENT_CODE_003", nearlistBean.getMarriage_conditions_popup()));
            }
            if (changed) {
                CommonHelper.sendEvent("nearby_EVENT_CODE_004", (Object) null, EventBusHelper.getInstance());
            }
        }
    }

    private void notifyActivityListState(boolean visible) {
        // Tells the host whether the list is shown; it does nothing when the host is not
        // NearByActivityNew.
        if (nearByActivity != null && nearByActivity instanceof NearByActivityNew) {
            nearByActivity.onListVisibilityChanged(visible);
        }
    }

    private String getAccostFrom() {
        return isSearchList ? "searchlist" : "nearlist";
    }

    private void startVideoTalkSearching() {
        // Uses FLAG_ACTIVITY_NEW_TASK, the same as onItemEvent type 2.
        Intent intent = new Intent(getActivity(), BoyVideoTalkSearchingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void finishRefreshDelayed() {
        // Used when a pull refresh comes in while a load is running. It makes the same two finish
        // calls on refreshLayout that onTaskResult makes after a result, 200 ms later.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.d();
                refreshLayout.b();
            }
        }, 200);
    }

    private void saveRefreshTimestamp(){
        CommonHelper.logWithTag(CommonHelper.newBuilder("更新本次刷新数据时间,tag:"), tag, "NearByUserFragment");
        // Stores the current time under tag + "_list_timestamp" for checkRefreshTime.
        // getServerNearbyUserInfo saves it when sending, and the first result saves it once more.
        preferences.setLongValue(tag + "_list_timestamp", System.currentTimeMillis());
    }

    @Override
    public void onPreload() {
        // Preload callback. Unlike the refresh triggers it keeps offset, so the request asks for
        // the page after the rows already loaded.
        AppLogs.log(5, "NearByUserFragment", "开始预加载下一页数据");
        setLoadingData(true);
        getServerNearbyUserInfo(false, false, false);
    }

    @Override
    public boolean showFirstPlayTip() {
        // Runs only while the FirstPlay preference is unset. It shows a centred long toast that
        // ToastRepeatRunnable repeats with a count of 5 on a background thread, then sets the
        // preference. It returns whether the tip was shown.
        if (!SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).getBooleanValue("FirstPlay")) {
            Toast toast = Toast.makeText(getActivity().getApplicationContext(), "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            new Thread(new ToastRepeatRunnable(this, 5, toast)).start();
            SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }

    /**
     * 初始化
     */
    public void initList() {

        // Must run before the preloader is built. The preloader receives loadingStateListener in
        // its constructor, and the field would still be null if this line ran later.
        setLoadingStateListener(this);

        preloadingListener = new PreloadingRecyclerView(loadingStateListener, limit, layoutManager);
        if (preloadingListener != null){
            preloadingListener.setLoading(isLoadingData);
            recyclerView.addOnScrollListener(preloadingListener);
        }

        if (recyclerView.getItemAnimator() != null) {
            // A zero change duration makes partial row updates, such as the guide animation
            // payload, apply without the item animator's change animation.
            recyclerView.getItemAnimator().setChangeDuration(0);
        }

        boolean b = this.isPrepared;

        // Search lists show a looping loading animation, so loadingImage must hold an
        // AnimationDrawable. Nearby lists report the list as hidden until data arrives.
        if (isSearchList) {
            loadingView.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
            animationDrawable.setOneShot(false);
            animationDrawable.start();
        } else {
            notifyActivityListState(false);
        }
    }

    public void checkRefreshTime() {
        LogUtil.log("NearByUserFragment", "检查 刷新数据时间是否ok,tag:" + tag);
        LogUtil.logWithTitle(0, "NearByUserFragment", "自动刷新调试", "检查 刷新数据时间是否ok,tag:" + tag);
        long oldTime = preferences.getLongValue(tag + "_list_timestamp");
        //当刷新时间 超过后台配置时间 刷新
        if ((System.currentTimeMillis() - oldTime) > CommonUtils.getRefreshInterval()) {
            LogUtil.logWithTitle(0, "NearByUserFragment", "自动刷新调试", "时间到了，要刷新数据,tag:" + tag);
            needRetry = true;
            refreshList(false,false,false);
        }
    }

    public void stopPlay() {
        // Stops the player and calls the host activity's setAudioFocus(true). playPosition becomes
        // -1, so a late MSG_DONE for a tracked row is not played, and the adapter's playing flag
        // is cleared.
        if (audioPlayer != null) {
            audioPlayer.stop();
            if ((BaseFragmentActivity) getActivity() != null) {
                ((BaseFragmentActivity) getActivity()).setAudioFocus(true);
            }
        }
        playPosition = -1;
        setAdapterPlaying(false);
    }

    public void updateValue() {
        AppLogs.log(5, "NearByUserFragment", "NearByUserFragment updateValue()");
        // Restarts from the first page unless a load is running. Unlike refreshList it ignores
        // visibility; it only needs one of the two layout managers.
        if (layoutManager == null && altLayoutManager == null) {
            AppLogs.log(5, "NearByUserFragment", "mIsVisible:" + isVisible + ",继续刷新");
            return;
        }
        AppLogs.log(5, "NearByUserFragment", "NearByUserFragment updateValue() isLoadingData:" + isLoadingData);
        if (!isLoadingData) {
            setLoadingData(true);
            offset = 0;

            AppLogs.log(5, "NearByUserFragment", "下拉刷新: 准备调用 getServerNearbyUserInfo()");

            getServerNearbyUserInfo(false,false,false);
        }
    }

    public void refreshList(final boolean isReset, final boolean isLocationChange, final boolean isLocationSet) {

        AppLogs.log(5, "NearByUserFragment", "NearByUserFragment updateValue()");

        // Shared refresh entry point. It does nothing when the view is gone, the tab is hidden or
        // a load is running. Otherwise it resets offset and passes the three flags on, where they
        // become "1" or "0" request fields.
        if (recyclerView == null || !isVisible) {
            AppLogs.log(5, "NearByUserFragment", "mIsVisible:" + isVisible);
            return;
        }

        AppLogs.log(5, "NearByUserFragment", "NearByUserFragment updateValue() isLoadingData:" + isLoadingData);

        if (!isLoadingData) {
            setLoadingData(true);
            offset = 0;

            AppLogs.log(5, "NearByUserFragment", "NearByUserFragment updateValue() getServerNearbyUserInfo-------->");

            getServerNearbyUserInfo(isReset,isLocationChange,isLocationSet);
        }

    }

    private void setAdapterPlaying(boolean dataLoading){
        // Redraws the whole adapter so every row picks up the playing flag.
        adapter.speechPlaying = dataLoading;
        adapter.notifyDataSetChanged();
    }


    /**
     * Sends one page request at the current offset. Search lists go to the presenter with
     * searchParams and timeStamp. Nearby lists build a NearlistRequest from location, stored
     * filters and session data; each filter stored as "不限" is sent as an empty string. The refresh
     * timestamp and the location are saved before sending, so they record the attempt rather than
     * its success.
     */
    void getServerNearbyUserInfo(boolean isReset,boolean isLocationChange,boolean isLocationSet) {


        LogUtil.logWithTitle(0, "NearByUserFragment", "自动刷新调试", "getServerNearbyUserInfo offset:" + offset);
        if (isSearchList) {
            ((NearbySearchPresenter) presenter).searchUsers(searchParams, offset, limit, timeStamp);
        } else {
            // Index 0 is the latitude and index 1 the longitude, as the request setters below use
            // them.
            Double[] locations = ApplicationBase.getLocation();

            String sexSet = "";
            if (preferences != null) {
                sexSet = preferences.getStringValue("sex" + UserSession.getInstance().getUserId());
            }
            // A missing stored sex filter defaults to "2".
            if (StringUtil.isEmpty(sexSet)) {
                sexSet = "2";
            }
            int onecity = 0;
            if (preferences != null) {
                onecity = preferences.getIntValue("onecity", -1);
            }

            // On the first run onecity is copied from the service value (default 0) into
            // preferences, so later calls read the stored value.
            if (onecity == -1) {
                preferences.setIntValue("onecity", AppHelper.getInt("service_onecity", 0));
                onecity = preferences.getIntValue("onecity", -1);
            }
            tag = getArguments().getString("tag", "");

            int avatarStatus = 0;
            if (preferences != null) {
                avatarStatus = preferences.getIntValue("avatarstatus");
            }

            saveRefreshTimestamp();

            // Saved as "lat-lon"; the EVENT_CODE_0026 handler splits it back into its two parts.
            ConfigManager.getInstance().saveString("KEY_NEARBY_KEY_LOCATION_VALUE_REFRESH_LAST", locations[0] + "-" + locations[1]);
            String stAge = "";
            // An age filter is sent when search_type is "1", or when it is "2" and the host marks
            // this refresh as coming from location. Otherwise age is empty. The stored range
            // defaults to "18|80".
            if ("1".equals(ApplicationBase.getSettings().getSearch_type())) {
                stAge = CommonHelper.getPrefString(CommonHelper.newBuilder("key_search_age_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "18|80");

            } else if (getActivity() instanceof NearByActivityNew && ((NearByActivityNew) getActivity()).isFromLocation) {
                if ("2".equals(ApplicationBase.getSettings().getSearch_type())) {
                    stAge = CommonHelper.getPrefString(CommonHelper.newBuilder("key_search_age_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "18|80");
                }
            }

            if ("不限".equals(stAge)) {
                stAge = "";
            }

            String sSearch_province = "";
            String sSearch_city = "";
            // Province and city are sent only for tag "5" when search_city_style is "1". The
            // stored area has the form "province|city": "A|不限" sends province A and an empty city.
            // Fewer than two parts sends neither.
            if ("1".equals(ApplicationBase.getSettings().getSearch_city_style()) && "5".equals(tag)) {
                String area = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue(CommonHelper.buildKey(CommonHelper.newBuilder("key_search_area_")), CommonUtils.getSearchPositionText());
                if (!StringUtil.isEmpty(area)) {
                    String[] areas = area.split("\\|");
                    if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(areas)) {
                        if (areas.length >= 2) {
                            sSearch_province = areas[0];
                            if ("不限".equals(sSearch_province)) {
                                sSearch_province = "";
                            }
                            sSearch_city = areas[1];
                            if ("不限".equals(sSearch_city)) {
                                sSearch_city = "";
                            }
                        }
                    }
                }
            }


            String stHeight = CommonHelper.getPrefString(CommonHelper.newBuilder("key_search_height_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "");
            if ("不限".equals(stHeight)) {
                stHeight = "";
            }

            String stEducation = CommonHelper.getPrefString(CommonHelper.newBuilder("key_search_education_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "");
            String stIncome = CommonHelper.getPrefString(CommonHelper.newBuilder("key_search_income_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "");
            if ("不限".equals(stEducation)) {
                stEducation = "";
            }
            if ("不限".equals(stIncome)) {
                stIncome = "";
            }
            String stJob = CommonHelper.getPrefString(CommonHelper.newBuilder("nearby_KEY_JOB"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "");
            String stConstellation = CommonHelper.getPrefString(CommonHelper.newBuilder("nearby_KEY_CONSTELLATION"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "");

            if ("不限".equals(stJob)) {
                stJob = "";
            }
            if ("不限".equals(stConstellation)) {
                stConstellation = "";
            }

            // The default here is "不限" itself, so an unset university also ends up empty.
            String stUniversity = CommonHelper.getPrefString(CommonHelper.newBuilder("key_search_university_selected_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "不限");
            if ("不限".equals(stUniversity)) {
                stUniversity = "";
            }


            // The three refresh flags travel as "1"/"0" strings; refreshList and forceRefresh are
            // the only callers here that can pass true.
            String isLocationChanageStr = isLocationChange ? "1" : "0";
            String isLocationSetStr = isLocationSet ? "1" : "0";
            String isResetStr = isReset ? "1" : "0";


            String birthday = CommonHelper.getConfigString(CommonHelper.newBuilder("login_KEY_REGISTER_SUBMIT_BIRTHDAY_"), ConfigManager.getInstance(), "");
            String myGender = CommonHelper.getConfigString(CommonHelper.newBuilder("login_KEY_REGISTER_SUBMIT_GENDER_"), ConfigManager.getInstance(), "");
            String hometown = CommonHelper.getPrefString(CommonHelper.newBuilder("key_search_hometown_"), SharePreferenceHelp.getInstance(ApplicationBase.appContext), "");
            NearlistRequest request = new NearlistRequest();
            request.setCity(ApplicationBase.city);
            request.setSearch_province(sSearch_province);
            request.setSearch_city(sSearch_city);
            request.setHeight(stHeight);
            request.setEducation(stEducation);
            request.setIncome(stIncome);
            request.setJob(stJob);
            request.setConstellation(stConstellation);
            request.setHometown(hometown);
            request.setUniversity(stUniversity);
            // The stored sex string is parsed to an int, and a parsed -1 is sent as 0.
            request.setSex(StringUtil.parseInteger(sexSet).intValue() == -1 ? 0 : StringUtil.parseInteger(sexSet).intValue());
            request.setLongitude(locations[1]);
            request.setLatitude(locations[0]);
            request.setOffset(offset);
            request.setLimit(limit);
            request.setTimeStamp(timeStamp);
            request.setOnecity("" + onecity);
            request.setAvatarstatus("" + avatarStatus);
            request.setTag(tag);
            request.setComefrom("list");
            request.setAge(stAge);
            request.setSearch_change(isLocationChanageStr);
            request.setLocation_set(isLocationSetStr);
            request.setIs_reset(isResetStr);
            request.setMy_birthday(birthday);
            request.setMy_gender(myGender);
            //用户配置变量
            ArrayList<SearchParameterEntity> searchParameterEntities = NearbyListUtils.getSearchParameters();
            HashMap<String, String> autoMap = new HashMap<>();
            if (!bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.c(searchParameterEntities)) {
                for (SearchParameterEntity entity : searchParameterEntities) {
                    if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(entity.getOptions())) {
                        String autoMapValue = entity.getOptions().get(0).getValue();   //默认取第一个键值
                        String value = NearbyListUtils.getSavedValue(entity.getKey(), autoMapValue);
                        autoMap.put(entity.getKey(), value);
                    }
                }
            }
            //用户自己设置变量和配置变量
            request.setAutoMap(autoMap);
            // Created with type 1, the case onTaskResult parses.
            new GetNearbyUserTask(this, 1, request).start(new String[0]);
        }


    }

    /**
     * 设置列表刷新是否由定位触发
     *
     * @param fromLocation
     */
    private void setFromLocation(boolean fromLocation) {
        // Has no effect when the host is not NearByActivityNew.
        if (getActivity() instanceof NearByActivityNew) {
            ((NearByActivityNew) getActivity()).isFromLocation = fromLocation;
        }
    }


    /**
     * 下载并播放签名音
     */
    public void playSignSound(final String playUrl, Handler handler, final int positon) {
        // The local path is built from the file name in the URL inside the sound directory. When
        // that file exists and the user's cache record says state 2, MSG_DONE is posted with the
        // path; any map entry is removed first, so the handler plays it without the row check.
        // Otherwise a DownloadTask starts, unless the path is already in state 1. The entry
        // records user and row for MSG_DONE.
        final String fileName = MediaManager.getFileName(playUrl);
        final String filePath = FileUtil.soundDir + "/" + fileName;
        final File file = new File(filePath);
        UserCacheExtEntity userCacheExtEntity = null;
        // Resolved from userList by row, and "" when the row is out of range. With an empty id no
        // cache record is read, and MSG_DONE later skips the cache update and the row check and
        // plays directly.
        final String userid = getUserIdAt(positon);
        if(!AppHelper.isEmpty(userid)) {
            userCacheExtEntity = UserCacheExtEntityProvider.getInstance().query(userid);
        }
        if (userCacheExtEntity == null) {
            userCacheExtEntity = new UserCacheExtEntity();
        }
        // The playing flag is set before the file is ready, so rows show playing during the
        // download; MSG_FAILED and stopPlay clear it.
        setAdapterPlaying(true);
        if (file.exists() && file.isFile() && 2 == userCacheExtEntity.getSignsoundDownloadState()) {
            //如果文件已存在，并且文件为已完全下载状态，主线程调用播放
            if (downloadMap.containsKey(filePath)) {
                downloadMap.remove(filePath);
            }
            Message m = Message.obtain();
            m.what = DownloadTask.MSG_DONE;
            m.obj = filePath;
            handler.sendMessage(m);
        } else {
            //否则 去服务器拿数据 -->下载
            FileDownloadBean item = downloadMap.get(filePath);
            //如果为正在下载则返回  不为则放入下载队列
            if (item != null && item.getState() == 1) return;
            FileDownloadBean bean = new FileDownloadBean();
            bean.setUserid(userid);
            bean.setPosition(positon);
            bean.setState(1);
            downloadMap.put(filePath, bean);
            //开启异步下载
            DownloadTask downloadTask = new DownloadTask(playUrl, handler);
            downloadTask.setUrl(playUrl);
            downloadTask.setSavePath(filePath);
            downloadTask.start();
        }
    }

    @Override
    public void onItemEvent(int type, final Map map) {
        if (getActivity() == null) {
            return;
        }
        // Only type 2 is handled; the map is not used.
        if (type == 2) {
            Intent intent = new Intent(getActivity(), BoyVideoTalkSearchingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * 播放
     *
     * @param url
     */
    public void play(String url) {
        if (getActivity() == null) {
            return;
        }
        ((BaseFragmentActivity) getActivity()).setAudioFocus(true);
        // The listener is attached again before each play so completion and error events reach the
        // handler.
        audioPlayer.playbackListener = playbackListener;
        audioPlayer.play(url);
        showFirstPlayTip();
    }

    public String getUserIdAt(int position) {
        String userid = "";
        // Returns "" for a negative or out-of-range row, a null entry or an empty id. Positions
        // index userList, which also holds the banner and notice rows inserted during parsing.
        if (position < 0 || userList.size() <= position) return userid;
        UserBaseInfo info = userList.get(position);
        if (info == null || AppHelper.isEmpty(info.getUserid())) {
            return userid;
        } else {
            return info.getUserid();
        }

    }

    @Override
    public void b(@NonNull com.scwang.smartrefresh.layout.a.i refreshLayout) {
        // Pull-down refresh: resets offset, stores 0 as lastUpLoadTime, clears the from-location
        // flag and reloads the first page; nearby lists also reload ads. If a load is already
        // running it only finishes the pull state through finishRefreshDelayed.
        if (!isLoadingData) {
            setLoadingData(true);
            offset = 0;
            AppLogs.log(5, "NearByUserFragment", "开始下拉刷新 onRefresh()，offset" + offset);
            AppHelper.putLong("lastUpLoadTime", 0L);
            setFromLocation(false);
            getServerNearbyUserInfo(false,false,false);
            if (!isSearchList) {
                AppLogs.log(5, "NearByUserFragment", "getAdInfo");
                if (nearByActivity != null) {
                    nearByActivity.loadAdInfo();
                }
            }
        } else {
            finishRefreshDelayed();
        }
    }

    public void setLoadingStateListener(LoadingStateListener l) {
        loadingStateListener = l;
    }

    //缓存用户数据
    private void saveUserList(int offset, List<UserBaseInfo> list) {
        // Runs on the io thread during parsing, with offset equal to the value the page was
        // requested with. Only the first page replaces the tag's cached id list, which
        // onCreateView reads back. The users of every page are written to UserCarStore.
        String tagValue = tag;
        NearByUserCache cache = NearByUserCache.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));
        UserCarStore store = UserCarStore.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid"));

        // The first page wipes the tag's cache before the new entries are saved further down.
        if (offset == 0 && cache != null) {
            //第一页时，清空用户数据
            cache.deleteAll(tagValue);
        }

        List<NearByUserEntity> cacheUserList = new ArrayList<>();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                UserBaseInfo info = list.get(i);
                if (offset == 0) {
                    NearByUserEntity nearByUserEntity = new NearByUserEntity();
                    nearByUserEntity.setTag(tagValue);
                    nearByUserEntity.setUserid(info.getUserid());
                    nearByUserEntity.setSignsound_show(info.getSignsound_show());
                    cacheUserList.add(nearByUserEntity);
                }
                //附近用户
                UserInfo userInfo = new UserInfo();
                userInfo.setUserid(info.getUserid());
                userInfo.setNickname(info.getNickname());
                userInfo.setAvatar(info.getAvatar());
                userInfo.setSigntext(info.getSigntext());

                userInfo.setRemark_nearby(StringUtil.nullToEmpty(info.getRemark()));
                // Fixed "[nearby]" marker in remark; the server remark goes into remark_nearby,
                // with null turned into "".
                userInfo.setRemark("[nearby]");
                userInfo.setAge(info.getAge());
                userInfo.setGender(info.getGender());
                userInfo.setSignsound(info.getSignsound());
                userInfo.setDistance(info.getDistance());
                userInfo.setSignsoundtime(info.getSignsoundtime());
                userInfo.setInvisible_list(info.getInvisible_conf());
                userInfo.setCrown(info.getCrown());
                userInfo.setRegistertime(StringUtil.parseLong(info.getRegistertime()));
                userInfo.setLocation(info.getLocation());
                userInfo.setNobility_level(info.getNobility_level());
                userInfo.setTruenameverify(info.getTruenameverify());
                userInfo.setAvatar_verify(info.getAvatar_verify());
                userInfo.setCar_icon(info.getCar_icon());
                userInfo.setIs_red_name_list(info.getIs_red_name_list());
                store.save(userInfo);
            }
        }
        if (offset == 0 && cache != null) {
            cache.saveUsers(cacheUserList);
        }

        AppLogs.log(5,"Morgan","listNear=="+userList.size()+" tag=="+tag);
    }

    @Override
    public void onTaskError(NetError error) {
        handleErrorAction(error);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onTaskResult(int type, Map<String, Object> map) {
        // Nothing happens once the fragment is detached. Type 1 is a list page, 8601 is the result
        // of CheckSignSoundTask, and 111 carries a user and accost info for the tips.
        if (getActivity() == null) {
            return;
        }
        switch (type) {
            case 1:
                if (isFirstRequest){
                    isFirstRequest=false;
                    saveRefreshTimestamp();
                }
                AppLogs.log(5, "NearByUserFragment", "2.网络数据获取成功 ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");

                //从服务器返回的数据
                final String resultStr = (String) map.get("resultStr");

                // An empty response retries the first page once, while needRetry is set. A second
                // empty response goes on to the normal path, leaves the list unchanged and lays
                // out the views from the previous fail and empty flags.
                if (AppHelper.isEmpty(resultStr)) {
                    if(needRetry){
                        isLoadingData = false;
                        setLoadingData(true);
                        offset = 0;
                        AppLogs.log(5, "NearByUserFragment", "开始重新请求");
                        getServerNearbyUserInfo(false,false,false);
                        needRetry = false;
                        return;
                    }
                }

                // Parsing runs on an io thread and the view update on the main thread.
                // nearlistBean, timeStamp, isRequestFail and isRequestEmpty are written in the
                // first step and read in the second.
                io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<ArrayList<UserBaseInfo>>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<ArrayList<UserBaseInfo>> emitter){
                        ArrayList<NearbyBannerBean> broadBannerBeans = new ArrayList<>();
                        ArrayList<UserBaseInfo> listNear = null;
                        if (!TextUtils.isEmpty(resultStr)) {
                            AppLogs.log(5, "NearByUserFragment", "3.解析数据 ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
                            // A null list means the response did not parse as a list and counts as
                            // a failure; an empty list is a successful empty page.
                            listNear = listParser.parseUserList(resultStr);

                            nearlistBean = new JsonParser().fromJson(resultStr, NearlistBean.class);

                            if (nearlistBean != null && bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.f(nearlistBean.getAd_list())) {
                                broadBannerBeans = nearlistBean.getAd_list();
                            }
                            handleNearlistConfig();
                            if (listNear != null) {
                                isRequestFail = false;
                                // Taken only from a parsed list, so the next page continues from
                                // this response.
                                timeStamp = listParser.parseTimestamp(resultStr);

                                //在加入广告数据前 先获得列表的大小
                                previousListSize = userList.size();
                                AppLogs.log(5, "NearByUserFragment", "获取数据大小：" + listNear.size());
                                if (listNear.size() > 0) {
                                    saveUserList(offset, listNear);
                                    isRequestEmpty = false;
                                } else {
                                    //网络访问成功但是没有返回的数据
                                    isRequestEmpty = true;
                                }
                                // Static state shared with the other list class: 2 for a parsed
                                // list, 1 for a failed parse or an empty string.
                                PullToRefreshListView.refreshState = 2;
                            } else {
                                isRequestFail = true;
                                PullToRefreshListView.refreshState = 1;
                            }
                        } else {
                            PullToRefreshListView.refreshState = 1;
                        }


                        if (listNear == null) {
                            listNear = new ArrayList<>();
                        }
                        // Banners are inserted even into an empty list; the notice only goes into
                        // a non-empty one.
                        NearbyListUtils.insertBanners(broadBannerBeans, listNear);

                        if(nearlistBean != null){
                            if (listNear.size() > 0) {
                                NearbyListUtils.insertNotice(nearlistBean.getNotice_info(),listNear);
                            }
                        }
                        emitter.onNext(listNear);
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ArrayList<UserBaseInfo> listNear = (ArrayList<UserBaseInfo>) o;
                        // Only a non-empty response changes the list. On the first page, sound
                        // stops, the rows are replaced, the list scrolls to the top and
                        // EVENT_CODE_0014 is posted. New rows, banners included, are appended.
                        if(!TextUtils.isEmpty(resultStr) && listNear != null){
                            if (offset == 0) {
                                //停止播放
                                stopPlay();
                                userList.clear();
                                recyclerView.scrollToPosition(0);

                                EventMessage<Object> msg = new EventMessage<>("EVENT_CODE_0014", true);
                                EventBusHelper.getInstance().sendEvent(msg);
                            }
                            userList.addAll(listNear);
                            AppLogs.log(5, "NearByUserFragment", "最终刷新列表数据插入大小:" + userList.size());
                            if (!isRequestEmpty) {
                                // A non-empty page advances offset by limit: 0, then 20, then 40.
                                // refreshLayout.h gets false for an empty page or when a notice
                                // message exists, and true otherwise.
                                offset = offset + limit;
                                //有通知信息且不为空则不再加载更多
                                if (nearlistBean != null && nearlistBean.getNotice_info() != null && AppHelper.isNotEmpty(nearlistBean.getNotice_info().getMessage())) {
                                    refreshLayout.h(false);
                                } else {
                                    refreshLayout.h(true);
                                }
                            } else {
                                refreshLayout.h(false);
                            }
                            AppLogs.log(5, "NearByUserFragment", "4.刷新adapter ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
                            adapter.notifyDataSetChanged();
                            loadingView.setVisibility(View.GONE);
                        }

                        // These two finish calls run after every type 1 result, including an empty
                        // response.
                        refreshLayout.d();
                        refreshLayout.b();

                        AppLogs.log(5, "NearByUserFragment", "isRequestNearUserInfoFail:" + isRequestFail);
                        AppLogs.log(5, "NearByUserFragment", "isRequestNearUserInfoEmpty:" + isRequestEmpty);
                        loadingView.setVisibility(View.GONE);
                        statusView.hideLoading();
                        if (isVisible) notifyActivityListState(true);

                        // A failure shows the empty layout with reload and hides the refresh
                        // layout. An empty first page shows the notice panel when a notice message
                        // exists; otherwise it shows the empty layout with text for the list or
                        // the search. Anything else, an empty later page included, shows the list.
                        if (isRequestFail) {    //网络加载失败
                            emptyLayout.setVisibility(View.VISIBLE);
                            noticeLayout.setVisibility(View.GONE);
                            reloadText.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else if (isRequestEmpty && offset == 0) { //网络请求成功 但是数据为空
                            if (nearlistBean != null && nearlistBean.getNotice_info() != null && AppHelper.isNotEmpty(nearlistBean.getNotice_info().getMessage())) {
                                //没有可显示的数据
                                emptyLayout.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                noticeLayout.setVisibility(View.VISIBLE);
                                noticeMessageText.setText(AppHelper.nullToEmpty(nearlistBean.getNotice_info().getMessage()));
                                noticeButtonText.setText(AppHelper.nullToEmpty(nearlistBean.getNotice_info().getButton()));
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                noticeLayout.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                AppLogs.log(5, "NearByUserFragment", "offset:" + offset + ",searchList:" + isSearchList);
                                if (isSearchList) {
                                    emptyText.setText("哎呀，无搜索结果，换换搜索条件再试试吧");
                                } else {
                                    emptyText.setText("无相应搜索结果");
                                }
                            }
                        } else {
                            AppLogs.log(5, "NearByUserFragment", "====有数据更新");
                            emptyLayout.setVisibility(View.GONE);
                            noticeLayout.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            reloadText.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        // Cleared last, after the views are set, so that a new trigger can start a
                        // load.
                        setLoadingData(false);
                        AppLogs.log(5, "NearByUserFragment", "5.刷新完成，应该正常刷新UI ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
                    }
                });

                break;

            case 8601:
                // With errno 0 the saved playUrl plays at playPosition, unless stopPlay has since
                // set the position to -1. Otherwise, if a dialog is present, playUserVoice is
                // stored as false and the server's dialog is shown.
                String result = (String) map.get("result");
                try {
                    if(!StringUtil.isEmpty(result)){
                      JSONObject json = AppHelper.parseJson(result,false);
                      if(json != null){
                          if (json.optInt("errno") == 0) {
                              String filePath = playUrl;
                              int index = playPosition;
                              if(StringUtil.isNotEmpty(filePath)&& index >= 0){
                                  playSignSound(filePath,handler,index);
                              }
                          }
                          else{
                              DialogButton dialog = new Gson().fromJson(json.optString("dialog"), DialogButton.class);
                              if (dialog != null) {
                                  SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice",false);
                                  DialogHelper dialogHelper = new DialogHelper();
                                  dialogHelper.showDialog(getActivity(), 0, "", dialog);
                              }
                          }
                      }
                    }
                }catch (Exception e){

                }
                break;
            case 111:
                // Accost data for the tips dialog; nothing happens when accostInfo is null.
                UserBaseInfo info = (UserBaseInfo) map.get("info");
                AccostInfo accostInfo = (AccostInfo) map.get("accostInfo");
                if (accostInfo != null) {
                    showAccostTips(info, accostInfo);
                }
                break;
            default:
                break;
        }
    }

    public void setLoadingData(boolean isRequestNearUserInfo) {
        // Sets the field and the preloader's flag together, so scroll preloading and the explicit
        // triggers see the same loading state.
        isLoadingData = isRequestNearUserInfo;
        if (preloadingListener != null){
            preloadingListener.setLoading(isLoadingData);
        }
    }

    //播放状态回调
    final AudioPlayer.AudioPlaybackListener playbackListener = new AudioPlayer.AudioPlaybackListener() {
        @Override
        public void RecordEventActivated(AudioPlayer.AudioRecord track, boolean success) {
        }

        @Override
        public void TrackEventActivated(AudioPlayer.AudioTrack track, int event) {
            switch (event) {
                case -1:
                case 2:
                    Message msg = new Message();
                    msg.what = 25;
                    msg.arg1 = event;
                    if (handler != null) handler.sendMessage(msg);
                    break;
                case 1:
                    Message msg2 = new Message();
                    msg2.what = 26;
                    handler.sendMessage(msg2);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void RecordTimerChange(AudioPlayer.AudioRecord record, long timer, float remain) {
        }

        @Override
        public void TrackTimerChange(AudioPlayer.AudioTrack track, long timer, float remain) {
        }
    };


    /**
     * 首次打招呼时弹出提示，确认后打招呼
     *
     * @param info
     */
    private void showAccostTips(final UserBaseInfo info, final AccostInfo accostInfo) {
        // The first time for each account, a tips dialog is shown; its image is chosen by the
        // target's gender, "1" giving the man image. The accost happens on confirm, which also
        // saves the shown flag. Cancel saves nothing, so the dialog comes back next time. Once the
        // flag is saved, the accost goes straight through.
        if (info != null && accostInfo != null) {
            boolean popedAccostGuide = AppHelper.getBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), false);
            if (!popedAccostGuide) {
                final ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
                dialog.setImageResource(info.getGender().equals("1") ? R.drawable.video_prompt_man : R.drawable.video_prompt_woman);
                dialog.setContent(accostInfo.getDialog().getContent());
                dialog.setOnConfirmListener(new ChatTipsFragmentDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        dialog.dismiss();
                        AppHelper.putBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), true);
                        accost(accostInfo, info);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
            } else {
                accost(accostInfo, info);
            }
        }
    }

    /**
     * Stored gold coins are checked against the gift price first: goldcoin "5" with price "10"
     * gives 5 < 10, which opens the recharge dialog and redraws the list without sending.
     * Otherwise the gift service starts, and AccostRunnable runs on a new thread unless the target
     * is the current user.
     */
    public void accost(AccostInfo accost, UserBaseInfo info) {
        String giftId = accost.getGift_info().getId();
        String accostText = accost.getMsg_info().getId();

        if (StringUtil.parseNumber(AppHelper.getString("goldcoin", "0")) < 1 * StringUtil.parseNumber(accost.getGift_info().getPrice())) {
            CommonUtils.showRechargeOrButtonDialog(getActivity(), "", true, null);
            adapter.notifyDataSetChanged();
            return;
        }

        sendGift(accost.getMsg_info().getContent(), accost.getGift_info(), info);

        if (!ApplicationBase.getUserInfo().getUserid().equals(info.getUserid())) {
            String accostFrom = getAccostFrom();
            Thread thread = new Thread(new AccostRunnable(this, info, giftId,
                    accostText, accostFrom));
            thread.start();
        }
    }

    public void sendGift(String accostText, Gift gift, UserBaseInfo info) {
        //发送礼物
        getActivity().startService(new Intent(
                getActivity(),
                SendGiftIntentService.class).putExtra("gift", gift)
                .putExtra("userId", info.getUserid())
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", accostText)
                .putExtra("gift_number", "1"));
    }

    /**
     * 播放签名音，按配置先校验再播放
     *
     * @param url
     * @param position
     * @param userid
     */
    public void checkAndPlaySignSound(String url, int position, String userid) {
        // url and position are saved first so the 8601 result can use them. When check_signsound
        // is "1", the server check runs and playback waits for onTaskResult 8601. Otherwise it
        // plays at once for a non-negative position. An empty url does nothing.
        LogUtil.log("NearByUserFragment", "准备播放语音:" + url);
        if (!StringUtil.isEmpty(url)) {
            playUrl = url;   //先保存数据
            playPosition = position;    //先保存下当前播放的
            String check_signsound = AppHelper.getString("check_signsound", "0");
            if(StringUtil.isNotEmpty(check_signsound)&& "1".equals(check_signsound)){
                new CheckSignSoundTask(this,8601).start(new String[]{userid});
            }else{
                if(StringUtil.isNotEmpty(url)&& position >= 0){
                    playSignSound(url,handler,position);
                }
            }
        }
    }

    public void forceRefresh(boolean isReset, boolean isLocationChange, boolean isLocationSet) {
        // Sets needRetry again before refreshing. The refresh still passes through refreshList's
        // visibility and loading checks.
        LogUtil.logWithTitle(0, "NearByUserFragment", "自动刷新调试", "强制刷新,tag:" + tag);
        needRetry = true;
        refreshList(isReset,isLocationChange,isLocationSet);
    }

    @Override
    public void a(@NonNull com.scwang.smartrefresh.layout.a.i refreshLayout) {
        // Load-more callback: requests the page at the current offset when idle, without resetting
        // offset.
        if (!isLoadingData) {
            setLoadingData(true);
            getServerNearbyUserInfo(false,false,false);
        }
    }

    @Override
    public void setPresenter(ListBaseView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSearchResult(SearchUserListResult data) {
        // Search results go through the same type 1 path as nearby pages, so data.maps must carry
        // the response under "resultStr".
        onTaskResult(1, data.maps);
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * 收到修改状态的广播
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only ACTION_NEARBY_REFRESH reaches the call to refreshLayout.b with 200. The two
            // user actions are registered but pass through without any effect.
            if (!BroadcastActions.ACTION_USER_CHANGED.equals(intent.getAction())
                    && !BroadcastActions.ACTION_USER_STATE_CHANGED.equals(intent.getAction())
                    && BroadcastActions.ACTION_NEARBY_REFRESH.equals(intent.getAction())) {
                refreshLayout.b(200);
            }

        }
    }
}
