/*
 * Shows a grid of medals, either for a user or, when the intent's "index" extra is 1, for a
 * family, and lets the viewer light an unowned medal through a list of gifts the server returns.
 * onCreate binds the views and then calls loadIntentExtras, which sets the title and calls
 * loadMedalList. Each task is built with this activity and a request code, and onResult branches
 * on that code. Every new list goes through sendHandlerMessage so the handler rebuilds the grid
 * adapter. A click on a lightable medal stores it in selectedMedal before LightMedalTask starts,
 * because the light dialog shown from that result reads the stored medal.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.helper.CommonHelper;
import app.helper.GiftCheckHelper;

import com.rensavio.android.data.db.table.cache.CacheDataDao;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iliaohl.R;
import com.obdario.callback.ResultCallback;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageBuilder;
import com.obdario.common.JsonUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.pulltorefresh.library.HeaderGridView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.asynctask.FamilyMedalListTask;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.medal.asynctask.LightMedalTask;
import com.obdario.more.asynctask.GoldCoinTask;
import com.obdario.more.asynctask.MedalListTask;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.nearby.entity.MedalListDataBean;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultCallback so the medal, family, gold-coin and lighting tasks, which all receive
 * this activity, deliver into onResult.
 */
public class GetMedalListActivity extends BaseActivity implements ResultCallback {
    /**
     * Set in onCreate and reset to null in onDestroy, so it points at the live screen or is null
     * when none exists.
     */
    public static GetMedalListActivity instance = null;
    /**
     * Read from the "index" extra with default 0. A value of 1 selects the family list and family
     * title, and any other value selects the personal list. It is also forwarded to
     * MedalDialogActivity.
     */
    private int listType;
    private String familyId = "";
    private String userId = "";
    private String familyName = "";
    public String showName = "";
    private HeaderGridView medalGrid;
    TextView titleView;
    private ConstraintLayout lightCountLayout;
    private TextView lightCountView;
    private Button backButton;
    private GetMedalListActivity.MedalGridAdapter adapter;
    private List<MedalEntity> medals;
    private JsonParser jsonParser = new JsonParser();
    /**
     * Set only on the direct-light click path. showLightMedalDialog later reads its prestige and
     * description.
     */
    public MedalEntity selectedMedal;
    /**
     * Created while the activity is constructed, so its messages run on that thread's looper. It
     * acts only on what == 3, which replaces the medal list and rebuilds the grid; any other code
     * is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                GetMedalListActivity.this.medals = (ArrayList) msg.obj;
                GetMedalListActivity.this.setupMedalGrid();
            }
        }
    };

    /**
     * For each gift, the method sends a gift chat message to toId unless toId is "8000". It also
     * records the message locally unless the recipient is the current user, and always fires a
     * gift broadcast. After the loop it posts one event.
     */
    final void sendGiftMessages(List giftLists, String toId) {
        for (Gift gift : (List<Gift>) giftLists) {
            // The sender id is re-read from preferences on every iteration, and the DAOs are taken
            // for that id, so the messages are stored under the logged-in account.
            String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            ChatMessageDao chatDao = ChatMessageDao.getInstance(userid);
            RecentMessageDao recentDao = RecentMessageDao.getInstance(userid);
            // For this recipient no chat message is built, sent or stored, but the gift broadcast
            // below still fires.
            if (!toId.equals("8000")) {
                String gson = JsonUtils.JsonUtil.toJson(gift);
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setBody(gson);
                chatMessage.setCreateTime((new Date()).getTime());
                chatMessage.setMsgID(userid + System.currentTimeMillis());
                chatMessage.setState(2);
                chatMessage.setCommType(6);
                chatMessage.setFromUserid(userid);
                chatMessage.setToUserid(toId);
                chatMessage.setMsgSendType("send");
                chatMessage.setShowName(ApplicationBase.getUserInfo().getNickname());
                chatMessage.setLocalFileName("played");
                // The file length field carries the gift count. Integer.parseInt throws
                // NumberFormatException if getNum is not a whole number, which ends the loop
                // early.
                chatMessage.setFileLength(Integer.parseInt(gift.getNum()));
                WeihuaInterface.sendMessageByType("gift", ChatMessageBuilder.buildGiftMsgJson(chatMessage, ""), toId);
                // A gift to oneself is still transmitted but is not added to the chat table, the
                // chat broadcast or the recent-message list.
                if (!toId.equals(userid)) {
                    chatDao.addMessage(chatMessage);
                    AppHelper.sendChatMessageBroadcast(chatMessage);
                    RecentMessage recentMessage = CommonUtils.toRecentMessage(chatMessage, false);
                    recentDao.addRecentMessage(recentMessage);
                    GiftCheckHelper.handleRecentMessage(recentMessage);
                }
            }

            // This runs for every gift whatever the recipient. The count is concatenated with an
            // empty string to pass it as text.
            AppHelper.sendGiftBroadcast(gift.getImage(), gift.getNum() + "", 1);
        }

        // The event is posted once after all gifts, and also when the list is empty.
        CommonHelper.postEvent("EVENT_CODE_0009", EventBusHelper.getInstance());
    }

    /**
     * Uses code 85, so the balance arrives in the onResult branch that saves goldcoin and jifen.
     */
    public void loadGoldCoin() {
        GoldCoinTask task = new GoldCoinTask(this, 85);
        task.executeTask(new String[]{"goldcoin"});
    }

    /**
     * Builds a new adapter on every call instead of notifying the old one, so each list delivered
     * by the handler fully replaces the grid. A null list is replaced by an empty one so the
     * adapter's getCount has a list to size.
     */
    public void setupMedalGrid() {
        if (this.medals == null) {
            this.medals = new ArrayList();
        }

        this.adapter = new GetMedalListActivity.MedalGridAdapter(this.medals);
        this.medalGrid.setAdapter(this.adapter);
        this.medalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The medal is taken from the grid's own item lookup rather than by indexing the
                // medals field.
                MedalEntity m = (MedalEntity) parent.getItemAtPosition(pos);
                if (m != null) {
                    // an unowned medal that can be lit is lit directly, otherwise its details are shown
                    if (GetMedalListActivity.this.listType != 1 && m.getIs_own().equals("0")) {
                        if (m.getIslitup().equals("1")) {
                            GetMedalListActivity.this.selectedMedal = m;
                            GetMedalListActivity.this.lightMedal(m.getId());
                            return;
                        }
                    }

                    // Every other case opens the detail screen with the medal, the list type and
                    // the target user. This covers owned medals, medals whose islitup is not "1",
                    // and any medal in the family list.
                    Intent intent = new Intent(GetMedalListActivity.this, MedalDialogActivity.class);
                    intent.putExtra("medal", m);
                    intent.putExtra("index", GetMedalListActivity.this.listType);
                    intent.putExtra("toUserid", GetMedalListActivity.this.userId);
                    GetMedalListActivity.this.startActivity(intent);
                }

            }
        });
    }

    /**
     * Sends the medal id and the viewed user's id (this can be another user) plus an empty third
     * argument. The outcome comes back through onResult.
     */
    public void lightMedal(String medalId) {
        LightMedalTask task = new LightMedalTask(this, this);
        task.executeTask(new String[]{medalId, this.userId, ""});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.initActivity(savedInstanceState, false);
        this.setContentView(R.layout.activity_medal_list);
        instance = this;
        this.lightCountLayout = (ConstraintLayout) this.findViewById(R.id.cl_light_count);
        this.lightCountView = (TextView) this.findViewById(R.id.tv_light_count);
        this.titleView = (TextView) this.findViewById(R.id.public_titlebar_layou_title);
        this.backButton = (Button) this.findViewById(R.id.navbar_leftButton);
        this.medalGrid = (HeaderGridView) this.findViewById(R.id.meda_grid);
        this.backButton.setOnClickListener(new MedalListCloseClickListener(this));
        // Called last because it writes the title and, through loadMedalList, may touch
        // lightCountLayout and the grid, so those views must already be bound.
        this.loadIntentExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A missing "userid" extra falls back to the logged-in user. A missing show name becomes "我",
     * and so does any show name when the resolved user is the session user. Example: with index 1
     * and familyName "A", the title is "A" joined with "家族的勋章"; with index 0 and show name "B", it
     * is "B" joined with "的勋章".
     */
    public void loadIntentExtras() {
        this.userId = this.getIntent().getStringExtra("userid");
        if (StringUtils.isEmpty(this.userId)) {
            this.userId = ApplicationBase.getUserLoginInfo().getUserid();
        }

        this.familyId = this.getIntent().getStringExtra("familyId");
        this.familyName = this.getIntent().getStringExtra("familyName");
        this.listType = this.getIntent().getIntExtra("index", 0);
        this.showName = this.getIntent().getStringExtra("KEY_SHOWNAME");
        this.showName = TextUtils.isEmpty(this.showName) ? "我" : this.showName;
        // nullToEmpty keeps the equals call from failing when the session has no user id. The
        // comparison uses userId after its fallback.
        if (AppHelper.nullToEmpty(UserSession.getInstance().getUserId()).equals(this.userId)) {
            this.showName = "我";
        }

        if (this.listType == 1) {
            CommonHelper.setTextTwoStrings(new StringBuilder(), StringUtils.isEmpty(this.familyName) ? "" : this.familyName, "家族的勋章", this.titleView);
        } else {
            CommonHelper.setTextTwoStrings(new StringBuilder(), this.showName, "的勋章", this.titleView);
        }

        this.loadMedalList();
    }

    /**
     * The family list always waits for the server (code 82) and is never cached. The personal list
     * applies any cached copy right away and then requests a fresh one with code 3, whose result
     * overwrites the cache.
     */
    public void loadMedalList() {
        if (this.listType == 1) {
            FamilyMedalListTask task2 = new FamilyMedalListTask(this, 82);
            task2.executeTask(new String[]{this.familyId});
        } else {
            // show the cached list first, then refresh it from the server
            String jsonString = CacheDataDao.getInstance().getValue(AppHelper.nullToEmpty(this.userId), "medal_list");
            if (!AppHelper.isNullOrEmptyString(jsonString)) {
                this.applyMedalListData(this.jsonParser.fromJson(jsonString, MedalListDataBean.class));
            }

            MedalListTask task = new MedalListTask(this, 3);
            task.executeTask(new String[]{this.userId});
        }

    }

    /**
     * Choosing the confirm button calls showFirstPlayTip. Cancelling or dismissing does nothing.
     */
    public void showLackGoldDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("金币余额不足");
        dialog.setMessageText("无法进行礼品赠送，请充值金币");
        dialog.setCancelable(true);
        dialog.setButtonTexts("去充值", "取消", (String) null);
        dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog confirmDialog, Object t, Object tag) {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    CommonUtils.showFirstPlayTip(GetMedalListActivity.this);
                }

            }
        });
        dialog.show();
    }

    /**
     * Shows the name and image of the medal that could not be lit. It is reached from onResult
     * when errno is non-zero.
     */
    public void showLightErrorDialog(String medalName, String medalImage) {
        OneKeyLightMedalErrorDialog oneKeyLightMedalErrorDialog = new OneKeyLightMedalErrorDialog();
        oneKeyLightMedalErrorDialog.setMedalImage(medalImage);
        oneKeyLightMedalErrorDialog.setMedalName(medalName);
        oneKeyLightMedalErrorDialog.show(this.getSupportFragmentManager().beginTransaction(), "OneKeyLightMedalErrorDialog");
    }

    /**
     * The listener gets the dialog itself so it can dismiss it, and it delays sendGiftMessages on
     * confirm. The cancel button sends nothing.
     */
    public void showLightConfirmDialog(List giftLists, String toId) {
        CommonDialog confirmDialog = new CommonDialog(this);
        confirmDialog.setTitle("提示");
        confirmDialog.setMessageText("确认点亮勋章吗?");
        confirmDialog.setCancelable(true);
        confirmDialog.setButtonTexts("确定", "再看看", (String) null);
        confirmDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new MedalLightConfirmListener(this, giftLists, toId, confirmDialog));
        confirmDialog.show();
    }

    /**
     * Code 3 is the personal list, 82 the family list, 85 the coin balance and 12 the lighting
     * outcome. Any other code is ignored.
     */
    @Override
    public void onResult(int code, Map<String, Object> resultMap) {
        String result;
        if (code == 3) {
            MedalListDataBean dataBean = (MedalListDataBean) resultMap.get("list");
            String json;
            // A null bean stores an empty string in the cache, so the next loadMedalList skips the
            // cached step and waits for the server.
            if (dataBean != null) {
                this.applyMedalListData(dataBean);
                json = this.jsonParser.toJson(dataBean);
            } else {
                json = "";
            }

            CacheDataDao.getInstance().saveValue(AppHelper.nullToEmpty(this.userId), "medal_list", AppHelper.nullToEmpty(json));
        } else {
            JSONObject resultJson;
            if (code == 82) {
                result = (String) resultMap.get("resultStr");
                if (StringUtils.isNotEmpty(result)) {
                    resultJson = AppHelper.parseJsonObject(result, false);
                    if (resultJson != null && resultJson.has("data")) {
                        // The family list comes from the response's "data" field. It skips
                        // applyMedalListData, so the light-count row keeps its layout default, and
                        // it is not cached.
                        this.medals = (List) JsonUtils.JsonUtil.fromJson(resultJson.optString("data").toString(), (new TypeToken<ArrayList<MedalEntity>>() {
                        }).getType());
                        this.sendHandlerMessage(3, this.medals);
                    }
                }
            } else if (code == 85) {
                // goldcoin is saved through AppHelper and jifen is committed straight to the
                // default preferences. A JSONException while reading goldcoin skips jifen as well.
                resultJson = (JSONObject) resultMap.get("result");
                if (resultJson != null) {
                    try {
                        if (resultJson.has("goldcoin")) {
                            AppHelper.saveStringPref("goldcoin", resultJson.getString("goldcoin"));
                        }

                        if (resultJson.has("jifen")) {
                            String jifen = resultJson.getString("jifen");
                            ApplicationBase.defaultPrefs.edit().putString("jifen", jifen).commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (code == 12) {
                int errno = (Integer) resultMap.get("errno");
                String medalName = (String) resultMap.get("name");
                String medalImage = (String) resultMap.get("image");
                String toid = (String) resultMap.get("id");
                // On errno 0 the "result" string is parsed as a gift array, and the light dialog
                // opens only when it holds at least one gift. Any other errno shows the error
                // dialog with the returned name and image.
                if (errno == 0) {
                    result = (String) resultMap.get("result");
                    String sumGold = (String) resultMap.get("sumgold");
                    List<Gift> giftLists = (List) (new Gson()).fromJson(result, (new TypeToken<ArrayList<Gift>>() {
                    }).getType());
                    if (giftLists != null && giftLists.size() >= 1) {
                        this.showLightMedalDialog(medalName, medalImage, toid, giftLists, sumGold);
                    }
                } else {
                    this.showLightErrorDialog(medalName, medalImage);
                }
            }
        }

    }

    /**
     * Shared by the cached and fresh personal paths, and does nothing for a null bean. Non-empty
     * text shows the light-count row with that text, otherwise the row is hidden (GONE). The list
     * then goes through the handler.
     */
    private void applyMedalListData(MedalListDataBean dataBean) {
        if (dataBean != null) {
            if (!AppHelper.isNullOrEmptyString(dataBean.getText())) {
                this.lightCountLayout.setVisibility(View.VISIBLE);
                this.lightCountView.setText(AppHelper.nullToEmpty(dataBean.getText()));
            } else {
                this.lightCountLayout.setVisibility(View.GONE);
            }

            this.medals = dataBean.getData();
            this.sendHandlerMessage(3, this.medals);
        }

    }

    /**
     * Relies on selectedMedal having been stored by the click that started LightMedalTask, since
     * prestige and description come from it. chatId becomes the dialog's target, and the dialog is
     * marked as opened from the medal list.
     */
    public void showLightMedalDialog(String name, String image, String chatId, List<Gift> giftList, String sumGold) {
        OneKeyLightMedalDialog medalDialog = new OneKeyLightMedalDialog();
        medalDialog.setSourceId("");
        medalDialog.setMedalImage(image);
        medalDialog.setTargetId(chatId);
        medalDialog.setShowName(this.showName);
        medalDialog.setUserId(this.userId);
        medalDialog.setMedalName(name);
        medalDialog.setGiftList(giftList);
        medalDialog.setPrestige(this.selectedMedal.getPrestige());
        medalDialog.setDesc(this.selectedMedal.getDesc());
        medalDialog.setContentFragment((ContentFragment) null);
        medalDialog.setSumGold(sumGold);
        medalDialog.setFromMedalList(true);
        medalDialog.show(this.getSupportFragmentManager().beginTransaction(), "OneKeyLightMedalDialog");
    }

    /**
     * Queues the message instead of calling setupMedalGrid directly, so the grid rebuild runs on
     * the handler's looper after the current work finishes.
     */
    public void sendHandlerMessage(int what, Object obj) {
        Message m = new Message();
        m.what = what;
        m.obj = obj;
        this.handler.sendMessage(m);
    }

    /**
     * Keeps the list reference it was given, with no copy, and uses the row position as the item
     * id.
     */
    private class MedalGridAdapter extends BaseAdapter {
        List<MedalEntity> medals = null;
        public DisplayImageOptions imageOptions = null;

        public MedalGridAdapter(List<MedalEntity> medals) {
            this.medals = medals;
            if (this.imageOptions == null) {
                // Images use a placeholder while loading and on failure, are cached in memory and
                // on disc, get corners rounded by 7dp converted to pixels, and are scaled exactly.
                this.imageOptions = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(GiftCheckHelper.dpToPx(ApplicationBase.instance, 7.0F))).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
            }

        }

        @Override
        public int getCount() {
            return this.medals.size();
        }

        @Override
        public Object getItem(int position) {
            return this.medals.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetMedalListActivity.MedalGridAdapter.MedalViewHolder holder;
            View item;
            // A new row is inflated only when no recycled view is offered. Its child views are
            // kept in a holder tag so reused rows skip findViewById.
            if (convertView == null) {
                holder = new GetMedalListActivity.MedalGridAdapter.MedalViewHolder();
                item = LayoutInflater.from(GetMedalListActivity.this).inflate(R.layout.layout_medal_listitem, parent, false);
                holder.icon = (ImageView) item.findViewById(R.id.medal_head);
                holder.nameView = (TextView) item.findViewById(R.id.medal_name);
                holder.progressBox = (LinearLayout) item.findViewById(R.id.medal_progress_box);
                holder.progressView = (TextView) item.findViewById(R.id.medal_progress);
                item.setTag(holder);
            } else {
                holder = (GetMedalListActivity.MedalGridAdapter.MedalViewHolder) convertView.getTag();
                item = convertView;
            }

            MedalEntity entity = this.medals.get(position);
            if (entity != null) {
                // An owned medal ("1") shows its lit image, and any other state shows the plain
                // image. Below, "0" and any other value get different name colours.
                ImageLoader.getInstance().displayImage("1".equals(entity.getIs_own()) ? entity.getImage_lighten() : entity.getImage(), holder.icon, this.imageOptions);
                holder.nameView.setText(entity.getName());
                if (entity.getIs_own().equals("0")) {
                    holder.nameView.setTextColor(Color.parseColor("#46474a"));
                } else {
                    holder.nameView.setTextColor(Color.parseColor("#cc8529"));
                }

                // the lighting progress is only shown on the current user's own list
                if (ApplicationBase.userInfo != null && GetMedalListActivity.this.userId.equals(ApplicationBase.userInfo.getUserid()) && entity.getIs_own().equals("0") && entity.getIslitup().equals("1")) {
                    holder.progressBox.setVisibility(View.VISIBLE);
                    // Locale.US forces a dot decimal separator, so Double.parseDouble can read the
                    // formatted text in locales that use a comma.
                    DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
                    double percent = StringUtils.toNumber(entity.getPercentage()) * 1.0 / 100.0;
                    // Worked example: percentage "45" gives 0.45, which formats as "0.45". If 93dp
                    // converts to 186px, the bar is (int)(186 × 0.45) = 83px wide. A value like
                    // 33.333 is first rounded to 0.33.
                    int progress = (int) ((double) DensityUtil.dip2px(GetMedalListActivity.this, 93.0F) * Double.parseDouble(decimalFormat.format(percent)));
                    // A 0% medal still gets a 10px bar, so the progress box never shows an empty
                    // track.
                    if (progress == 0) {
                        progress = 10;
                    }

                    holder.progressView.getLayoutParams().width = progress;
                } else {
                    holder.progressBox.setVisibility(View.GONE);
                }
            }

            return item;
        }

        /**
         * Holds the child views of one row; it is stored as the row's tag when the row is first
         * inflated.
         */
        public class MedalViewHolder {
            private ImageView icon;
            private TextView nameView;
            private LinearLayout progressBox;
            private TextView progressView;
        }
    }
}
