package com.obdario.group.task;

import com.obdario.asynctask.SaveUserInfoTask;
import com.obdario.callback.ResultCallback;

/**
 * 聊天室list数据加载（会话列表）: the chat-room list load as the conversation list starts it. The
 * reply body reaches the callback under resultStr with the given callback id.
 */
public class ChatRoomListTask extends SaveUserInfoTask {

	public ChatRoomListTask(ResultCallback listener, int callbackId) {
		super(listener, callbackId);
	}
}
