/*
 * Publishes a picture or text post from the publish editor: each picture is uploaded through
 * AliOssHelper in its order, then publishDynamic (the dynamic form) is called with the uploaded
 * URLs, the text, the topic and the place. A picture that fails to upload stops the task before
 * anything is published. onTaskResult tells the user, as the video publish does.
 */
package com.obdario.dynamic.task;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布图文动态：按顺序上传图片后调用发布接口
 */
public class DynamicPicturePublishTask extends BaseTask {

	private String topicType;
	private String content;
	private List<String> picturePaths;
	private DynamicPositionEntity positionEntity;

	public DynamicPicturePublishTask(String topicType, String content, List<String> picturePaths,
			DynamicPositionEntity positionEntity, AsyncCallback<DynamicResult> callback) {
		super(callback);
		this.topicType = topicType;
		this.content = content;
		this.picturePaths = picturePaths == null ? new ArrayList<String>() : picturePaths;
		this.positionEntity = positionEntity;
	}

	@Override
	protected Object runInBackground(Object[] objects) {
		List<String> pictureUrls = new ArrayList<>();
		for (String path : picturePaths) {
			String url = AliOssHelper.getInstance().uploadImage("type_blog",
					AliOssHelper.getInstance().buildObjectKeyInDir("blog", path), path);
			if (AppHelper.isNullOrEmptyString(url)) {
				return null;
			}
			pictureUrls.add(url);
		}
		DynamicResult result = null;
		HttpClient.HttpResult httpResult = ApiRequestFactory.publishDynamic("", "", "", "", "", content, "",
				pictureUrls, 0, "", pictureUrls.isEmpty() ? "text" : "image", "", topicType, "", positionEntity);
		if (httpResult.success && httpResult.code == 200) {
			result = gson.fromJson(httpResult.body, DynamicResult.class);
		}
		return result;
	}

	@Override
	protected void onTaskResult(Object o) {
		DynamicResult result = (DynamicResult) o;
		super.onTaskResult(result);
		if (result != null && AppHelper.isNotEmptyString(result.getBlog_id())) {
			ToastUtils.show("动态发布成功");
		} else {
			ToastUtils.show("动态发布失败，请重试");
		}
	}
}
