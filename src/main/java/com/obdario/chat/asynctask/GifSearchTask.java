/*
 * Searches GIFs by keyword, type and paging token and returns a ChatGifBean to the
 * AfterAscTaskListener handed to BaseListenerAsyncTask. The reply is parsed with the inherited
 * gson, and the search keyword is then stored on the result.
 */
package com.obdario.chat.asynctask;

import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.common.util.TextUtil;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.obdario.callback.AfterAscTaskListener;

import org.json.JSONException;

/**
 * 请求gif列表
 *
 */
public class GifSearchTask extends BaseListenerAsyncTask {

	private String keyword;
	private String pageInfo;
	private String gifType;

	/**
	 * The argument order differs from the field order: type comes third and pageInfo fourth.
	 */
	public GifSearchTask(AfterAscTaskListener mListener, String keyword, String type, String pageInfo) {
		super(mListener);
		this.keyword = keyword;
		this.gifType = type;
		this.pageInfo = pageInfo;
	}

	@Override
	protected Object doInBackground(Object... params) throws JSONException {
        HttpClient.HttpResult returnString = ApiRequestFactory.getGifs(keyword, gifType, pageInfo);
        String result = null;
        if (returnString.success) {
            if (returnString.code == 200) {
                result = returnString.content;
            }
        }
        ChatGifBean tgs = null;
        if (!TextUtil.isEmpty(result)) {
            tgs = gson.fromJson(result, ChatGifBean.class);
            if (tgs != null) {
            	// A null keyword is stored as an empty string, so a parsed result never carries a
            	// null keyword.
            	tgs.setKeyword(TextUtil.nullToEmpty(keyword));
            }
        }
		return tgs;
	}

	/**
	 * Empty body that does not call the superclass, so cancelling does nothing in this class.
	 */
	@Override
	protected void onCancelled() {
	}
}
