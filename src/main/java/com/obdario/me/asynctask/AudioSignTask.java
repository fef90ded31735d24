/*
 * Uploads an audio sign with its duration, then copies the returned sign sound, its status and the
 * duration into the global user info from ApplicationBase. The listener is called only when a bean
 * was parsed.
 */
package com.obdario.me.asynctask;

import com.obdario.common.asynctask.BaseListenerAsyncTask;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AfterAscTaskListener;
import com.obdario.me.model.bean.audio.AudioSignBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import org.json.JSONException;

public class AudioSignTask extends BaseListenerAsyncTask {


	public AudioSignTask(AfterAscTaskListener listener) {
		super(listener);
	}

	@Override
	protected Object doInBackground(Object[] objs) throws JSONException {
		String result = null;
		AudioSignBean bean = null;
		// Fewer than two execute arguments skip the upload and return null. The arguments are the
		// path and then the time, both as Strings.
		if (objs.length >= 2) {
			String path = (String) objs[0];
			String time = (String) objs[1];

			HttpResult httpResult = ApiRequestFactory.uploadMedia(path, time);
			if (httpResult.success && httpResult.statusCode == 200) {
				result = httpResult.content;
			}

			if(!StringUtils.isEmpty(result)){
				bean = gson.fromJson(result, AudioSignBean.class);
				if (bean != null) {
					// These updates run on the background thread before onPostExecute, so the user
					// info already holds the new sign when the listener runs. The time stored is
					// the argument, not a value from the response.
					ApplicationBase.getUserInfo().setSignsound(bean.getSignsound());
					ApplicationBase.getUserInfo().setSignsoundtime(time);
					ApplicationBase.getUserInfo().setSignsoundstatus(bean.getSignsoundstatus());
				}
			}
		}
		return bean;
	}

	@Override
	protected void onPostExecute(Object o) {
		AudioSignBean data = (AudioSignBean) o;
		if (listener != null) {
			if (data != null) {
				listener.doAfterAscTask(data);
			}
		}
	}
}
