/*
 * Opens the gift detail screen when a received gift message in the chat room is tapped. On click
 * it parses the message body as JSON and takes the gift, the Forward list of recipient ids and an
 * optional giftNum. It then builds an intent whose extras depend on the recipients: the current
 * user alone, one other member, or several. The room id, and for several recipients the member
 * count, come from the running ChatRoomChatActivity instance when it and its room data exist.
 * Messages with a comm type other than 6, a send type other than "receiver", or an empty Forward
 * list open nothing.
 */
package com.obdario.chatroom.adapter;

import android.content.Intent;
import android.view.View;

import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;

import app.helper.GiftCheckHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GiftReceiveClickListener implements View.OnClickListener{
	
	final ChatMessage message;
	final ChatRoomMessageAdapter adapter;

	GiftReceiveClickListener(ChatRoomMessageAdapter adp, ChatMessage msg) {
		this.adapter = adp;
		this.message = msg;
	}

	@Override
	public void onClick(View v) {
		if (message.getCommType() == 6) {
			try {
				JSONObject body = new JSONObject(message.getBody());
				JSONObject gift = body.optJSONObject("gift");
				Gift giftBean = GiftCheckHelper.parseGift(gift.toString());
				String forward = body.optJSONArray("Forward").toString();
				// Type must be present: getString throws JSONException when it is absent, which
				// sends the click to the catch block and opens nothing.
				body.getString("Type");
				JSONArray fowardArray = new JSONArray(forward);
				// giftNum stays "0" when the body has no giftNum key.
				String giftNum = "0" ;
				if(body.has("giftNum")){
					 giftNum = body.getString("giftNum");
				}
				if (fowardArray.length() > 0 && "receiver".equals(message.getMsgSendType())) {
					// With one recipient, the detail is shown from the current user's side when
					// they are that recipient, and otherwise from the named member's side.
					if (fowardArray.length() == 1) {
						String to_user_id = fowardArray.getString(0);
						String userId = ApplicationBase.getUserInfo().getUserid();
						if(to_user_id.equals(userId)){
							Intent intent = new Intent(adapter.context, GiftDetailActivity.class);
							intent.putExtra("to_nickname", ApplicationBase.getUserInfo().getNickname());
							intent.putExtra("to_avatar", ApplicationBase.getUserInfo().getAvatar());
							intent.putExtra("gift", giftBean);
							intent.putExtra("type", 3);
							//从聊天室赠送的礼物
							intent.putExtra("fromChatroom", true);
							intent.putExtra("from_type", adapter.selectedPosition);
							intent.putExtra("sendMe", true);
							if(ChatRoomChatActivity.instance != null && ChatRoomChatActivity.instance.sendBean != null && ChatRoomChatActivity.instance.sendBean.init != null){
								intent.putExtra("room_id", ChatRoomChatActivity.instance.sendBean.init.room_id);
							}
							String fromUserid = message.getFromUserid();
							// A sender id containing underscores is split and its third part is
							// used as the receiver id, so a_b_c gives c; a plain id is used as it
							// is.
							if(fromUserid.contains("_")){
								String[] split = message.getFromUserid().split("_");
								intent.putExtra("receiver_id", split[2]);
							}else{
								intent.putExtra("receiver_id", message.getFromUserid());
							}
							intent.putExtra("gift_total",   StringUtils.parseNumber(giftNum));
							adapter.context.startActivity(intent);
						}else{
							Intent intent = new Intent(adapter.context, GiftDetailActivity.class);
							// The member lookup may find nothing; the nickname and avatar extras
							// are then left out.
							ChatRoomMember member = adapter.memberMap.get(fowardArray.getString(0));
							if(member != null){
								intent.putExtra("to_nickname", member.nickname);
								intent.putExtra("to_avatar", member.avatar);
							}
							intent.putExtra("gift", giftBean);
							intent.putExtra("type", 3);
							//从聊天室赠送的礼物
							intent.putExtra("fromChatroom", true);
							intent.putExtra("from_type", adapter.selectedPosition);
							intent.putExtra("sendMe", false);
							if(ChatRoomChatActivity.instance != null && ChatRoomChatActivity.instance.sendBean != null && ChatRoomChatActivity.instance.sendBean.init != null){
								intent.putExtra("room_id", ChatRoomChatActivity.instance.sendBean.init.room_id);
							}
							intent.putExtra("receiver_id",fowardArray.getString(0));
							intent.putExtra("gift_total",  StringUtils.parseNumber(giftNum));
							adapter.context.startActivity(intent);
						}
					} else {
						// Several recipients: the gift is shown as addressed to everyone, and the
						// ids are passed through the static pendingReceiverId instead of an extra.
						Intent intent = new Intent(adapter.context, GiftDetailActivity.class);
						intent.putExtra("gift", giftBean);
						intent.putExtra("type", 3);
						//从聊天室赠送的礼物
						intent.putExtra("fromChatroom", true);
						intent.putExtra("from_type", adapter.selectedPosition);
						intent.putExtra("sendMe", false);
						if(ChatRoomChatActivity.instance != null && ChatRoomChatActivity.instance.sendBean != null && ChatRoomChatActivity.instance.sendBean.init != null){
							intent.putExtra("room_id", ChatRoomChatActivity.instance.sendBean.init.room_id);
							intent.putExtra("member_num", ChatRoomChatActivity.instance.sendBean.member_num);
						}
						intent.putExtra("to_nickname", "所有人");
						// Strips the brackets from the JSON array text, so ["u1","u2"] becomes
						// "u1","u2" with the quotes kept.
						GiftDetailActivity.pendingReceiverId = StringUtils.toSafeString(fowardArray.toString()).replace("[", "").replace("]", "");
						intent.putExtra("gift_total",   StringUtils.parseNumber(giftNum));
						adapter.context.startActivity(intent);
					}
				}
			} catch (JSONException e) {
				// Parse failures are only logged; no screen opens.
				e.printStackTrace();
			}
		}
	}
	
}
