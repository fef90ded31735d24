/*
 * Deletes a conversation in the background. It removes the local files of the messages passed as
 * params[0], then deletes every stored message for the chat key through the DAO, then posts an
 * event.
 */
package com.obdario.asynctask;

import app.helper.CommonHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.tools.AppLogs;

import java.io.File;
import java.util.List;

import org.json.JSONException;

/**
 * 删除聊天记录及其本地文件
 */
public class ChatMessageCleanupTask extends AsyncTask {
	private ChatMessageDao chatMessageDao;
	private String chatKey;
	public ChatMessageCleanupTask(ChatMessageDao chatMessageDao,String chatKey) {
		this.chatMessageDao = chatMessageDao;
		this.chatKey = chatKey;
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		// With a null list nothing runs at all, so no file, stored message or event is touched.
		if(((List[]) params)[0] != null) {
			for (int i = 0; i < ((List[]) params)[0].size(); i++) {
				ChatMessage chatMessage = (ChatMessage) ((List[]) params)[0].get(i);
				if(chatMessage != null){
					// 类型1、2的消息带有本地文件
					if(chatMessage.getCommType() == 1 || chatMessage.getCommType() == 2){
						// An empty local file name is skipped, and a file that no longer exists is
						// left alone, so running the task again does no harm.
						if(!StringUtils.isEmpty(chatMessage.getLocalFileName())){
							File file = new File(chatMessage.getLocalFileName());
							AppLogs.log(5,"Dana", CommonHelper.newBuilderFrom("filename ").append(chatMessage.getLocalFileName()).toString());
							if(file.exists()){
								file.delete();
							}
						}
					}
				}

			}
			// With a null DAO the files are still deleted and the event is still posted.
			if (chatMessageDao != null) {
				chatMessageDao.deleteMessages(chatKey);

			}
			CommonHelper.postEvent("EVENT_CODE_0038", EventBusHelper.getInstance());
		}
		return null;
	}
}
