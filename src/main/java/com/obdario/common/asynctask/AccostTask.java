/*
 * Sends an accost request with four string arguments and delivers the parsed AccostInfo to either
 * a ResultCallback or an AsyncCallback. doInBackground returns the data object only for a
 * successful 200 reply whose errno is 0; every other case, parse errors swallowed by the catch
 * included, yields null. onPostExecute puts the result in a map under "accostInfo" and picks a
 * result code from the target's concrete type. For some target types it also adds the user object
 * given to the constructor. Each constructor sets either target or callback, never both, so only
 * one delivery path runs for a task.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.google.gson.Gson;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.AccostAnimView;
import com.obdario.callback.ResultCallback;
import com.obdario.dynamic.adapter.BlogVideoPlayerHolder;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.live.Fragment.SVideoRoomView;
import com.obdario.live.entity.AccostInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.network.api.ApiRequestFactory;
import com.obdario.network.api.HttpClient.HttpResult;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView;
import com.obdario.nearby.view.userinfoview.UserinfoBottomView2;
import com.obdario.user.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccostTask extends AsyncTask<String,Void,AccostInfo> {

    /**
     * Receives the result through onResult; its concrete class decides which code is sent.
     */
    private ResultCallback target;
    private AsyncCallback<AccostInfo> callback;
    /**
     * Set only by the UserBaseInfo constructor and sent only to a NearByUserFragment target.
     */
    private UserBaseInfo userBaseInfo;
    /**
     * Set only by the UserInfo constructor and sent only to a BlogVideoPlayerHolder or
     * Dynamic_Details_Activity target.
     */
    private UserInfo userInfo;
    public AccostTask(ResultCallback target){
        this.target = target;
    }
    public AccostTask(AsyncCallback<AccostInfo> callback){
        this.callback = callback;
    }
    @Override
    protected AccostInfo doInBackground(String... strings) {
        // Callers must pass at least four strings, in the order accost takes them; fewer throws
        // ArrayIndexOutOfBoundsException.
        HttpResult result = ApiRequestFactory.accost(strings[0],strings[1],strings[2],strings[3]);
        if (result.success && result.code == 200 && !StringUtils.isEmpty(result.content)){
            JSONObject dataObj = AppHelper.parseJson(result.content, false);
            if (dataObj != null && dataObj.has("errno")){
                try {
                    // A non-zero errno gives null. With errno 0 but no "data" key, getString
                    // throws, and the empty catch also turns that into null.
                    if (dataObj.optInt("errno") == 0) {
                        String json = dataObj.getString("data");
                        AccostInfo accostInfo = new Gson().fromJson(json, AccostInfo.class);
                        return accostInfo;
                    }
                }catch (Exception e){}
            }
        }
        return null;
    }
    public AccostTask(ResultCallback target,UserBaseInfo userBaseInfo){
        this.target = target;
        this.userBaseInfo = userBaseInfo;
    }
    public AccostTask(ResultCallback target,UserInfo userInfo){
        this.target = target;
        this.userInfo = userInfo;
    }
    @Override
    protected void onPostExecute(AccostInfo accostInfo) {
        // The map is built even when accostInfo is null, so a matching target is still called
        // after a failure and must handle a null accostInfo.
        Map<String,Object> map = new HashMap<>();
        map.put("accostInfo",accostInfo);
        // These are independent ifs, not else-ifs, so a target that is an instance of several
        // listed types gets one call per match. Example: a SVideoRoomView target gets code 1 with
        // only "accostInfo" in the map.
        if (target != null && target instanceof SVideoRoomView){
            target.onResult(1,map);
        }
        if (target != null && target instanceof UserinfoBottomView){
            target.onResult(15,map);
        }
        if (target != null && target instanceof UserinfoBottomView2){
            target.onResult(15,map);
        }
        if (target != null && target instanceof NewChatActivity){
            target.onResult(1999,map);
        }
        if (target != null && target instanceof PhotosActivity){
            target.onResult(111,map);
        }
        if (target != null && target instanceof Multipic_LookBigImage){
            target.onResult(111,map);
        }
        // Only this type also receives the UserBaseInfo, under "info"; it is null if the task was
        // built without it.
        if (target != null && target instanceof NearByUserFragment){
            map.put("info",userBaseInfo);
            target.onResult(111,map);
        }
        if (target != null && target instanceof BlogVideoPlayerHolder){
            map.put("userInfo",userInfo);
            target.onResult(15,map);
        }
        if (target != null && target instanceof Dynamic_Details_Activity){
            map.put("userInfo",userInfo);
            target.onResult(15,map);
        }
        if (target != null && target instanceof AccostAnimView){
            target.onResult(1,map);
        }
        // Runs whatever the target is; with the callback constructor target is null, so this is
        // the only delivery.
        if (callback != null){
            callback.onComplete(accostInfo);
        }
    }
}
