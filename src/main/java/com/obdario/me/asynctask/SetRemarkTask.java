/*
 * Sets a remark for another user on the server, taking the target id and remark as execute
 * arguments 0 and 1. When the reply has errno 0, it also saves the remark locally in the
 * UserCarStore of the logged-in user.
 */
package com.obdario.me.asynctask;

import android.text.TextUtils;

import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.storage.dao.UserCarStore;
import com.obdario.me.model.bean.SetRemarkBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;
import com.weihua.tools.SharePreferenceHelp;

import org.json.JSONException;

public class SetRemarkTask extends BaseListenerAsyncTask {


	public SetRemarkTask(AfterAscTaskListener listener) {
		super(listener);
	}

	@Override
	protected Object doInBackground(Object[] objs) throws JSONException {
		String result = null;
		String userid = (String) objs[0];
		String remark = (String) objs[1];
		// An empty id returns null before Long.parseLong, which would throw on an empty string. A
		// non-numeric id still throws NumberFormatException.
		if (TextUtils.isEmpty(userid)) {
			return null;
		}
		HttpResult httpResult = ApiRequestFactory.setRemark(Long.parseLong(userid), remark);
		if (httpResult.success && httpResult.statusCode == 200) {
			result = httpResult.content;
		}
		SetRemarkBean bean = StringUtils.isEmpty(result) ? null : gson.fromJson(result, SetRemarkBean.class);
		// The local copy is written only after the server reports errno 0. The store is keyed by
		// the current user id read from shared preferences.
		if (!StringUtils.isEmpty(result) && bean.getErrno() == 0) {
			UserCarStore userCarStore = UserCarStore.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
			// If getInstance returns null, the local save is skipped but the bean is still
			// returned.
			if (userCarStore != null){
				userCarStore.saveRemark(userid, remark);
			}
		}
		return bean;
	}

	@Override
	protected void onPreExecute() {

	}
}
