/*
 * Opens the gift detail screen for a gift the current user sent in the chat room, when its message
 * is tapped. It parses the message body, requires gift, Forward and Type, and reads an optional
 * giftNum. It acts only for messages with comm type 6, send type "send" and at least one
 * recipient. A single recipient is passed as receiver_id, with nickname and avatar when the member
 * is known. Several recipients are shown as everyone, with their ids placed in
 * GiftDetailActivity.pendingReceiverId, and member_num is added when the room data is available.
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

import app.helper.GiftCheckHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GiftSendClickListener implements View.OnClickListener {
	
	final ChatMessage message;
	final ChatRoomMessageAdapter adapter;
	GiftSendClickListener(ChatRoomMessageAdapter adp, ChatMessage msg) {
		this.adapter = adp;
		this.message = msg;
	}

	@Override
	public void onClick(View v) {
		if (message.getCommType() == 6) {
			try {
				JSONObject body = new JSONObject(message.getBody());
				// getJSONObject and getJSONArray throw when gift or Forward is missing, which ends
				// the click in the catch block below.
				JSONObject gift = body.getJSONObject("gift");
				Gift giftBean = GiftCheckHelper.parseGift(gift.toString());
				String forward = body.getJSONArray("Forward").toString();
				body.getString("Type");
				JSONArray fowardArray = new JSONArray(forward);
				String giftNum = "0" ;
				if(body.has("giftNum")){
					 giftNum = body.getString("giftNum");
				}
				if (fowardArray.length() > 0 && "send".equals(message.getMsgSendType())) {
					Intent intent = new Intent(adapter.context, GiftDetailActivity.class);
					intent.putExtra("gift", giftBean);
					intent.putExtra("type", 2);
					//从聊天室赠送的礼物
					intent.putExtra("fromChatroom", true);
					intent.putExtra("from_type", adapter.selectedPosition);
					if(ChatRoomChatActivity.instance != null && ChatRoomChatActivity.instance.sendBean != null && ChatRoomChatActivity.instance.sendBean.init != null){
						intent.putExtra("room_id", ChatRoomChatActivity.instance.sendBean.init.room_id);
						// member_num is sent only when there is more than one recipient.
						if (fowardArray.length() > 1){
							intent.putExtra("member_num", ChatRoomChatActivity.instance.sendBean.member_num);
						}
					}
					if (fowardArray.length() == 1) {
						ChatRoomMember member = adapter.memberMap.get(fowardArray.getString(0));
						if(member != null){
							intent.putExtra("to_nickname", member.nickname);
							intent.putExtra("to_avatar", member.avatar);
						}
						intent.putExtra("receiver_id", fowardArray.getString(0));
					} else {
						intent.putExtra("to_nickname", "所有人");
						// Removes the brackets from the array text and keeps the quoted ids
						// separated by commas.
						GiftDetailActivity.pendingReceiverId = StringUtils.toSafeString(fowardArray.toString()).replace("[", "").replace("]", "");
					}
					intent.putExtra("gift_total",  StringUtils.parseNumber(giftNum));
					adapter.context.startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
