/*
 * Publishes a video post. In the background it may re-encode the video with an ffmpeg command line
 * and falls back to the original path when encoding fails or the resulting file looks broken. It
 * then uploads the cover image, the video and an optional audio file to object storage in that
 * order, and only then calls the publish API. An upload that returns an empty URL ends the task
 * with a null result. onPostExecute reports the outcome to the user with a toast and an event, in
 * the same way as the image publish task.
 */
package app.story.task;

import app.helper.CommonHelper;
import core.core.core.core.utils.AppUtils;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.common.util.FileUtil;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;
import com.xiachufang.utils.video.EpEditor;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class DynamicVideoPublishTask extends BaseAsyncTask<String, Object, DynamicResult> {
	private String storyStatus;
	private int type;
	private int subType;
	private String location;
	/**
	 * Kept unchanged so that each fallback can restore videoPath after it has been pointed at the
	 * encoded file.
	 */
	private String originalPath;
	private String videoPath;
	/**
	 * Only the first cover is used. It stays null when the list is empty.
	 */
	private String coverPath;
	private int bitrate;
	private String topic;
	private int rotation;
	private String audioPath;
	private String extra;

	/**
	 * Receives only the cover URL, which is passed to publishDynamic in the list position.
	 */
	private LinkedList<String> uploadedVideos = new LinkedList<>();

	public DynamicVideoPublishTask(String storyStatus, int type, int subType, String location, String videoPath, String topic,
								   List<String> coverList, int rotation, int bitrate, String audioPath,
								   String extra, AsyncCallback<DynamicResult> callback) {
		super(callback);
		this.storyStatus = storyStatus;
		this.videoPath = videoPath;
		this.originalPath = videoPath;
		this.topic = topic;
		this.type = type;
		this.subType = subType;
		this.location = location;
		this.rotation = rotation;
		this.bitrate = bitrate;

		if(AppUtils.isNotEmpty(coverList)){
			this.coverPath = coverList.get(0);
		}

		uploadedVideos.clear();

		this.audioPath = audioPath;
		this.extra = extra;
	}

	@Override
	protected DynamicResult doInBackground(String... params) throws JSONException {
		// Tracks whether videoPath currently names a file produced by this task. Its value decides
		// whether that file is deleted after upload, so each fallback to originalPath also resets
		// it.
		boolean isCompression = false;
		DynamicResult result = null;

		CommonHelper.logUtilsString(CommonHelper.newBuilderFrom("videoCover:"), coverPath, logTag);
		CommonHelper.logUtilsString(CommonHelper.newBuilderFrom("videoPath:"), videoPath, logTag);
		// bitrate is divided by 1000 here and in the check below, so it is logged and compared in
		// thousands.
		LogUtils.debug(logTag, CommonHelper.newBuilderFrom("bitrate:").append(bitrate / 1000).toString());
		StringBuilder command = new StringBuilder();
		// 转码
		command.append("ffmpeg -y -i ").append(videoPath);
		// A path with no dot skips encoding entirely and is only logged.
		int pointIndex = videoPath.lastIndexOf(".");
		if(pointIndex>-1){
			String extendName = videoPath.substring(pointIndex);
			String compressPath = videoPath.substring(0, pointIndex) + "" + extendName;
			// Only a rotation of exactly 90 triggers the metadata rewrite. Any other value goes to
			// the bitrate check instead.
			if (rotation == 90) {
				LogUtils.writeModuleLog(0, logTag, "动态视频上传", CommonHelper.newBuilderFrom("rotation 不为0:").append(rotation).toString());
				command.append(" -metadata:s:v rotate=0 ");
				isCompression = true;
			} else {
				int realBitrate = bitrate / 1000;
				// For example, a bitrate of 3500000 gives 3500, which is above 2000, so the
				// command caps the video bitrate at 2000k. A bitrate of 2000000 gives exactly 2000
				// and adds no option.
				if (realBitrate > 2000) { // 码率超过2000k时压缩
					command.append(" -b:v 2000k -bufsize 2000k ");
					isCompression = true;
				}
			}
			command.append(compressPath);
			if (!isCompression) {
				LogUtils.writeModuleLog(0, logTag, "动态视频上传", "");
			} else {
				LogUtils.writeModuleLog(0, logTag, "动态视频上传", CommonHelper.newBuilderFrom("准备执行命令").append(command.toString()).toString());
				// The command runs on the background thread before any upload. Its boolean result
				// decides whether videoPath moves to compressPath or returns to originalPath.
				boolean commandResult = EpEditor.runCommand(command.toString());
				if (commandResult) {
					videoPath = compressPath;
					LogUtils.writeModuleLog(0, logTag, "动态视频上传", "");
				} else {
					LogUtils.writeModuleLog(0, logTag, "动态视频上传", "");
					AppHelper.logMessage("");
					videoPath = originalPath; // 压缩失败,用原文件
					isCompression = false;
				}
			}
		}else {
			AppHelper.logWithTag("", CommonHelper.newBuilderFrom("DynamicVideoPublishAsyncTask index -1,上传文件名:").append(videoPath).toString());
		}
		// 文件大小异常时改用原文件
		try {
			long fileSize = FileUtil.getInstance().getFileSize(new File(videoPath));
			// A size below 5, or any exception while reading the size, counts as a broken file,
			// and the original path is used instead.
			if (fileSize < 5) {
				videoPath = originalPath;
				isCompression = false;
				AppHelper.logMessage("文件大小异常------->fileSize：" + fileSize);
			}
		} catch (Exception e) {
			e.printStackTrace();
			videoPath = originalPath;
			isCompression = false;
		}
		String videoKey = AliOssHelper.getInstance().buildObjectKey(videoPath);
		// The cover key is the video key with ".jpg" appended, so both objects share a name stem.
		String converKey = CommonHelper.concatPair(videoKey, ".jpg");
		LogUtils.writeModuleLog(0, logTag, "动态视频上传", "" + converKey);
		// The cover goes up before the video. A failure here returns before any video upload is
		// attempted.
		String coverUrl = AliOssHelper.getInstance().uploadFile("type_blog", converKey, coverPath);
		LogUtils.writeModuleLog(0, logTag, "动态视频上传", "封面图上传完成:" + coverUrl);

		if (AppHelper.isNullOrEmptyString(coverUrl)) {
			return result;
		}
		uploadedVideos.add(coverUrl);
		LogUtils.writeModuleLog(0, logTag, "动态视频上传", CommonHelper.newBuilderConcat3("准备上传视频文件:", videoKey, ",path:").append(videoPath).toString());
		String videoUrl = AliOssHelper.getInstance().uploadVideoFile("type_blog", videoKey, videoPath);
		LogUtils.writeModuleLog(0, logTag, "动态视频上传", "videoUrl:" + videoUrl);
		if (AppHelper.isNullOrEmptyString(videoUrl)) {
			return result;
		}

		// Deletion happens only while isCompression is still true, and only after the video upload
		// has returned a URL.
		if (isCompression) { // 删除转码视频文件
			FileUtil.getInstance().deleteFile(videoPath);
		}

		String audioUrl = "";
		// The audio file is optional. A failed audio upload returns null after the cover and video
		// are already stored.
		if (AppHelper.isNotEmpty(audioPath)) {
			String audioKey = AliOssHelper.getInstance().buildObjectKey(audioPath);

			LogUtils.writeModuleLog(0, logTag, "", CommonHelper.appendThreeReturn(new StringBuilder(), audioPath, "", audioKey));
			audioUrl = AliOssHelper.getInstance().uploadFile("type_blog", audioKey, audioPath);
			if (AppHelper.isNullOrEmptyString(audioUrl)) {
				LogUtils.debug(logTag, "");
				return result;
			}
		}

		CommonHelper.logUtilsString(CommonHelper.newBuilderConcat3("准备调用发布动态接口, videoUrl:", videoUrl, ",story_status:"), storyStatus, logTag);
		// In position, videoUrl and location fill the two slots the image task leaves empty, and
		// topic and storyStatus fill the slots the image task gives to content and userId.
		HttpResult httpResult = ApiRequestFactory.publishDynamic(String.valueOf(type), String.valueOf(subType), videoUrl, location, topic, storyStatus, uploadedVideos, audioUrl, extra);
		if (httpResult.success && httpResult.statusCode == 200) {
			String resultStr = httpResult.body;
			CommonHelper.logUtilsStringPair("", resultStr, logTag);
			result = JsonHelper.fromJson(resultStr, DynamicResult.class);
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(DynamicResult result) {
		super.onPostExecute(result);
		// Same handling as the image task: a parsed reply shows its content and sends the event,
		// and a null result shows the failure toast.
		if (result != null) {
			ToastUtils.show(result.content);
			EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0029", result.errno == 0));
		} else {
			ToastUtils.show("发布失败，请重试");
		}
	}
}
