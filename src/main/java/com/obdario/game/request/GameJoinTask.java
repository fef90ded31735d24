/*
 * Background task that calls the game join endpoint and turns the reply into a GameJoinBean for
 * the callback. The body is parsed twice: once in full by Gson, then with org.json to reach
 * data.avatar_list. That list is decoded on its own as a list of strings and set on the bean.
 * onTaskResult passes errno 0 to onSuccess and anything else, including a null bean, to onFailure.
 */
package com.obdario.game.request;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseTask;
import com.obdario.game.model.GameJoinBean;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 游戏加入参与接口
 */
public class GameJoinTask extends BaseTask {
    /**
     * 请求参数
     */
    private String requestParam;

    public GameJoinTask(String params, AsyncCallback<GameJoinBean> callback) {
        super(callback);
        this.requestParam = params;
    }

    @Override
    protected Object runInBackground(Object[] voids) throws JSONException {
        HttpClient.HttpResult json = ApiRequestFactory.requestGameJoin(requestParam);
        String returnDataStr = null;
        // Without success and status 200 there is no body, and the bean stays null.
        if (json.isSuccess && json.statusCode == 200) {
            returnDataStr = json.body;
        }
        GameJoinBean gameJoinBean = null;
        if (AppHelper.isNotEmpty(returnDataStr)) {
            gameJoinBean = gson.fromJson(returnDataStr, GameJoinBean.class);
            JSONObject jsonObject = new JSONObject(returnDataStr);
            if (jsonObject.has("data")) {
                // optString gives the nested data object back as JSON text, which is then parsed
                // again to read avatar_list.
                String data = jsonObject.optString("data");
                if (AppHelper.isNotEmpty(data)) {
                    jsonObject = new JSONObject(data);
                    String avatarList = jsonObject.optString("avatar_list");
                    if (AppHelper.isNotEmpty(avatarList)) {
                        AvatarListTypeToken avatarListTypeToken = new AvatarListTypeToken(this);
                        // AvatarListTypeToken keeps the String element type for Gson; the decoded
                        // list replaces the bean's avatar list only when this check on it passes.
                        List<String> list = gson.fromJson(avatarList, avatarListTypeToken.getType());
                        if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.e(list)) {
                            gameJoinBean.setAvatar_list(list);
                        }
                    }
                }
            }
        }
        return gameJoinBean;
    }

    @Override
    protected void onTaskResult(Object result) {
        GameJoinBean bean = (GameJoinBean) result;
        // A null bean goes to onFailure with the inherited netError as it is; with no callback,
        // nothing is reported.
        if (this.callback == null || bean == null) {
            if (this.callback != null) {
                this.callback.onFailure(netError);
            }
        } else if (bean.getErrno() == 0) {
            this.callback.onSuccess(bean);
        } else {
            // The server's errno, content and data are copied into netError, so for example errno
            // 1 reaches onFailure along with the server's message.
            netError.setErrno(bean.getErrno());
            netError.setContent(bean.getContent());
            netError.setData(bean.getData());
            this.callback.onFailure(netError);
        }
    }
}
