/*
 * Publishes a post with images. In the background it uploads each local image path in order to
 * object storage through the storage helper, optionally uploads one media file, and then calls the
 * publish API with the collected URLs and parses its JSON reply. Publishing is skipped when an
 * image upload fails, which is detected by comparing the count of uploaded URLs with the count of
 * paths. uploadImage fills uploadedImages and doInBackground reads it, so the recursive upload
 * must finish before the size check. On the main thread the result decides between a failure toast
 * and a toast plus an event.
 */
package app.story.task;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.util.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.dynamic.bean.DynamicResult;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class DynamicImagesPublishTask extends BaseAsyncTask<String, Object, DynamicResult> {
	private String content;
	private String userId;
	private String mediaPath;
	private String tag;
	private int type;
	private int subType;

	/**
	 * Not null after construction, because a null argument is replaced by an empty list, so the
	 * isEmpty and size calls below need no null check.
	 */
	private List<String> imagePaths ;
	/**
	 * Remote URLs in the same order as imagePaths. Its size matching the size of imagePaths is the
	 * only test of a complete upload.
	 */
	private LinkedList<String> uploadedImages = new LinkedList<>();

	public DynamicImagesPublishTask(String userId, int type, int subType, String content, List<String> imagePaths, String mediaPath, String tag,
									AsyncCallback<DynamicResult> callback) {
		super(callback);
		this.userId = userId;
		this.content = content;
		this.type = type;
		this.subType = subType;

		this.imagePaths = imagePaths;
		if(this.imagePaths == null){
			this.imagePaths = new ArrayList<>();
		}
		this.mediaPath = mediaPath;
		this.tag = tag;
	}

	@Override
	protected DynamicResult doInBackground(String... params) throws JSONException {
		DynamicResult result = null;
		// 上传图片
		if (!imagePaths.isEmpty()) {
			String imgPath = imagePaths.get(0);
			LogUtils.debug(logTag, "图片开始递归上传");
			uploadImage(imgPath, 0);
			LogUtils.debug(logTag, "图片递归上传完成");
		}

		// For example, with 3 paths where the second upload returns nothing, uploadedImages holds
		// 1 URL and the sizes differ. The result stays null and onPostExecute shows the failure
		// toast.
		if (uploadedImages.size() != imagePaths.size()) {
			StringBuilder failLog = CommonHelper.newBuilderFrom("图片上传失败,总共需要上传");
			CommonHelper.appendListSize(imagePaths, failLog, "");
			LogUtils.debug(logTag, failLog.append(uploadedImages.size()).append("").toString());
			StringBuilder failReport = new StringBuilder();
			failReport.append("图片上传失败,总共需要上传");
			CommonHelper.appendListSize(imagePaths, failReport, "");
			AppHelper.logWithTag("", failReport.append(uploadedImages.size()).append("").toString());
		}else {

			String mediaUrl = "";

			// The media file is optional. Without a media path, mediaUrl keeps its initial value
			// and is sent as is.
			if (AppHelper.isNotEmpty(mediaPath)) {
				String mediaKey = AliOssHelper.getInstance().buildObjectKey(mediaPath);

				LogUtils.writeModuleLog(0, logTag, "", CommonHelper.appendThreeReturn(new StringBuilder(), mediaPath, "", mediaKey));
				mediaUrl = AliOssHelper.getInstance().uploadFile("type_blog", mediaKey, mediaPath);
				if (AppHelper.isNullOrEmptyString(mediaUrl)) {
					LogUtils.debug(logTag, "");
					// A failed media upload ends the task with a null result, even though the
					// images are already uploaded.
					return result;
				}
			}
			//调用发布动态接口获取结果
			HttpResult httpResult = ApiRequestFactory.publishDynamic(String.valueOf(type), String.valueOf(subType), "", "", content, userId, uploadedImages, mediaUrl, tag);
			// Only a successful request with status 200 is parsed. Any other outcome leaves result
			// null.
			if (httpResult.success && httpResult.statusCode == 200) {
				String resultStr = httpResult.body;
				CommonHelper.logUtilsStringPair("", resultStr, logTag);
				result = JsonHelper.fromJson(resultStr, DynamicResult.class);
			}
		}
		return result;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(DynamicResult result) {
		super.onPostExecute(result);
		// A null result covers every failure path in doInBackground: a short image count, a failed
		// media upload or a rejected request.
		if (result != null) {
			ToastUtils.show(result.content);
			// The event is sent whenever a reply was parsed, including when errno is non-zero. Its
			// boolean payload tells listeners which case happened.
			EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0029", result.errno == 0));
		} else {
			ToastUtils.show("发布失败，请重试");
		}
	}

	/**
	 * Uploads the image at index and, only on success, recurses into the next index. Images
	 * therefore go up strictly in order, and the recursion depth equals the number of images. An
	 * empty returned URL ends the chain, and later images are not attempted.
	 */
	protected void uploadImage(String img, int index){
		String imgPath = img;
		String imgKey = AliOssHelper.getInstance().buildObjectKeyInDir("blog", imgPath);
		LogUtils.writeModuleLog(0, logTag, "爱情故事图片上传", CommonHelper.concatThree(img,"",imgKey));
		imgPath = AliOssHelper.getInstance().uploadFile("type_blog", imgKey, img);
		LogUtils.writeModuleLog(0, logTag, "爱情故事图片上传", ""+imgPath);
		if (AppHelper.isNotEmpty(imgPath)){
			uploadedImages.add(imgPath);
			// Trace with 2 paths: index 0 uploads, 0 < 1 so it recurses to index 1, then 1 < 1
			// fails and the chain ends with 2 URLs.
			if (index < imagePaths.size()-1){
				uploadImage(imagePaths.get(index + 1), index + 1);
			}
		}
	}
}
