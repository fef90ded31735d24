package com.obdario.live.streaming.Fragment;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.AppHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.storage.dao.FollowDao;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.adapter.LiveUserAdapter;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.streaming.view.PkView;
import com.obdario.live.streaming.view.RedShowCountDownView;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.callback.ResultCallback;
import com.obdario.parser.ServerDataParser;
import com.obdario.net.callback.LiveCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.weihua.tools.SharePreferenceHelp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends BaseContentFragment implements View.OnClickListener, ResultCallback,
        CountDownHelper.CountDownListener, AfterAscTaskListener,
        RedShowCountDownView.CountDownCallback, LiveCallback {

	String roomId;
	String currentUserId2 = "";
	
	ArrayList<AirDropEntity> airDropList = new ArrayList<AirDropEntity>();

	private AirDropGiftFrameLayout airDropGiftLayout;
	private LinearLayout bottomLayout2;
	private TextView tipText;
	private DisplayImageOptions avatarOptions = null;
	private DisplayImageOptions giftImageOptions = null;
	private int giftTotalValue;
	public static LinkedList<LiveUsersEntity> liveUserList = new LinkedList<LiveUsersEntity>();

	private Map<String, List<LiveGift>> giftListMap = new HashMap<>();
	
	@Override
	public void onResult(int what, Map<String, Object> params) {

		if (getActivity() == null)
			return;

		try {
			if (101 == what) {
				if(!hasLiveStarted){
					requestRoomDetail();
					hasLiveStarted = true;
				}
				String sResult = (String) params.get("resultStr");
				ServerDataParser serverDataParser = new ServerDataParser();
				liveUserList = serverDataParser.parseLiveUsers(sResult);
				refreshUserList(0);
				if( liveUserList == null) {
					liveUserList = new LinkedList<LiveUsersEntity>();
				}
				if (liveUserList != null) {
					int size = liveUserList.size();
					// 用空的用户占位，补足前三个位置
					LiveUsersEntity data = new LiveUsersEntity();
					if (size == 0) {
						for (int j1 = 2; j1 >= 0; j1--) {
							if(isPrivatePlayback() || isPrivateCapStreaming())
								continue;
							liveUserList.add(0, data);
						}
					} else {

						int temp = 0;
						int size2 = 2;
						for (int i = size2; i >= 0; i--) {
							LiveUsersEntity liveUser = null;
							try {
								liveUser = liveUserList.get(i);
							} catch (Exception e) {

							}
							if (liveUser == null) {
								temp++;
								continue;
							}
							if (!"1".equals(liveUser.getIsvisitant())) {
								if (isCurrentUser(liveUser.getUserid())) {
									currentUserId = "";
								}
								temp++;
							} else {
								if (isCurrentUser(liveUser.getUserid())) {
									currentUserId = "1";
								}
							}
						}
						if (temp == 3) {
							for (int i = 2; i >= 0; i--) {
								if(isPrivatePlayback() || isPrivateCapStreaming())
									continue;
								liveUserList.add(0, data);
							}
						} else if (temp == 1) {
							if(!isPrivatePlayback() && !isPrivateCapStreaming())
								liveUserList.add(2, data);
						} else if (temp == 2) {
							if(!isPrivatePlayback() && !isPrivateCapStreaming()) {
								liveUserList.add(1, data);
								liveUserList.add(2, data);
							}
						}
					}
				} else {
					return;
				}

				if(giftAdapter != null){
					giftAdapter.setUsers(liveUserList);
					giftAdapter.notifyDataSetChanged();
				}

				JSONObject json = new JSONObject(sResult);
				if (("10".equals(userRole) || (!StringUtils.isEmpty(currentUserId2) && currentUserId2.equals(ApplicationBase.getUserLoginInfo().getUserid())))
						&& json.has("applimic")) {
					String applimic = json.getString("applimic");
					if (!StringUtils.isEmpty(applimic) && Integer.parseInt(applimic) > 0) {
						applyLayout.setVisibility(View.VISIBLE);
						tipText.setVisibility(View.VISIBLE);
						String dd = "" + applimic + "";
						tipText.setText(Html.fromHtml(dd));
					} else {
						applyCountText = "";
						applyCount = 0;
						applyLayout.setVisibility(View.GONE);
					}
				}
				if (json.has("count")){
					String count = json.getString("count");
					if (!StringUtils.isEmpty(count)){
						anchorUserNum = Integer.parseInt(count);
						anchorName = String.valueOf(anchorUserNum);
					}
				}
				if (json.has("liveuser_xingguang")) {
					JSONObject jsonObject = json.optJSONObject("liveuser_xingguang");
					if (jsonObject != null) {
						int tem = jsonObject.optInt("value");
						if (tem > giftTotalValue) {
							giftTotalValue = tem;
						}
						anchorLevel = jsonObject.optInt("level");
						if (json.has("nextxingguang")) {
							currentAirDropIndex = json.optInt("nextxingguang");
						}
						if (json.has("sillvalue")) {
							lastMessageTime = json.optLong("sillvalue");
						}
						if (json.has("listdiffvalue")) {
							currentRedPacketId =json.getString("listdiffvalue");
						}

						String icon = jsonObject.optString("icon");
						if (StringUtils.isNotEmpty(icon)) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = icon;
							uiHandler.sendMessage(msg);
						}
						updateStarValue();
					}
				}
				if (json.has("micinguser")) {
					String micinguserStr = json.getString("micinguser");
					ServerDataParser parser = new ServerDataParser();
					micingUser = parser.parseMicingUser(micinguserStr);
					if (micingUser != null){
						micingUser.setConnecting(true);
						anchorView.setVisibility(View.VISIBLE);
						bottomLayout2.setVisibility(View.VISIBLE);
						micXingguangText.setText(micingUser.getXingguang_value());
					}else {
						anchorView.setVisibility(View.GONE);
						bottomLayout2.setVisibility(View.GONE);
					}
				} else {
					if (micingUser != null)
						micingUser.setConnecting(false);
					anchorView.setVisibility(View.GONE);
					bottomLayout2.setVisibility(View.GONE);
				}
				if (json.has("pkdata")){

					String pkdataStr = json.getString("pkdata");
					ServerDataParser parser = new ServerDataParser();
					pkData = parser.parsePkData(pkdataStr);
					if (pkData != null && pkData.getLiveuser() != null && pkData.getMicinguser() != null && !StringUtils.isEmpty(pkData.getPktimelong())){
						if ("official".equals(pkData.getPktype())) {
							if (getActivity() instanceof CapStreamingPKActivity
									&& !((CapStreamingPKActivity)getActivity()).isServicePk()) {
								((CapStreamingPKActivity)getActivity()).setPkMode(true);
								((CapStreamingPKActivity)getActivity()).setServicePk(true);
							}
						}
						pkView.setmPKDataEntity(pkData);
						pkView.setLiveRoomid(roomId);
						boolean isNeedChangeViewPosition = pkView.getVisibility()!=View.VISIBLE;
						pkView.setVisibility(View.VISIBLE);

						anchorView.setVisibility(View.GONE);
						bottomLayout2.setVisibility(View.GONE);
						lastEventTime = Long.parseLong(pkData.getPktimelong());

						pkView.setPkingTime(lastEventTime);
						pkView.startCountDown();
						if(StringUtils.isNotEmpty(pkData.getLiveuser().getPkvalue())){
							anchorPkValue = Float.parseFloat(pkData.getLiveuser().getPkvalue());
							pkView.setAnchorPkvalue(anchorPkValue);
						}
						if (StringUtils.isNotEmpty(pkData.getMicinguser().getPkvalue())) {
							floatValueB = Float.parseFloat(pkData.getMicinguser().getPkvalue());
							pkView.setVicePkValue(floatValueB);
						}
						pkView.refreshPkProgress();
						if(getActivity() instanceof PlaybackActivity){
							((PlaybackActivity)getActivity()).layoutPk();
							setPlaybackPkState(1, true);
						}
						if (isNeedChangeViewPosition){
							updatePkLayout();
						}
					}else {
						if (pkView != null) {
							boolean isNeedChangeViewPosition = pkView.getVisibility()==View.VISIBLE;
							pkView.setVisibility(View.GONE);
							if (isNeedChangeViewPosition){
								updatePkLayout();
							}
						}

						if(getActivity() instanceof PlaybackActivity){
							setPlaybackPkState(0, true);
						}
					}
				}else {
					if (pkView != null) {
						boolean isNeedChangeViewPosition = pkView.getVisibility()==View.VISIBLE;
						pkView.setVisibility(View.GONE);
						if (isNeedChangeViewPosition){
							updatePkLayout();
						}
					}
					if(getActivity() instanceof PlaybackActivity){
						((PlaybackActivity)getActivity()).layoutNormal();
						setPlaybackPkState(0, true);
					}
				}

				if (json.has("visitant_remark")){
					introText = json.optString("visitant_remark");
				}

				int packetstime = 0;
				if (json.has("packetstime")) {
					packetstime = json.optInt("packetstime");
				}
				String listpackets = "";
				if (json.has("listpackets")) {
					listpackets = json.optString("listpackets");
				}

			}

			else if (102 == what) {
				String sResult = (String) params.get("resultStr");
				AppLogs.debug("ContentFragment", "---------sResult:" + sResult);
				ServerDataParser serverDataParser = new ServerDataParser();
				liveRoomInfo = serverDataParser.parseLiveRoomInfo(sResult);
				if (liveRoomInfo != null) 
					bindRoomInfo();
			}

			else {
				if (103 == what) {// 获取关注状态

					String sResult = (String) params.get("resultStr");
					JSONObject jsonObject = new JSONObject(sResult);
					int errno = jsonObject.has("errno") ? jsonObject.getInt("errno") : -1;
					if (errno == 0) {
						String roomIsClose = (String) params.get("Object");
						if (StringUtils.isNotEmpty(roomIsClose) && "1".equals(roomIsClose)) {
							getActivity().finish();
							String content = "";
							if (jsonObject.has("content")) {
								content = jsonObject.optString("content");
								if (!StringUtils.isNotEmpty(content)) {
									content = "";
								}
								ToastUtil.showToast(content);
							}
							return;
						}
						if (jsonObject.has("isfollowed")) {
							String isFollowed = jsonObject.getString("isfollowed");
							if (!StringUtils.isEmpty(isFollowed)) {
								if ((Integer.parseInt(isFollowed) <= 0) && !currentUserId2.equals(ApplicationBase.getUserLoginInfo().getUserid())) {
									// 显示关注功能
									followText.setVisibility(View.VISIBLE);
									followState = 0;
								} else {
									// 不显示关注功能
									followText.setVisibility(View.GONE);
									followState = 1;
								}
								refreshUserList(0);
							}
						}
					}
				} else if (104 == what) {
					String sResult = (String) params.get("resultStr");
					JSONObject jsonObject = new JSONObject(sResult);
					int errno = jsonObject.has("errno") ? jsonObject.getInt("errno") : -1;

					if (errno == 0) {
						String content = jsonObject.optString("content");
						if (StringUtils.isNotEmpty(content)) {
							if (getActivity() != null)
								ToastHelper.show(getActivity(), content, 3);
						}
					}
				}

				else if (105 == what) {
					String sResult = (String) params.get("resultStr");
					JSONObject jsonObject = new JSONObject(sResult);
					int errno = -1;
					if (jsonObject.has("errno")) {
						errno = jsonObject.getInt("errno");
						if(messageInput != null)
							messageInput.setTag(100);
					}

					if (errno == 0) {
						String content = jsonObject.optString("content");
						if (StringUtils.isNotEmpty(content)) {
							if (getActivity() != null)
								ToastHelper.show(getActivity(), content, 3);
						}
					}
					
				} else if (what == 8588) {// 获取当前用户金币数
					JSONObject jsonobject = (JSONObject) params.get("result");
					if (jsonobject == null)
						return;

					if (jsonobject.has("goldcoin")) {
						String goldCoin = jsonobject.getString("goldcoin");
						AppHelper.saveStringPref("goldcoin", goldCoin);
					}
					if (jsonobject.has("jifen")) {
						String jifen = jsonobject.getString("jifen");
						ApplicationBase.defaultPrefs.edit()
								.putString("jifen", jifen).commit();
					}
				} else if (what == 107) {
					String sResult = (String) params.get("resultStr");
					JSONObject jsonObject = new JSONObject(sResult);
					int errno = -1;
					if (jsonObject.has("errno")) {
						errno = jsonObject.getInt("errno");
					}

					String content = "";
					if (jsonObject.has("content")) {
						content = jsonObject.getString("content");
					}
					if (errno == 0) {

						if (connectMode != 2) {
							showFollowResult(errno, "", content, "", "");
						}

					} else {
						showFollowResult(errno, "", content, "", "");
					}
				}
				
				else if (110 == what) {
					String sResult = (String) params.get("resultStr");
					JSONObject json;
					if (StringUtils.isEmpty(sResult)) {
						return;
					}
					try {
						json = new JSONObject(sResult);
						if (json.optInt("errno") == 0) {
							if (json.has("messages_gift")) {// 礼物消息
								JSONArray jsonArray = json.getJSONArray("messages_gift");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject messageJson = jsonArray.getJSONObject(i);

									JSONObject msgcontent = messageJson.getJSONObject("msgcontent");
									String cmd = msgcontent.getString("cmd");
									if ("ClientMsg".equals(cmd)) {// 属于ClientMessage消息
										ChatMessage message = new ChatMessage();
										String fromId = "roomchat_" + roomId + "_" + messageJson.getString("fromid");
										message.setFromUserid(fromId);

										if (msgcontent.has("")) {
											UserExt userExt = null;
											try {
												userExt = gson.fromJson(msgcontent.optString(""), UserExt.class);
											} catch (Exception e) {
											}
											if (userExt != null)
												message.setUserExt(userExt);
										}

										String MsgType = msgcontent.optString("MsgType");
										if ("gift".equals(MsgType)) {
											message.setCommType(6);
										}
										message.setBody(msgcontent.optString("Message"));
										message.setCreateTime(msgcontent.optLong("createTime"));
										String fileLength = msgcontent.optString("filelength");
										message.setFileLength(StringUtils.isEmpty(fileLength) ? 0 : Long.parseLong(msgcontent.optString("filelength")));
										String nickname = msgcontent.optString("nickname");
										if (StringUtils.isNotEmpty(nickname)) {
											message.setShowName(nickname.replace("\n", ""));
										}
										message.setMsgID(msgcontent.optString("MsgID"));
										message.setIsHistoryMsg(1);// 表示是历史消息;

										handleHistoryMessage(message);// 收到历史消息
									}
								}
							}
							if (json.has("messages_text")) {
								JSONArray jsonArray = json.getJSONArray("messages_text");
								
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject messageJson = jsonArray.getJSONObject(i);
									JSONObject msgcontent = messageJson.getJSONObject("msgcontent");
									String cmd = msgcontent.getString("cmd");
									if("ClientMsg".equals(cmd)){// 属于ClientMessage消息
										ChatMessage message = new ChatMessage();
										String fromId = "roomchat_" + roomId + "_" + messageJson.getString("fromid");
										message.setFromUserid(fromId);

										if (msgcontent.has("")) {
											UserExt userExt = null;
											try {
												userExt = gson.fromJson(msgcontent.optString(""), UserExt.class);
											} catch (Exception e) {
											}
											if (userExt != null)
												message.setUserExt(userExt);
										}
										
										String MsgType = msgcontent.optString("MsgType");
										if("LongText".equals(MsgType)){
											message.setCommType(7);
										}
										message.setBody(msgcontent.optString("Message"));
										message.setCreateTime(msgcontent.optLong("createTime"));
										String fileLength = msgcontent.optString("filelength");
										message.setFileLength(StringUtils.isEmpty(fileLength) ? 0 : Long.parseLong(msgcontent.optString("filelength")));
				        				String nickname = msgcontent.optString("nickname");
				        				if(StringUtils.isNotEmpty(nickname)){
				        					message.setShowName(nickname.replace("\n", ""));
				        				}
				        				message.setMsgID(msgcontent.optString("MsgID"));
				        				message.setIsHistoryMsg(1);// 表示是历史消息;
				        				
										handleHistoryMessage(message);// 收到历史消息
									}
								}
							}
						}
					} catch (JSONException e) {
					}

				} else if (111 == what) {
					String errno = (String) params.get("errno");
					if (StringUtils.isNotEmpty(errno) && "0".equals(errno)) {
						String isFollowed = (String) params.get("isfollowed");
						String content = (String) params.get("content");
						if (StringUtils.isNotEmpty(isFollowed)) {
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							if (StringUtils.isNotEmpty(currentUserId2)) {
								String followUserId = currentUserId2;
								String followTime = format.format(new Date());
								FollowDao followDao = FollowDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.appContext)
										.getStringValue("userid"));
								// 已有记录则更新，否则新增
								if (followDao.contains(followUserId)) {
									followDao.update(followUserId, isFollowed, followTime);
								} else {
									followDao.insert(followUserId, isFollowed, followTime);
								}
							}
							followState = 1;
							if (followText != null) {
								followText.setVisibility(View.GONE);
							}
							refreshUserList(0);
						}
						if (StringUtils.isNotEmpty(content)) {
							ToastManager.getInstance().showToast(getActivity(), content);
						}
					}
				} else if (112 == what) {
					return;
				} else if (what == 130) {
					int errno = (Integer) params.get("errno");
					String content = (String) params.get("content");
					if (errno == 0) {
						return;
					} else {
						ToastUtil.showToast(content);
					}
				} else if (113 == what ) {
					int errno = (Integer) params.get("errno");
					String content = (String) params.get("content");
					if (errno == 0) {
						ChatMessage airDropMessage = (ChatMessage)params.get("chatMessage");
						dispatchMessage(airDropMessage, false);
						ToastUtil.showToast("");
					} else {
						ToastUtil.showToast(content);
					}
				} else if (what == 880) {
					String name = (String)params.get("name");
					String gift = (String)params.get("image");
					String receivename = (String)params.get("");
					int errno = (Integer)params.get("errno");
					if (errno == 0) {
						String result = (String)params.get("result");
						String sumgold = (String)params.get("sumgold");
						Gson listGson = new Gson();
						List giftList = (List)listGson.fromJson(result, (new TypeToken<ArrayList<Gift>>() {
						}).getType());
						if (giftList.size() > 1) {
							this.showGiftList(name, gift, receivename, giftList, sumgold);
						} else if (giftList.size() == 1) {
							this.showOneKeyLightMedalDialog(name, gift, receivename, sumgold, (Gift)giftList.get(0));
						}
					} else {
						this.showGiftError(name, gift);
					}
				}
			}
		} catch (JSONException e) {
		}
	}

	private String currentUserId = "";

	private String userRole = "";
	private int goldCoins = 0;

	private LiveUserAdapter giftAdapter;
	private ImageView giftImage;
	private ImageView sendGiftImage;
	GiftFrameLayout fourthGiftFrame;
	private Handler uiHandler2 = new Handler();
	private int historyCount = 0;
	private int followState; // 关注的状态 0 表示未关注

	private TextView noticeText;

	public LiveRoomInfo liveRoomInfo;// 房间的详细资料

	private int currentAirDropIndex = 0;
	private String currentRedPacketId = "0";
	private Long lastMessageTime;
	private String anchorName = "";
	private String applyCountText = "";
	private int applyCount = 0;
	private long lastEventTime = 0L;
	private int anchorUserNum;
	private Gson gson = new Gson();
	
	EditText messageInput;// 输入框

	private Timer refreshTimer3;
	
	private Float anchorPkValue; // PK的值
	private Float floatValueB = anchorPkValue = 0.0F;
	
	private TextView followText;
	
	private boolean hasLiveStarted;

	private PKDataEntity pkData;
	private int connectMode;
	private View anchorView;
	Micinguser micingUser;
	private TextView micXingguangText;

	int anchorLevel;
	private PkView pkView;
	private String introText;
	private LinearLayout applyLayout;
	CheckBox optionCheckBox;
	private RxPermissions rxPermissions;
	private LinearLayout containerLayout;
	RelativeLayout rootLayout;

}
