/*
 * Opens a live room for the anchor (arguments: user id, title, invited user id, live type, mode
 * "normal" or a PK mode). The reply, with the room (parsed by ServerDataParser.parseLiveRoom), goes
 * to the ResultCallback under resultStr with request code 101.
 */
package com.obdario.stream.task;

import android.content.Context;

import com.obdario.callback.ResultCallback;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

public class StartLiveTask extends LiveResultTask {
	private final String extra;
	private final String liveModel;

	/**
	 * @param context   the screen going live
	 * @param listener  gets the reply
	 * @param extra     sent along as "extra" (empty for a plain start)
	 * @param liveModel the streaming engine the room uses
	 */
	public StartLiveTask(Context context, ResultCallback listener, String extra, String liveModel) {
		super(listener, 101);
		this.extra = extra;
		this.liveModel = liveModel;
	}

	@Override
	HttpClient.HttpResult request(String[] args) {
		return ApiRequestFactory.startLive(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3), arg(args, 4),
				liveModel == null ? "" : liveModel, extra == null ? "" : extra);
	}
}
