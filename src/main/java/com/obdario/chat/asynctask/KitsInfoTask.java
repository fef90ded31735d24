/*
 * Fetches kit information for one user and kit type and turns the JSON reply into a ChatKitResult
 * for the BaseTask callback. A body is used only when the request succeeded with status 200;
 * otherwise the callback receives null. The reply carries errno and content at the top level. On
 * errno 0 the kit arrives either as a "kits_info" object, which is read field by field according
 * to its type, or as a "data" string, which is mapped as a whole bean.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求 kits_info 数据
 *
 */
public class KitsInfoTask extends BaseTask {
    private String userId;
    private String kitsType;

    public KitsInfoTask(String userId, String kitsType, AsyncCallback<ChatKitResult> asyncCallback) {
        super(asyncCallback);
		this.userId = userId;
		this.kitsType = kitsType;
	}

	@Override
	protected Object doInBackground(Object... params) throws JSONException {
	    HttpClient.HttpResult returnString = ApiRequestFactory.getChatKits(userId, kitsType);
        String result = null;
        if (returnString.success) {
            if (returnString.code == 200) {
                result = returnString.content;
            }
        }
        // Stays null when no usable body came back; once a body exists the callback gets a
        // non-null result, even if parsing stops early.
        ChatKitResult data = null;
        if (!AppHelper.isNullOrEmptyString(result)) {
            data = new ChatKitResult();
            // Built outside the try, so a body that is not JSON throws JSONException out of
            // doInBackground instead of being caught below.
            JSONObject jsonObject = new JSONObject(result);
            try {
                // getInt and getString throw if errno or content is missing; the catch at the end
                // then returns the ChatKitResult with nothing set.
                int errno = jsonObject.getInt("errno");
                String content = jsonObject.getString("content");
                data.setErrno(errno);
                data.setContent(content);
                if (errno == 0) {
                    // "kits_info" takes precedence when both "kits_info" and "data" are present.
                    if (jsonObject.has("kits_info")) {
                        data.setTips_close_message(jsonObject.optString("tips_close_message"));
                        JSONObject kitsInfoJson = jsonObject.getJSONObject("kits_info");
                        String type = kitsInfoJson.getString("type");
                        KitsInfoEntity kitsInfo = new KitsInfoEntity();
                        kitsInfo.setType(type);
                        JSONObject detailJson = kitsInfoJson.getJSONObject("detail");
                        // Types "1" and "2" share the QuestionMessageEntity layout in detail. Type
                        // "3" reads a text content, and type "4" reads a picture URL from content
                        // plus image_id and image_md5. Any other type leaves only the type set.
                        if ("1".equals(type) || "2".equals(type)) {
                            JsonParser jsonParser = new JsonParser();
                            kitsInfo.setQuestionMessageEntity(jsonParser.parseBean(detailJson.toString(), QuestionMessageEntity.class));
                        } else if ("3".equals(type)) {
                            kitsInfo.setContent(detailJson.getString("content"));
                        } else if ("4".equals(type)) {
                            String picUrl = detailJson.getString("content");
                            String image_id = detailJson.getString("image_id");
                            String image_md5 = detailJson.getString("image_md5");
                            kitsInfo.setContent(picUrl);
                            kitsInfo.setImage_id(image_id);
                            kitsInfo.setImage_md5(image_md5);
                        }
                        data.setKits_info(kitsInfo);
                    } else if (jsonObject.has("data")) {
                        String tempData = jsonObject.optString("data");
                        if (AppHelper.isNotEmpty(tempData)) {
                            KitsInfoEntity kitsInfo = JsonParser.parseBean(tempData, KitsInfoEntity.class);
                            if (kitsInfo != null) {
                                // Here tips_close_message is read from inside the data object,
                                // while the kits_info branch reads it from the top level.
                                JSONObject json = new JSONObject(tempData);
                                data.setTips_close_message(json.optString("tips_close_message"));
                                data.setKits_info(kitsInfo);
                            }
                        }
                    }
                }
            }catch (Exception e){
            }
        }
        return data;
	}

}
