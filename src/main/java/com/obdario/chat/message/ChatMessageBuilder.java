/*
 * Builds and parses the JSON chat messages for this app's messaging channel. Outgoing payloads are
 * assembled from a ChatMessage plus the signed-in user's profile read from ApplicationBase:
 * ClientMsg, gift, air-drop, read-receipt, join/quit/kick room and bare command messages. Most
 * room and chat payloads share the userExt block produced by buildUserExtProperties. Incoming text
 * goes through parseMessage, which maps a MsgType name to a numeric commType and an initial state
 * on a new ChatMessage. The static flags familyMode and topMode are shared state read while
 * building userExt, and sendChatMessage is the one place that hands a finished payload to the
 * sender, holding back read receipts unless a config switch allows them.
 */
package com.obdario.chat.message;

import android.text.TextUtils;

import core.core.core.core.utils.AppUtils;

import com.rensavio.android.sdk.app.base.AppContext;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import app.helper.GiftCheckHelper;
import com.google.gson.Gson;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.ChatRoomGift;
import com.obdario.chat.view.VideoCallView;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.util.MiscUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.UserSet;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.network.api.NetworkUtils;
import com.obdario.usersettings.UserSetDao;
import com.weihua.interfaces.WeihuaInterface;
import com.weihua.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息工厂
 * 负责消息封装，JSON解析，JSON生成
 * 
 */
public class ChatMessageBuilder {

	/**
	 * 创建消息实体
	 * @param sender 发送者ID
	 * @param receiver 接收者ID
	 * @param msgID 消息ID
	 * @param body 消息内容
	 * @param msgUIType 消息类型
	 * @param state 消息发送状态
	 * @param mediaID 媒体ID
	 * @param filelength 音频时长
	 * @param sendType 消息接收类型
	 * @return 返回消息实体
     */
	public static ChatMessage createMessage(String sender, String receiver, String showName, String msgID, String body, int msgUIType, String mediaID, long filelength, int state, String sendType) {
		// Delegates with an empty room ID, so messages built this way carry "" rather than null as
		// their room.
		return createMessage("", sender, receiver, showName, msgID, body, msgUIType, mediaID, filelength, state, sendType);
	}

	/**
	 * 创建消息实体
	 * @param roomID 房间ID
	 * @param sender 发送者ID/房间ID
	 * @param receiver 接收者ID
	 * @param msgID 消息ID
	 * @param body 消息内容
	 * @param msgUIType 消息类型
	 * @param state 消息发送状态
	 * @param mediaID 媒体ID
	 * @param filelength 音频时长
	 * @param sendType 消息接收类型
	 * @return 返回消息实体
	 */
	public static ChatMessage createMessage(String roomID, String sender, String receiver, String showName, String msgID, String body, int msgUIType, String mediaID, long filelength, int state, String sendType) {
		// Fills a fresh ChatMessage from the arguments. mediaID is stored as the local file name
		// and filelength as the file length. The creation time is the current wall-clock millis,
		// not a value supplied by the caller.
		ChatMessage message = new ChatMessage();
		// A null body is replaced by "" so later JSON building always has a string to put under
		// Message.
		if (null == body) {
			body = "";
		}
		message.setBody(body);
		message.setCreateTime(new Date().getTime());
		message.setMsgID(msgID);
		//设置房间ID
		message.setRoomID(roomID);
		message.setState(state);
		message.setCommType(msgUIType);
		message.setFromUserid(sender);
		message.setToUserid(receiver);
		message.setMsgSendType(sendType);
		message.setShowName(showName);
		message.setLocalFileName(mediaID);
		message.setFileLength(filelength);
		// The network check runs last so it overrides the state the caller passed: with no
		// connection the message is stored with state 4, so a caller passing state 1 while offline
		// still gets 4.
		if (!NetworkUtils.isNetworkAvailable(true)) {
			message.setState(4);
		}
		return message;
	}

	//计算两个经纬度之间的距离
	private static double EARTH_RADIUS_KM = 6378.137;
	/** 角度转换为弧度 */  
	private static double toRadians(double degrees) {  
	    // Degrees times π over 180; for example 180 becomes π and 90 becomes π/2.
	    return (degrees * Math.PI) / 180;  
	}
	/**
	 * Returns the great-circle distance in kilometres between two points given in degrees. Tracing
	 * (0, 0) to (0, 1): the longitude gap is 0.0174533 rad and the squared half-angle sine is
	 * about 7.615e-5. Both cosines are 1, so the central angle is 0.0174533 and the distance is
	 * 111.31949 km, which rounds to 111.3195. Identical points give 0.
	 */
	public static double getDistance(double latitude1, double longitude1,
			double latitude2, double longitude2) {
		longitude1 = toRadians(longitude1);
		latitude1 = toRadians(latitude1);
		longitude2 = toRadians(longitude2);
		latitude2 = toRadians(latitude2);
		double latDiff = latitude1 - latitude2;
		double lonDiff = longitude1 - longitude2;
		// Haversine distance on a sphere of radius 6378.137 km. scaledKm holds the kilometres
		// scaled by 10000 and rounded, so four decimals survive in scaledKm.
		long scaledKm = Math
				.round(EARTH_RADIUS_KM
						* (2 * Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2), 2)
								+ Math.cos(latitude1) * Math.cos(latitude2)
                * Math.pow(Math.sin(lonDiff / 2), 2)))) * 10000);
		// Dividing by 10000.0 as a double restores kilometres; e.g. 1113195 becomes 111.3195.
		return (scaledKm) / 10000.0;
	}

	/**
	 * 解析收到的消息
	 * @param data 原始消息内容
	 * @param fromUserid 发送者ID
	 * @return 返回消息实体，无法解析时返回null
	 */
	public static ChatMessage parseMessage(String data, String fromUserid) {
		// A four-character ID starting with '8' becomes "8000" and one starting with '9' becomes
		// "9000", so "8123" gives "8000" while the five-character "91234" is kept. A null
		// fromUserid stays null here; on the ClientMsg path the later sender.startsWith call then
		// throws and the catch returns null.
		String sender = fromUserid;
		// 8、9开头的四位发送者ID统一为8000、9000
		if (fromUserid != null && fromUserid.length() == 4 && fromUserid.charAt(0) == '8') {
			sender = "8000";
		}
		if (sender != null && sender.length() == 4 && sender.charAt(0) == '9') {
			sender = "9000";
		}
		ChatMessage message = null;
		try {
			// Only the text from the first '{' to the last '}' is parsed, so any prefix or suffix
			// around the JSON is dropped. Data without a '{' makes substring throw, and any
			// exception in this block, parsing or otherwise, ends in a null result.
			String json = data.substring(data.indexOf("{"), data.lastIndexOf("}") + 1);
			JSONObject jsonObject = new JSONObject(json);
			String cmd = jsonObject.getString("cmd");
			// Anything other than ClientMsg is dropped, except a missed_call whose data object
			// carries call_type; that case becomes a locally built received-call entry.
			if (!"ClientMsg".equals(cmd)) {
				// 未接来电
				if (!"missed_call".equals(cmd) || !jsonObject.has("data")) {
					return null;
				}
				JSONObject dataObject = jsonObject.getJSONObject("data");
				if (!dataObject.has("call_type")) {
					return null;
				}
				// call_type video or video_match maps to commType 16, and N, R or V maps to
				// commType 3. Any other value leaves commType and body as a new ChatMessage has
				// them, but the entry is still returned.
				String callType = dataObject.getString("call_type");
				String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
				// A missed call brings no message ID, so one is made from the locally stored user
				// ID followed by the current millis.
				String msgID = userid + System.currentTimeMillis();
				message = new ChatMessage();
				if ("video".equals(callType) || "video_match".equals(callType)) {
					message.setCommType(16);
					message.setBody("一对一是视频");
				} else if ("N".equals(callType) || "R".equals(callType) || "V".equals(callType)) {
					message.setCommType(3);
					message.setBody("一对一语音");
				}
				message.setMsgID(msgID);
				message.setState(5);
				message.setMsgSendType("receiver");
				message.setFromUserid(sender);
				message.setToUserid(userid);
				// The caller's nickname names the conversation row it is saved to.
				message.setShowName(jsonObject.optString("nickname"));
				message.setCreateTime(System.currentTimeMillis());
				return message;
			}

			message = new ChatMessage();
			// MsgType, MsgID and Message are required: getString throws when one is missing, and
			// the outer catch turns that into null. The remaining fields are optional and default
			// to empty, 0 or 0.0.
			String msgType = jsonObject.getString("MsgType");
			String msgID = jsonObject.getString("MsgID");
			String body = jsonObject.getString("Message");
			if (jsonObject.has("is_chatters")) {
				message.setIs_chatters(jsonObject.getString("is_chatters"));
			}
			// Both lower-case tips and capitalised Tips are read, into two different fields (tip
			// content and tips).
			if (jsonObject.has("tips")) {
				message.setTipContent(jsonObject.getString("tips"));
			}
			if (jsonObject.has("Tips")) {
				message.setTips(jsonObject.getString("Tips"));
			}
			String nickname = jsonObject.has("nickname") ? jsonObject.getString("nickname") : "";
			long fileLength = jsonObject.has("filelength") ? jsonObject.getLong("filelength") : 0L;
			double lon = jsonObject.has("Lon") ? jsonObject.getDouble("Lon") : 0.0;
			double lat = jsonObject.has("Lat") ? jsonObject.getDouble("Lat") : 0.0;
			// For AskForGift the extension is the JSON text held in userExt.gift; for every other
			// type the whole userExt object is mapped onto UserExt with Gson. A blank gift string
			// leaves the message without an extension.
			if (jsonObject.has("userExt")) {
				if ("AskForGift".equals(msgType)) {
					String giftExt = jsonObject.optJSONObject("userExt").optString("gift");
					if (!StringUtils.isBlank(giftExt)) {
						UserExt ext = new Gson().fromJson(giftExt, UserExt.class);
						if (ext != null) {
							message.setUserExt(ext);
						}
					}
				} else {
					JSONObject extObject = jsonObject.optJSONObject("userExt");
					if (extObject != null) {
						UserExt ext = new Gson().fromJson(extObject.toString(), UserExt.class);
						if (ext != null) {
							message.setUserExt(ext);
						}
					}
				}
			}
			// 房间消息的发送者格式为 roomchat_房间ID_...
			if (sender.startsWith("roomchat")) {
				String roomID = "";
				if (StringUtils.isNotEmpty(sender)) {
					// Splitting needs at least three parts, so "roomchat_123_abc" yields room 123,
					// while "roomchat_123" yields no room ID and the message keeps none.
					String[] parts = sender.split("_");
					if (parts != null && parts.length > 2) {
						roomID = parts[1];
					}
				}
				if (StringUtils.isNotEmpty(roomID)) {
					message.setRoomID(roomID);
				}
			}
			message.setLat(lat);
			message.setLon(lon);

			int commType;
			// Each test asks whether the literal ends with msgType, so an exact type name matches,
			// and so does any tail of a literal. For example "ring" matches "entering", and an
			// empty MsgType matches it too, giving commType 20. Tests run in this order and the
			// first hit wins; unmatched types fall through to commType 0 with state untouched.
			if ("entering".endsWith(msgType)) {
				commType = 20;
			} else if ("Text".endsWith(msgType)) {
				// setReceivedState runs before MsgID, body and sender are copied onto the message
				// below, so getRetractState sees only the fields set so far in this method.
				setReceivedState(message);
				commType = 0;
			} else if ("AskForGift".endsWith(msgType)) {
				commType = 18;
				message.setFileLength(fileLength);
				message.setState(5);
			} else if ("RedPacket".endsWith(msgType)) {
				commType = 17;
				message.setLocalFileName("unplay");
				message.setState(5);
			} else if ("LongText".endsWith(msgType)) {
				setReceivedState(message);
				// Forward lists user IDs mentioned in a long text. Each entry is cast to String,
				// so a non-string entry throws ClassCastException and the whole parse returns
				// null.
				if (jsonObject.has("Forward")) {
					JSONArray forward = null;
					try {
						forward = jsonObject.optJSONArray("Forward");
					} catch (Exception e) {
					}
					// 检查是否@了自己
					if (forward != null && ApplicationBase.getUserInfo() != null) {
						for (int i = 0; i < forward.length(); i++) {
							String userid = (String) forward.get(i);
							if (StringUtils.isNotEmpty(userid) && userid.equals(ApplicationBase.getUserInfo().getUserid())) {
								// On the first match the message is marked as mentioning the local
								// user, and the per-user recent-message key is set to "0". The
								// loop stops there, so repeated IDs in Forward change nothing.
								message.setIsatme("1");
								ConfigManager.getInstance().putString("family_key_recentmsg_atme_receivegift_"
										+ UserSession.getInstance().getUserId(), "0");
								break;
							}
						}
					}
				}
				commType = 7;
			} else if ("SincereWords".endsWith(msgType)) {
				commType = 11;
				message.setState(5);
			} else if ("Image".endsWith(msgType)) {
				setReceivedState(message);
				commType = 1;
			} else if ("Video".endsWith(msgType)) {
				commType = 10;
				// Video and Sound use state 0 when not retracted, instead of the 5 that
				// setReceivedState would pick; retracted messages get 6 either way.
				if (CommonUtils.getRetractState(message) != 0) {
					message.setState(6);
				} else {
					message.setState(0);
				}
			} else if ("PrivateImage".endsWith(msgType)) {
				commType = 9;
				setReceivedState(message);
			} else if ("Sound".endsWith(msgType)) {
				commType = 2;
				if (CommonUtils.getRetractState(message) != 0) {
					message.setState(6);
				} else {
					message.setState(0);
				}
			} else if ("gift".endsWith(msgType)) {
				message.setState(5);
				// A non-empty accostText marks the gift as already played and keeps the text;
				// otherwise the local file name "unplay" flags it as not yet played.
				if (jsonObject.has("accostText") && !StringUtils.isEmpty(jsonObject.getString("accostText"))) {
					message.setLocalFileName("played");
					message.setAccostText(jsonObject.getString("accostText"));
				} else {
					message.setLocalFileName("unplay");
				}
				// The room ID is set only when the sender had the roomchat form, and this check
				// fires only when that room is the one currently open. If the gift's Forward list
				// contains the local user ID, the same recent-message key used for long-text
				// mentions is set to "2". Parse failures here are swallowed, so the gift message
				// is still returned.
				if (!AppHelper.isEmpty(message.getRoomID())) {
					String currentRoomId = ApplicationBase.getCurrentRoomId();
					if (AppHelper.nullToEmpty(message.getRoomID()).equals(currentRoomId)) {
						try {
							ChatRoomGift gift = GiftCheckHelper.parseChatRoomGift(jsonObject.optString("Message"));
							if (gift != null && gift.getGift() != null && AppUtils.isNotEmpty(gift.getForward())
									&& gift.getForward().contains(UserSession.getInstance().getUserId())) {
								ConfigManager.getInstance().putString("family_key_recentmsg_atme_receivegift_"
										+ UserSession.getInstance().getUserId(), "2");
							}
						} catch (Exception e) {
						}
					}
				}
				commType = 6;
			} else if ("flower".endsWith(msgType)) {
				message.setState(5);
				commType = 5;
			} else if ("Tips".endsWith(msgType)) {
				commType = 8;
				message.setState(6);
				// When the Tips body parses as JSON with type optimal, the message gets a fresh
				// UserExt whose only property is "red", replacing any extension read from userExt
				// above. When parseJson returns null, the extension is left alone.
				JSONObject tipsObject = MiscUtils.parseJson(body, false);
				if (tipsObject != null) {
					String type = tipsObject.optString("type");
					if (StringUtils.isNotEmpty(type) && "optimal".equals(type)) {
						UserExt ext = new UserExt();
						ArrayList<String> propertys = new ArrayList<>();
						propertys.add("red");
						ext.propertys = propertys;
						message.setUserExt(ext);
					}
				}
			} else if ("activity".endsWith(msgType)) {
				commType = 12;
				message.setState(5);
			} else {
				commType = 0;
			}

			// These common fields are set after the type chain for every ClientMsg. None of them
			// touch state, so the state chosen above is kept. The receiver is the locally stored
			// user ID, and the timestamp is the local receipt time.
			String userid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
			message.setMsgID(msgID);
			message.setCommType(commType);
			message.setMsgSendType("receiver");
			message.setFileLength(fileLength);
			message.setBody(body);
			message.setShowName(nickname);
			message.setFromUserid(sender);
			message.setToUserid(userid);
			message.setCreateTime(System.currentTimeMillis());
			return message;
		} catch (Exception e) {
			// The exception's message is read and discarded; every failure path in this method
			// returns null.
			e.getLocalizedMessage();
			message = null;
		}
		return message;
	}

	/**
	 * A non-zero retract state gives state 6, otherwise 5; the Text, LongText, Image and
	 * PrivateImage branches share this rule.
	 */
	private static void setReceivedState(ChatMessage message) {
		if (CommonUtils.getRetractState(message) != 0) {
			message.setState(6);
		} else {
			message.setState(5);
		}
	}

	/**
	 * 封装单聊JSON 数据
	 * @param message 消息实体
	 * @param isChatters
	 * @return 返回封装后的可发送JSON 数据
	 */
	public static String buildClientMsgJson(ChatMessage message, String msgUIType, String isChatters) {
		// Builds a one-to-one ClientMsg: location index 0 becomes Lat and index 1 becomes Lon. The
		// message's own UserExt, if any, is serialised with Gson and nested as userExt. Only
		// JSONException is caught, which returns null; other failures, such as a missing location
		// array, propagate to the caller.
		String jsonObject_string = null;
		try {
			Double[] locations = ApplicationBase.getLocation();
			//这里需要设置经纬度信息
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cmd", "ClientMsg");
			jsonObject.put("MsgType", msgUIType);
			jsonObject.put("Lon", locations[1]);
			jsonObject.put("Lat", locations[0]);
			jsonObject.put("nickname", message.getShowName());
			jsonObject.put("MsgID", message.getMsgID());
			jsonObject.put("Message", message.getBody());
			jsonObject.put("filelength", message.getFileLength());
			jsonObject.put("is_chatters", isChatters);

			if (message.getUserExt() != null) {
				jsonObject.put("userExt", new JSONObject(new Gson().toJson(message.getUserExt())));
			}

			jsonObject_string = jsonObject.toString();
			if (AppContext.isDebug) {
				AppLogs.log(5, "Alex", "js_msg_data===" + jsonObject_string);
			}
		} catch (JSONException e) {
		}
		return jsonObject_string;
	}


	public static String buildClientMsgJsonWithBean(ChatMessage message, String msgUIType, String isChatters, PropertysBean bean) {
		// Passes an empty sender, so no Forward array is ever added on this path, even for
		// commType 7.
		return buildClientMsgJsonWithSender( message,  msgUIType,  isChatters , "" , bean);
	}

	/** A long text (commType 7) to the members named in sender: same as buildClientMsgJsonWithSender. */
	public static String buildClientLongTextMsgJsonWithSender(ChatMessage message, String msgUIType, String isChatters, String sender, PropertysBean bean) {
		return buildClientMsgJsonWithSender(message, msgUIType, isChatters, sender, bean);
	}

	/**
	 * Unlike buildClientMsgJson, the userExt sent here is generated from the local user's profile
	 * by buildUserExtProperties rather than taken from the message. For long texts (commType 7),
	 * selected parts of the message's own UserExt are then copied into it.
	 * ApplicationBase.getUserInfo() is dereferenced without a check, so it must be non-null.
	 */
	public static String buildClientMsgJsonWithSender(ChatMessage message, String msgUIType, String isChatters, String sender,PropertysBean bean) {
		String jsonObject_string = null;
		try {
			Double[] locations = ApplicationBase.getLocation();
			//这里需要设置经纬度信息
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cmd", "ClientMsg");
			jsonObject.put("MsgType", msgUIType);
			jsonObject.put("Lon", locations[1]);
			jsonObject.put("Lat", locations[0]);
			jsonObject.put("nickname", message.getShowName());
			jsonObject.put("MsgID", message.getMsgID());
			jsonObject.put("filelength", message.getFileLength());
			if (message.getCommType() == 7) {//把对方的用户id带进去
				if (StringUtils.isNotEmpty(sender)) {
					// sender is wrapped in brackets and parsed, so it must be a comma-separated
					// list of JSON values: "101,102" becomes the array [101, 102]. Text that does
					// not parse throws JSONException and the method returns null.
					JSONArray forward = new JSONArray("[" + sender + "]");
					jsonObject.put("Forward", forward);
				}
			}
			jsonObject.put("Message", message.getBody());

			JSONObject userExt;
			// Gender "1" carries the wealth level from the tuhao honour. Other genders carry
			// either the star level or the charm level, never both.
			if ("1".equals(ApplicationBase.getUserInfo().getGender()))
				userExt = buildUserExtProperties(message.getCommType(),"", isChatters, "",
						"", ApplicationBase.getUserInfo().getAvatar(), "",
                        ApplicationBase.getUserInfo().getTuhao_honor() != null?ApplicationBase.getUserInfo().getTuhao_honor().getLevel():"",
						"", "", bean);
			else {
				UserHonor charmHonor = ApplicationBase.getUserInfo().getCharm_honor();
				XingguanEntity xingguang = ApplicationBase.getUserInfo().getXingguang();
				if (xingguang != null && charmHonor != null && !StringUtils.isEmpty(xingguang.getLevel()) && !StringUtils.isEmpty(charmHonor.getLevel())) {
                    AppLogs.log(5, "Sam", "魅力值:" + charmHonor.getLevel());
                    AppLogs.log(5, "Sam", "星光值:" + xingguang.getLevel());
                }

				// The star level is used only when both levels are present and it is numerically
				// higher: star 5 against charm 3 yields live_5, while star 3 against charm 3
				// yields charm_3. With a missing star or charm honour, the charm level (or "") is
				// sent.
				if (xingguang != null && charmHonor != null && !StringUtils.isEmpty(xingguang.getLevel()) && !StringUtils.isEmpty(charmHonor.getLevel()) &&
						StringUtils.toInt(xingguang.getLevel()) > StringUtils.toInt(charmHonor.getLevel())) {
					AppLogs.log(5, "Sam", "显示星光值:"+xingguang.getLevel());
					userExt = buildUserExtProperties(message.getCommType(),"", isChatters, "",
							"", ApplicationBase.getUserInfo().getAvatar(),
							"", "", "", xingguang.getLevel(), bean);
				} else {
					userExt = buildUserExtProperties(message.getCommType(),"", isChatters, "",
							"", ApplicationBase.getUserInfo().getAvatar(),
							"", "", charmHonor != null ? charmHonor.getLevel() : "", "", bean);
				}
			}
			if (message.getCommType() == 7) {
				// top is read before the extras. buildUserExtProperties always sets it, to "1" or
				// "2", so it is never empty here, and attaching a game, image, air drop or
				// position below sets it to "2".
				String top = userExt.optString("top");
				if (message.getUserExt() != null && message.getUserExt().getGame() != null) {
					userExt.put("game", new JSONObject(new com.google.gson.Gson().toJson(message.getUserExt().getGame())));
					if (AppHelper.isNotEmpty(top)) {
						userExt.put("top", "2");
					}
				}

				if (message.getUserExt() != null && message.getUserExt().getReply() != null) {
					userExt.put("reply", new JSONObject(new com.google.gson.Gson().toJson(message.getUserExt().getReply())));
				}

				// Image fields are copied only for image_type 1 or 2; any other value sends none
				// of them.
				if (message.getUserExt() != null && (2 == message.getUserExt().getImage_type() || 1 == message.getUserExt().getImage_type())) {
					userExt.put("image_type",message.getUserExt().getImage_type());
					userExt.put("image_url",message.getUserExt().getImage_url());
					userExt.put("webp_name",message.getUserExt().getWebp_name());
					userExt.put("image_id",message.getUserExt().getImage_id());
					userExt.put("image_md5",message.getUserExt().getImage_md5());
					if (AppHelper.isNotEmpty(top)) {
						userExt.put("top", "2");
					}
				}
				// Both airDrop and positionInfo also copy the extension's type field, and they are
				// serialised with JsonParser instead of Gson.
				if (message.getUserExt() != null && message.getUserExt().getAirDrop() != null) {
					userExt.put("airDrop", new JSONObject(new JsonParser().toJson(message.getUserExt().getAirDrop())));
					userExt.put("type", message.getUserExt().getType());
					if (AppHelper.isNotEmpty(top)) {
						userExt.put("top", "2");
					}
				}


				if (message.getUserExt() != null && message.getUserExt().getPositionInfo() != null) {
					userExt.put("positionInfo", new JSONObject(new JsonParser().toJson(message.getUserExt().getPositionInfo())));
					userExt.put("type", message.getUserExt().getType());
					if (AppHelper.isNotEmpty(top)) {
						userExt.put("top", "2");
					}
				}
			}
			jsonObject.put("userExt", userExt);
			jsonObject_string = jsonObject.toString();
		} catch (JSONException e) {
		}
		return jsonObject_string;
	}

	/**
	 * 客户端发送已读消息
	 * @param message 消息实体
	 * @param readMessageIdHead 消息ID head
	 * @return 返回单条已读消息JSON字符窜
	 */
	public static String buildReadMsgJson(ChatMessage message, String readMessageIdHead) {
		// Acknowledges one message: ReadID is that message's ID, and the receipt's own MsgID is
		// the caller's prefix plus the current millis, e.g. prefix "r_" at time 1234 gives
		// "r_1234".
		String jsonObject_string = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cmd", "ReadMsg");
			jsonObject.put("MsgID", readMessageIdHead + String.valueOf(System.currentTimeMillis()));
			jsonObject.put("ReadID", message.getMsgID());
			jsonObject_string = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject_string = null;
		}
		return jsonObject_string;
	}

	/**
	 * 客户端发送已读消息
	 * 合并条数以及传递多个
	 * @param readMessageIdHead 消息ID head
	 * @param fromUserId        发送消息者USERID
	 * @return 返回合并后的单条已读消息JSON字符窜
	 */
	public static String buildReadMsgListJson(String fromUserId, String readMessageIdHead, List<String> ReadIds) {
		// In the batched form, type "1" marks the batch and ReadID carries the sender's user ID
		// (null becomes "") instead of a message ID. ReadIds is added only when the list is
		// non-empty, as produced by JsonParser.toJson.
		String jsonObject_string = null;
		try {
			String messageID = readMessageIdHead + String.valueOf(System.currentTimeMillis());
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cmd", "ReadMsg");
			jsonObject.put("type", "1");
			jsonObject.put("MsgID", messageID);
			jsonObject.put("ReadID", AppHelper.nullToEmpty(fromUserId));
			if (AppUtils.isNotEmpty(ReadIds)) {
				jsonObject.put("ReadIds", new com.rensavio.obdario.commonlibrary.bean.json.JsonParser().toJson(ReadIds));
			}
			jsonObject_string = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject_string = null;
		}
		return jsonObject_string;
	}

	/**
	 * Wraps any command with data as a plain string value; the MsgID is the session user ID
	 * followed by the current millis.
	 */
	public static String buildCmdJson(String cmd, String data) {
		String jsonObject_string = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cmd", cmd);
			jsonObject.put("MsgID", UserSession.getInstance().getUserId() + System.currentTimeMillis());
			jsonObject.put("data", data);
			jsonObject_string = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject_string = null;
		}
		return jsonObject_string;
	}

	/**
	 * 客户端发送进入房间消息
	 * @param message 消息实体
	 * @param userrole 进房角色
	 * @param key
	 * @return 返回封装后可发送的JSON数据
     */
	public static String buildJoinRoomJson(ChatMessage message, String userrole, String key,String anim, String barrage, String maskshow,PropertysBean bean) {
		// Builds the join_room envelope: the user's profile goes under Message.data, the room ID
		// comes from the message's receiver and the user ID from its sender. Message is a nested
		// JSON object here, while in ClientMsg payloads it is a string.
		String jsonObject_string = null;
		try {
			String roomkey = "1";
			ApplicationBase.getLocation();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userid", message.getFromUserid());
			jsonObject.put("username", ApplicationBase.getUserInfo().getUsername());
			jsonObject.put("nickname", message.getShowName());
			jsonObject.put("avatar", ApplicationBase.getUserInfo().getAvatar());
			jsonObject.put("gender", ApplicationBase.getUserInfo().getGender());
			jsonObject.put("age", ApplicationBase.getUserInfo().getAge());
			jsonObject.put("role", userrole);
			// A missing user, nobility info or nobility level falls back to "0".
			if(ApplicationBase.getUserInfo()==null || ApplicationBase.getUserInfo().getNobility_info() == null || ApplicationBase.getUserInfo().getNobility_info().getNobility_level() == null){
				jsonObject.put("nobility_level", "0");
			}else {
				jsonObject.put("nobility_level", ApplicationBase.getUserInfo().getNobility_info().getNobility_level());
			}
			// key is passed as "", so no visitant tag is produced. The caller's maskshow becomes a
			// star_ tag, and the wealth level is sent whatever the gender.
			jsonObject.put("userExt",
					buildUserExt(
                            "",
                            userrole,
                            anim,
                            barrage,
                            ApplicationBase.getUserInfo().getAvatar(),
							maskshow,
							ApplicationBase.getUserInfo().getTuhao_honor() != null?ApplicationBase.getUserInfo().getTuhao_honor().getLevel():"",
							"", "", "0", "0", bean
					));

			// honor follows the gender rule: gender "1" reports the tuhao honour and others the
			// charm honour, with level "0" and an empty name when the honour is missing.
			JSONObject honor = new JSONObject();
			if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
				UserHonor tuhaoHonor = ApplicationBase.getUserInfo().getTuhao_honor();
				if (tuhaoHonor == null) {
					honor.put("level", "0");
					honor.put("name", "");
				} else {
					honor.put("level", tuhaoHonor.getLevel());
					honor.put("name", tuhaoHonor.getName());
				}
			} else {
				UserHonor charmHonor = ApplicationBase.getUserInfo().getCharm_honor();
				if (charmHonor == null) {
					honor.put("level", "0");
					honor.put("name", "");
				} else {
					honor.put("level", charmHonor.getLevel());
					honor.put("name", charmHonor.getName());
				}
			}
			jsonObject.put("honor", honor);

			JSONObject json = new JSONObject();
			// An empty key falls back to "1".
			json.put("key", StringUtils.isEmpty(key) ? roomkey : key);
			json.put("data", jsonObject);
			json.put("roomid", message.getToUserid());

			JSONObject jsonObject_mes = new JSONObject();
			jsonObject_mes.put("cmd", "join_room");
			jsonObject_mes.put("MsgID", message.getMsgID());
			jsonObject_mes.put("Message", json);
			jsonObject_string = jsonObject_mes.toString();
		} catch (JSONException e) {
			jsonObject_string = null;
			e.printStackTrace();
		}
		return jsonObject_string;
	}

	/**
	 * 客户端发送进入房间消息，带头衔
	 * @param message
	 * @param key
	 * @param visitant
	 * @param userrole
	 * @param anim
	 * @param barrage
	 * @param avatar
	 * @param bean
     * @return
     */
	public static String buildJoinRoomWithHonor(ChatMessage message, String key,String visitant, String userrole, String anim, String barrage,String avatar,PropertysBean bean) {
		// Same envelope as buildJoinRoomJson, with four differences. key is sent as given, with no
		// "1" fallback, and visitant becomes the visitant_ tag. The caller's avatar goes into
		// userExt, while the top-level avatar still comes from the user info. No star_ tag is
		// added.
		String jsonObject_string = null;
		try {
			ApplicationBase.getLocation();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userid", message.getFromUserid());
			if(ApplicationBase.getUserInfo()==null || ApplicationBase.getUserInfo().getNobility_info() == null || ApplicationBase.getUserInfo().getNobility_info().getNobility_level() == null){
				jsonObject.put("nobility_level", "0");
			}else {
				jsonObject.put("nobility_level", ApplicationBase.getUserInfo().getNobility_info().getNobility_level());
			}
			jsonObject.put("username", ApplicationBase.getUserInfo().getUsername());
			jsonObject.put("nickname", message.getShowName());
			jsonObject.put("avatar", ApplicationBase.getUserInfo().getAvatar());
			jsonObject.put("gender", ApplicationBase.getUserInfo().getGender());
			jsonObject.put("age", ApplicationBase.getUserInfo().getAge());
			jsonObject.put("role", userrole);
			jsonObject.put("userExt", buildUserExt(visitant, userrole, anim, barrage, avatar, "", ApplicationBase.getUserInfo().getTuhao_honor() != null ? ApplicationBase.getUserInfo().getTuhao_honor().getLevel() : "", "", "", "0", "0", bean));

			JSONObject honor = new JSONObject();
			if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
				UserHonor tuhaoHonor = ApplicationBase.getUserInfo().getTuhao_honor();
				if (tuhaoHonor == null) {
					honor.put("level", "0");
					honor.put("name", "");
				} else {
					honor.put("level", tuhaoHonor.getLevel());
					honor.put("name", tuhaoHonor.getName());
				}
			} else {
				UserHonor charmHonor = ApplicationBase.getUserInfo().getCharm_honor();
				if (charmHonor == null) {
					honor.put("level", "0");
					honor.put("name", "");
				} else {
					honor.put("level", charmHonor.getLevel());
					honor.put("name", charmHonor.getName());
				}
			}
			jsonObject.put("honor", honor);

			JSONObject json = new JSONObject();
			json.put("key", key);
			json.put("data", jsonObject);
			json.put("roomid", message.getToUserid());

			JSONObject jsonObject_mes = new JSONObject();
			jsonObject_mes.put("cmd", "join_room");
			jsonObject_mes.put("MsgID", message.getMsgID());
			jsonObject_mes.put("Message", json);
			jsonObject_string = jsonObject_mes.toString();
		} catch (JSONException e) {
			jsonObject_string = null;
		}
		return jsonObject_string;

	}

	/**
	 * 客户端发送退出房间消息
	 * @param message 消息实体
	 * @return 返回封装后可发送的JSON数据
	 */
	public static String buildQuitRoomJson(ChatMessage message) {
		// Sends quit_room with the room from the message's receiver and the user from its sender;
		// nickname is read from the static ApplicationBase.userInfo field.
		String jsonObject_string = null;
		try {
			JSONObject json = new JSONObject();
			json.put("roomid", message.getToUserid());
			json.put("userid", message.getFromUserid());
			json.put("nickname", ApplicationBase.userInfo.getNickname());

			JSONObject jsonObject_mes = new JSONObject();
			jsonObject_mes.put("cmd", "quit_room");
			jsonObject_mes.put("MsgID", message.getMsgID());
			jsonObject_mes.put("Message", json);
			jsonObject_string = jsonObject_mes.toString();
		} catch (JSONException e) {
		}
		return jsonObject_string;
	}

	/**
	 * 客户端发送踢出房间消息，被踢用户ID取自消息内容最后一个"_"之后的部分
	 * @param message 消息实体
	 * @return 返回封装后可发送的JSON数据
	 */
	public static String buildKickOutJson(ChatMessage message) {
		String jsonObject_string = null;
		try {
			JSONObject json = new JSONObject();
			json.put("From", ApplicationBase.getUserInfo().getUserid());
			json.put("roomid", message.getToUserid());
			JSONArray members = new JSONArray();
			String body = message.getBody();
			// The kicked user is the text after the last underscore: "kick_room_12345" gives
			// "12345". A body with no underscore is sent whole, because lastIndexOf returns -1 and
			// the substring starts at 0.
			members.put(body.substring(body.lastIndexOf("_") + 1));
			json.put("Member", members);

			JSONObject jsonObject_mes = new JSONObject();
			jsonObject_mes.put("cmd", "kick_out");
			jsonObject_mes.put("MsgID", message.getMsgID());
			jsonObject_mes.put("Message", json);
			jsonObject_string = jsonObject_mes.toString();
		} catch (JSONException e) {
		}
		return jsonObject_string;
	}

	/**
	 * 构造UserExt
	 * @param key
	 *            房间密码
	 * @param role
	 *            角色
	 * @param anim
	 *            入场图
	 * @param barrage
	 *            弹幕背景
	 * @param avatar
	 *            用户头像
	 * @param maskshow
	 *            蒙版图片
	 * @param tuhao_level
	 *            财富
	 * @param charm_level
	 *            魅力
	 * @return
	 * @throws JSONException
	 *             手动throw出JSON异常
	 */
	public static JSONObject buildUserExt(String key, String role, String anim, String barrage, String avatar,
			String maskshow, String tuhao_level,String charm_level, String live_level,String visitant, String mysteryman, PropertysBean bean)
			throws JSONException {
		// Fixes commType to 0, so on this path top is always "2" and no ts is added.
		return buildUserExtProperties(0,key,role,anim,barrage,avatar,maskshow,tuhao_level,charm_level,live_level,bean);
	}

	public static JSONObject buildUserExtProperties(int commType,String key, String role, String anim, String barrage, String avatar,
													String maskshow, String tuhao_level,String charm_level, String live_level, PropertysBean bean)
			throws JSONException {
		// Builds userExt as a propertys array of prefixed tags followed by scalar fields.
		// nobleLevel_ is always the first tag, using the integer value of the nobility level, or 0
		// when it is missing.
		JSONObject userExt = new JSONObject();
		JSONArray propertys = new JSONArray();
		if (ApplicationBase.userInfo == null || ApplicationBase.userInfo.getNobility_info() == null || ApplicationBase.userInfo.getNobility_info().getNobility_level() == null) {
			propertys.put("nobleLevel_" + "0");
		} else {
			propertys.put("nobleLevel_" + StringUtils.toInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()));
		}
		// Level tags are skipped when empty or "0"; a level "4" adds wealth_4, charm_4 or live_4.
		if (!StringUtils.isEmpty(tuhao_level) && !"0".equals(tuhao_level)) {
			propertys.put("wealth_" + tuhao_level);
		}
		if (!StringUtils.isEmpty(charm_level) && !"0".equals(charm_level)) {
			AppLogs.log(5, "Sam", "加入的是魅力值:"+charm_level);
			propertys.put("charm_" + charm_level);
		}
		if (!StringUtils.isEmpty(live_level) && !"0".equals(live_level)) {
			AppLogs.log(5, "Sam", "加入的是星光值:"+live_level);
			propertys.put("live_" + live_level);
		}
		if (bean != null && !TextUtils.isEmpty(bean.getWatchAngel())) {
			propertys.put("watchAngel_" + bean.getWatchAngel());
		}
		// A non-empty key is emitted as a visitant_ tag.
		if (!StringUtils.isEmpty(key)) {
			propertys.put("visitant_" + key);
		}
		// 直播隐身
		UserSet userSet = UserSetDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
		if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getNobility_info() != null && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null && StringUtils.toInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 3
				&& userSet != null && "1".equals(userSet.live_invisible)) {
			propertys.put("liveInvisible_1");
		} else {
			propertys.put("liveInvisible_0");
		}
		// 聊天室隐身
		if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getNobility_info() != null && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null && StringUtils.toInt(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 3
				&& userSet != null && "1".equals(userSet.chatroom_invisible)) {
			propertys.put("chatroomInvisible_1");
		} else {
			propertys.put("chatroomInvisible_0");
		}
		if (!StringUtils.isEmpty(role)) {
			propertys.put("role_" + role);
		}
		// The maskshow argument is tagged star_, while the separate top-level maskshow field below
		// comes from VideoCallView.maskShow, not from this argument.
		if (!StringUtils.isEmpty(maskshow)) {
			propertys.put("star_" + maskshow);
		}
		if (!StringUtils.isEmpty(ApplicationBase.getUserInfo().getAge())) {
			propertys.put("age_" + ApplicationBase.getUserInfo().getAge());
		}
		if (!StringUtils.isEmpty(ApplicationBase.getUserInfo().getGender())) {
			propertys.put("gender_" + ApplicationBase.getUserInfo().getGender());
		}
		userExt.put("propertys", propertys);
		// nobility_level is repeated as a top-level string, "0" when unknown.
		if(ApplicationBase.getUserInfo()==null || ApplicationBase.getUserInfo().getNobility_info() == null || ApplicationBase.getUserInfo().getNobility_info().getNobility_level() == null){
			userExt.put("nobility_level", "0");
		}else {
			userExt.put("nobility_level", ApplicationBase.getUserInfo().getNobility_info().getNobility_level());
		}

		if (!StringUtils.isEmpty(anim)) {
			userExt.put("anim", anim);
		}
		if (!StringUtils.isEmpty(barrage)) {
			userExt.put("barrage", barrage);
		}
		if (!StringUtils.isEmpty(avatar)) {
			userExt.put("avatar", avatar);
		}
		// The family object is added only while familyMode is 1 and the user has a family with a
		// non-empty ID.
		if (ApplicationBase.getUserInfo().getFamily() != null && !StringUtils.isEmpty(ApplicationBase.getUserInfo().getFamily().getId()) &&
				familyMode == 1) {
			JSONObject obj = new JSONObject();
			obj.put("level", ApplicationBase.getUserInfo().getFamily().getLevel());
			obj.put("name", ApplicationBase.getUserInfo().getFamily().getName());
			userExt.put("family", obj);
		}
		if (ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getCar() != null) {
			JSONObject obj = new JSONObject();
			obj.put("id", ApplicationBase.getUserInfo().getCar().getId());
			obj.put("gifttype", ApplicationBase.getUserInfo().getCar().getGifttype());
			obj.put("carname", ApplicationBase.getUserInfo().getCar().getCarname());
			userExt.put("vehicle", obj);
		}

		// Pinning needs both topMode and a long text (commType 7). ts is then the current time in
		// whole seconds, e.g. 1234567 ms gives 1234.
		if (topMode && 7 == commType) {
			userExt.put("top", "1");
			userExt.put("ts", System.currentTimeMillis() / 1000L);
		} else {
			userExt.put("top", "2");
		}


		if (!StringUtils.isEmpty(VideoCallView.maskShow)) {
			userExt.put("maskshow", VideoCallView.maskShow);
		}

		AppLogs.log(5, "ChatMessageManager", userExt.toString());
		return userExt;
	}

	/**
	 * Static switches read by buildUserExtProperties; nothing in this class assigns them.
	 */
	public static int familyMode = 0;
	public static boolean topMode = false;


	/**
	 * Re-wraps a gift whose body is JSON with gift, Type and Forward keys into a ClientMsg gift
	 * payload. A missing key makes the get call throw, and the method returns null.
	 */
	public static String buildGiftForwardJson(ChatMessage message, String anim,PropertysBean bean) {
		String jsonObject_string = null;
		try {
			Double[] locations = ApplicationBase.getLocation();
			JSONObject giftObj = new JSONObject(message.getBody());
			JSONObject giftJson = giftObj.getJSONObject("gift");
			String sendType = giftObj.getString("Type");
			JSONArray giftForwardUserIds = new JSONArray(giftObj.getJSONArray("Forward").toString());
			JSONArray sendForwardUserIds = new JSONArray();
			// Forward entries are converted to strings, so [101, 102] is sent as ["101", "102"].
			for (int i = 0; i < giftForwardUserIds.length(); i++) {
				sendForwardUserIds.put("" + giftForwardUserIds.get(i));
			}
			JSONObject sendGiftObj = new JSONObject();
			sendGiftObj.put("gift", giftJson);
			if (giftObj.has("giftNum")) {
				sendGiftObj.put("giftNum", giftObj.getString("giftNum"));
				sendGiftObj.put("version", "3.7.2");
			}
			sendGiftObj.put("Forward", sendForwardUserIds);
			if (giftObj.has("sendType")) {
				sendGiftObj.put("sendType", giftObj.getString("sendType"));
			}
			sendGiftObj.put("Type", sendType);
			// The avatar comes from the current user, then from the user info, and is "" when
			// neither has one.
			if (ApplicationBase.getCurrentUser() != null && !StringUtils.isEmpty(ApplicationBase.getCurrentUser().getAvatar())) {
				sendGiftObj.put("avatar", ApplicationBase.getCurrentUser().getAvatar());
			} else {
				if (ApplicationBase.getUserInfo() != null && !StringUtils.isEmpty(ApplicationBase.getUserInfo().getAvatar())) {
					sendGiftObj.put("avatar", ApplicationBase.getUserInfo().getAvatar());
				} else {
					sendGiftObj.put("avatar", "");
				}
			}
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cmd", "ClientMsg");
			jsonObject.put("MsgType", "gift");
			jsonObject.put("Lon", locations[1]);
			jsonObject.put("Lat", locations[0]);
			jsonObject.put("nickname", message.getShowName());
			jsonObject.put("MsgID", message.getMsgID());
			// The rebuilt gift is sent as a JSON string under Message, not as a nested object.
			jsonObject.put("Message", sendGiftObj.toString());
			JSONObject userExt;
			if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
				UserHonor tuhaoHonor = ApplicationBase.getUserInfo().getTuhao_honor();
				userExt = buildUserExt(
					"",
					anim,
					"",
					"",
					ApplicationBase.getUserInfo().getAvatar(),
					"",
					tuhaoHonor != null ? tuhaoHonor.getLevel() : "",
					"", "", "0", "0", bean);
			} else {
                UserHonor charmHonor = ApplicationBase.getUserInfo().getCharm_honor();
				XingguanEntity xingguang = ApplicationBase.getUserInfo().getXingguang();
				// For genders other than "1", the star level is used once it parses to 2 or more,
				// and the charm level otherwise. Unlike buildClientMsgJsonWithSender, this
				// compares against a fixed 2 rather than the charm level. A non-numeric star level
				// throws NumberFormatException, which the JSONException catch does not cover.
				if (xingguang != null && !StringUtils.isEmpty(xingguang.getLevel()) && Integer.parseInt(xingguang.getLevel()) >= 2) {
					userExt = buildUserExt(
								"",
								anim,
								"",
								"",
								ApplicationBase.getUserInfo().getAvatar(),
								"", "", "",
                                xingguang.getLevel(),
                                "0", "0", bean);
				} else {
					userExt = buildUserExt(
									"",
									anim,
									"",
									"",
									ApplicationBase.getUserInfo().getAvatar(),
									"", "",
									charmHonor != null ? charmHonor.getLevel() : "",
									"", "0", "0", bean);
				}
			}

			jsonObject.put("userExt", userExt);
			jsonObject.put("filelength", message.getFileLength());
			jsonObject_string = jsonObject.toString();
		} catch (JSONException e) {
		}
		return jsonObject_string;
	}

	/**
	 * 封装礼物消息JSON 数据
	 * @param message 消息实体
	 * @param accostText 搭讪文案
	 * @return 返回封装后的可发送JSON 数据
	 */
	public static String buildGiftMsgJson(ChatMessage message, String accostText) {
		// Builds a gift ClientMsg from the message body as it is, adding is_chatters from the
		// message and the caller's accostText, which parseMessage reads back to mark the gift as
		// played.
		String jsonObject_string = null;
		try {
			Double[] locations = ApplicationBase.getLocation();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cmd", "ClientMsg");
			jsonObject.put("MsgType", "gift");
			jsonObject.put("Lon", locations[1]);
			jsonObject.put("Lat", locations[0]);
			jsonObject.put("nickname", message.getShowName());
			jsonObject.put("MsgID", message.getMsgID());
			jsonObject.put("Message", message.getBody());
			jsonObject.put("filelength", message.getFileLength());
			jsonObject.put("is_chatters", message.getIs_chatters());
			jsonObject.put("accostText", accostText);
			// With this inner catch, a UserExt that fails to convert is left out instead of
			// voiding the whole payload.
			try {
				if (message.getUserExt() != null) {
					jsonObject.put("userExt", new JSONObject(new Gson().toJson(message.getUserExt())));
				}
			} catch (JSONException e) {
			}
			jsonObject_string = jsonObject.toString();
			AppLogs.log(5, "Alex", "js_msg_data=" + jsonObject_string);
		} catch (JSONException e) {
		}
		return jsonObject_string;
	}


	/**
	 * Builds a ClientMsg of the caller's msgType whose userExt is generated from the profile, with
	 * key as the visitant tag. When GiftCheckHelper.hasAirDrop accepts the message, its air-drop
	 * data and type are added, and avatar is overwritten with the user info's avatar, replacing
	 * the avatar argument.
	 */
	public static String buildAirDropJson(ChatMessage message, String msgType, String key, String userrole, String anim, String barrage, String avatar,PropertysBean bean) {
		String jsonObject_string = null;
		try {
			Double[] locations = ApplicationBase.getLocation();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("cmd", "ClientMsg");
			jsonObject.put("MsgType", msgType);
			jsonObject.put("Lon", locations[1]);
			jsonObject.put("Lat", locations[0]);
			jsonObject.put("nickname", message.getShowName());
			jsonObject.put("MsgID", message.getMsgID());
			jsonObject.put("Message", message.getBody());
			jsonObject.put("filelength", message.getFileLength());
			JSONObject JSONObject = buildUserExt(
					key,
					userrole,
					anim,
					barrage,
					avatar,
					"",
                    ApplicationBase.getUserInfo().getTuhao_honor() != null ? ApplicationBase.getUserInfo().getTuhao_honor().getLevel() : "",
                    "", "", "", "", bean);
			if(GiftCheckHelper.hasAirDrop(message)){
				JSONObject.put("airDrop", new JSONObject(new JsonParser().toJson(message.getUserExt().getAirDrop())));
				JSONObject.put("type", message.getUserExt().getType());
				JSONObject.put("avatar", ApplicationBase.getUserInfo().getAvatar());
			}
			jsonObject.put("userExt", JSONObject);
			jsonObject_string = jsonObject.toString();

		} catch (JSONException e) {
		}
		return jsonObject_string;
	}

	/**
	 * 使用WeihuaInterface发送消息
	 * @param messageType 消息类型
	 * @param data 合并后的消息JSON 字符串
	 * @param receiver 接收者ID
	 * @return 返回发送状态，未开启发送已读消息时返回0
	 */
	public static int sendChatMessage(String messageType, String data, String receiver) {
		AppLogs.log(5, "ChatMessageManager", "msgType==" + messageType);
		// Read receipts go out only when the config value common_key_send_read_message is "1".
		// Every other type is passed to the sender unchanged and its return value returned.
		if ("ReadMsg".equals(messageType)) {
			if (!"1".equals(ConfigManager.getInstance().getString("common_key_send_read_message"))) {
				return 0;
			}
		}
		return WeihuaInterface.sendMessage(messageType, data, receiver);
	}

}
