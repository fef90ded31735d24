/*
 * Saves the about-me picture list in two steps. First, each picture whose URL does not start with
 * "http" is uploaded to OSS under a "user" object key, and its URL is replaced by that key. Only
 * after every upload succeeds is the whole list sent with setAboutMe, and the reply is parsed into
 * a BaseBean.
 */
package com.obdario.me.asynctask;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.ArrayList;

import org.json.JSONException;

public class SavePicsTask extends BaseTask {
    private String userId;
    /**
     * The caller's list is changed in place. Local paths are overwritten with OSS keys, even when
     * the task later returns null.
     */
    private ArrayList<UserAboutMeDataBean.DataBean.PicData> picList;

    public SavePicsTask(AsyncCallback<BaseBean> callback, String userId, ArrayList<UserAboutMeDataBean.DataBean.PicData> picList) {
        super(callback);
        this.userId = userId;
        this.picList = picList;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        ArrayList<UserAboutMeDataBean.DataBean.PicData> list = picList;
        if (list != null) {
            for (UserAboutMeDataBean.DataBean.PicData picData : list) {
                // A URL starting with "http" is taken as already uploaded and left unchanged. Any
                // other value is treated as a local file to upload.
                if (!picData.getUrl().startsWith("http")) {
                    String url = picData.getUrl();
                    String upload = null;
                    if (!AppHelper.isNullOrEmptyString(url)) {
                        upload = AliOssHelper.getInstance().getObjectKey("user", url);
                        // An empty return from uploadFile is treated as a failed upload.
                        if (AppHelper.isNullOrEmptyString(AliOssHelper.getInstance().uploadFile("type_user", upload, url)))
                            upload = null; // 上传OSS服务器失败
                    }
                    // One failed upload ends the whole task with null. Pictures handled earlier
                    // keep their new keys, and setAboutMe is never called.
                    if (AppHelper.isNullOrEmptyString(upload))
                        return null;
                    picData.setUrl(upload);
                }
            }
        }
        String result = null;
        // picList itself is sent, so it carries the keys set in the loop above.
        HttpClient.HttpResult httpResult = ApiRequestFactory.setAboutMe(userId, picList);
        if (httpResult.success && httpResult.statusCode == 200) {
            result = httpResult.content;
        }
        BaseBean bean = null;
        if (AppHelper.isNotEmpty(result)) {
            bean = (BaseBean) CommonHelper.parseBeanFromString(result, BaseBean.class);
        }
        return bean;
    }
}
