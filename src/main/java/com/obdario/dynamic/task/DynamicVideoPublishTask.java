/*
 * Publishes a video post in three stages. It may first build an ffmpeg command string and hand it
 * to EpEditor, then it uploads the cover image and the video through AliOssHelper, and finally it
 * calls publishDynamic with the uploaded video URL. videoPath is shared mutable state: it starts
 * equal to originalVideoPath, moves to the generated file when EpEditor returns true, and falls
 * back to the original when that returns false or the chosen file looks broken. onTaskResult
 * reports the outcome with a toast and, on success, posts an event and deletes the stored draft.
 */
package com.obdario.dynamic.task;

import com.rensavio.android.data.db.manager.draft.DynamicDraftDBManager;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.common.util.FileUtil;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;
import com.xiachufang.utils.video.EpEditor;

import app.helper.CommonHelper;

import java.io.File;

import org.json.JSONException;

/**
 * 发布视频动态：按需用 ffmpeg 处理视频，上传封面和视频后调用发布接口
 */
public class DynamicVideoPublishTask extends BaseTask {

	private String topicType;
	private String videoCover;
	private String videoPath;
	/**
	 * Kept so every failure path can reset videoPath to the caller's file.
	 */
	private String originalVideoPath;
	private String remark;
	private int videoWidth;
	private int videoHeight;
	private String content;
	private int rotation;
	private int bitrate;
	private DynamicPositionEntity positionEntity;

	public DynamicVideoPublishTask(String topicType, int videoWidth, int videoHeight, String content, String remark, int rotation,
			int bitrate, String videoPath, String videoCover, DynamicPositionEntity positionEntity,
			AsyncCallback<DynamicResult> callback) {
		super(callback);
		this.topicType = topicType;
		this.videoCover = videoCover;
		this.videoPath = videoPath;
		this.originalVideoPath = videoPath;
		this.remark = remark;
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
		this.content = content;
		this.rotation = rotation;
		this.bitrate = bitrate;
		this.positionEntity = positionEntity;
	}

	@Override
	protected Object runInBackground(Object[] objects) throws JSONException {
		String[] params = (String[]) objects;
		CommonHelper.appendAndLog(CommonHelper.newBuilder("videoCover:"), videoCover, tag);
		CommonHelper.appendAndLog(CommonHelper.newBuilder("videoPath:"), videoPath, tag);
		LogUtils.log(tag, CommonHelper.newBuilder("bitrate:").append(bitrate / 1000).toString());
		StringBuilder builder = new StringBuilder("ffmpeg -y -i ");
		builder.append(videoPath);
		// If the path has no dot, no output name can be built, so the command step is skipped and
		// the file is uploaded as it is.
		int dotIndex = videoPath.lastIndexOf(".");
		// 1 表示上传的是 ffmpeg 新生成的文件，上传成功后需删除
		int compressed;
		if (dotIndex > -1) {
			String extension = videoPath.substring(dotIndex);
			// The output sits beside the input with "_f" before the extension; for example,
			// /x/clip.mp4 becomes /x/clip_f.mp4.
			String outputPath = videoPath.substring(0, dotIndex) + "_f" + extension;
			compressed = 1;
			// Rotation 90 takes priority: the command only resets the rotate metadata and does not
			// cap the bitrate, even when it is high. Other nonzero rotations get no metadata
			// change.
			if (rotation == 90) {
				LogUtils.log(0, tag, "\u52a8\u6001\u89c6\u9891\u4e0a\u4f20",
						CommonHelper.newBuilder("rotation \u4e0d\u4e3a0:").append(rotation).toString());
				builder.append(" -metadata:s:v rotate=0 ");
			} else if (bitrate / 1000 > 2000) {
				builder.append(" -b:v 2000k -bufsize 2000k ");
			} else {
				// Neither case applies, so no command is run and the caller's file is uploaded.
				compressed = 0;
			}
			builder.append(outputPath);
			if (compressed == 0) {
				LogUtils.log(0, tag, "\u52a8\u6001\u89c6\u9891\u4e0a\u4f20", "\u4e0d\u538b\u7f29");
			} else {
				LogUtils.log(0, tag, "\u52a8\u6001\u89c6\u9891\u4e0a\u4f20",
						CommonHelper.newBuilder("\u51c6\u5907\u6267\u884c\u547d\u4ee4").append(builder.toString()).toString());
				// Only a true return switches videoPath to the generated file. On false, the
				// original path is restored and compressed is reset, so the later delete step is
				// skipped.
				if (EpEditor.runCommand(builder.toString())) {
					videoPath = outputPath;
					LogUtils.log(0, tag, "\u52a8\u6001\u89c6\u9891\u4e0a\u4f20", "\u538b\u7f29\u6210\u529f");
				} else {
					LogUtils.log(0, tag, "\u52a8\u6001\u89c6\u9891\u4e0a\u4f20", "\u538b\u7f29\u5931\u8d25");
					AppHelper.logMessage("ffmepg \u538b\u7f29\u5931\u8d25");
					videoPath = originalVideoPath;
					compressed = 0;
				}
			}
		} else {
			AppHelper.logWithTag("\u52a8\u6001",
					CommonHelper.newBuilder("DynamicVideoPublishAsyncTask index -1,\u4e0a\u4f20\u6587\u4ef6\u540d:").append(videoPath)
					.toString());
			compressed = 0;
		}
		try {
			// A file under 5 bytes, or any exception while measuring it, makes the upload fall
			// back to the original file.
			long fileSize = FileUtil.getInstance().getFileSize(new File(videoPath));
			if (fileSize < 5L) {
				videoPath = originalVideoPath;
				compressed = 0;
				AppHelper.logMessage("\u6587\u4ef6\u5927\u5c0f\u5f02\u5e38------->fileSize\uff1a" + fileSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
			videoPath = originalVideoPath;
			compressed = 0;
		}
		// The cover object name is derived from the video's, so the two uploads are paired; for
		// example, name v becomes v.jpg.
		String objectName = AliOssHelper.getInstance().getObjectName(videoPath);
		String coverName = CommonHelper.concat(objectName, ".jpg");
		LogUtils.log(0, tag, "\u52a8\u6001\u89c6\u9891\u4e0a\u4f20", "\u5c01\u9762\u56fe\u4e0a\u4f20" + coverName);
		String coverUrl = AliOssHelper.getInstance().uploadImage("type_blog", coverName, videoCover);
		LogUtils.log(0, tag, "\u52a8\u6001\u89c6\u9891\u4e0a\u4f20", "\u5c01\u9762\u56fe\u4e0a\u4f20\u5b8c\u6210:" + coverUrl);
		boolean coverUrlEmpty = AppHelper.isNullOrEmptyString(coverUrl);
		DynamicResult result = null;
		// The cover must upload first. An empty cover URL skips both the video upload and the
		// publish call, and the task returns null.
		if (!coverUrlEmpty) {
			LogUtils.log(0, tag, "\u52a8\u6001\u89c6\u9891\u4e0a\u4f20",
					CommonHelper.newBuilderConcat3("\u51c6\u5907\u4e0a\u4f20\u89c6\u9891\u6587\u4ef6:", objectName, ",path:").append(videoPath).toString());
			String videoUrl = AliOssHelper.getInstance().uploadVideo("type_blog", objectName, videoPath);
			LogUtils.log(0, tag, "\u52a8\u6001\u89c6\u9891\u4e0a\u4f20", "videoUrl:" + videoUrl);
			if (!AppHelper.isNullOrEmptyString(videoUrl)) {
				// After a successful video upload, the local file at videoPath is deleted whenever
				// compressed is still nonzero.
				if (compressed != 0) {
					FileUtil.getInstance().deleteFile(videoPath);
				}
				CommonHelper.appendAndLog(CommonHelper.newBuilderConcat3("\u51c6\u5907\u8c03\u7528\u53d1\u5e03\u52a8\u6001\u63a5\u53e3, videoUrl:",
						videoUrl, ",topic_type:"), topicType, tag);
				// Width, height and bitrate are sent as strings, and the remaining arguments are
				// fixed values, including "svideo" and the position entity.
				HttpClient.HttpResult httpResult = ApiRequestFactory.publishDynamic(String.valueOf(videoWidth), String.valueOf(videoHeight),
						"", "", videoUrl, content, remark, null, 0, "", "svideo", "", topicType, String.valueOf(bitrate), positionEntity);
				if (httpResult.success && httpResult.code == 200) {
					String resultStr = httpResult.body;
					CommonHelper.logWithPrefix("====\u53d1\u5e03\u7ed3\u679c====", resultStr, tag);
					// Parsed only after a successful 200; a failed publish leaves the result null.
					result = gson.fromJson(resultStr, DynamicResult.class);
				}
			}
		}
		return result;
	}

	@Override
	protected void onTaskResult(Object o) {
		DynamicResult result = (DynamicResult) o;
		// The BaseTask callback is notified first, before the toast, the event and the draft
		// deletion.
		super.onTaskResult(result);
		// Success needs a non-empty blog id, not just a parsed result; a response without one
		// shows the failure toast.
		if (result != null && AppHelper.isNotEmptyString(result.getBlog_id())) {
			ToastUtils.show("\u52a8\u6001\u53d1\u5e03\u6210\u529f");
			EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0023", Boolean.valueOf(true));
			EventBusHelper.getInstance().sendEvent(eventMessage);
			// A single draft is queried and removed; a null from queryDraft means there is nothing
			// to delete.
			DynamicDraftEntity draftEntity = DynamicDraftDBManager.getIns().queryDraft();
			if (draftEntity != null) {
				DynamicDraftDBManager.getIns().deleteDraft(draftEntity);
			}
			LogUtils.print("\u5220\u9664\u8349\u7a3f==DynamicVideoPublishAsyncTask");
		} else {
			ToastUtils.show("\u52a8\u6001\u53d1\u5e03\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
		}
	}

	@Override
	protected void onPrepare() {}
}
