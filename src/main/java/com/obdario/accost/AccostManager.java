/*
 * A process-wide singleton that carries out the three side effects of an accost. It starts the
 * gift-sending service, saves a local accost record, and runs the network request whose outcome
 * goes back to the caller's AccostListener. The record DAO opens on the database path of the user
 * session that is current when the singleton is first created.
 */
package com.obdario.accost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensavio.android.data.db.dao.accost.AccostRecordDao;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.common.asynctask.SendAccostAsyncTask;
import com.obdario.common.entity.AccostResult;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.AccostInfo;

public class AccostManager {

    private volatile static AccostManager instance;
    private AccostRecordDao accostDb;


    /**
     * DCL 单例模式
     */
    public static AccostManager getInstance(){
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two threads from both
        // constructing one.
        if(instance == null){
            synchronized (AccostManager.class){
                if (instance == null){
                    instance = new AccostManager();
                }
            }
        }
        return instance;
    }


    public AccostManager(){
        // The instance lives for the whole process, so this DAO stays bound to whichever session
        // database path was current on first use.
        accostDb = new AccostRecordDao(UserSession.getInstance().getDbPath());
    }

    /**
     * 发送礼物消息
     */
    public void sendGift(Context context, String userid, AccostInfo info) {
        if (info == null) return;
        if (info.getGift_info() == null) return;
        // Starting the service here needs an Activity, so any other Context makes the call a
        // silent no-op, as does a missing gift or an empty user id.
        if (!(context instanceof Activity)) return;
        if (!AppHelper.isNotEmpty(userid))return;

        Activity activity = (Activity)context;
        activity.startService(new Intent(activity,SendGiftIntentService.class)
                .putExtra("gift", info.getGift_info())
                .putExtra("userId", userid)
                .putExtra("mBlog_id", "0")
                .putExtra("accostText", info.getMsg_info().getContent())
                .putExtra("gift_number","1"));
    }

    public void saveAccostRecord(String userid,String type){
        // Reopens the DAO on the current session path if the field is null.
        if (null == accostDb) {
            accostDb = new AccostRecordDao(UserSession.getInstance().getDbPath());
        }
        accostDb.saveRecord(System.currentTimeMillis(), type,userid);
    }

    public void sendAccost(final String userid,String giftId,String accost_id,String blogId,final AccostSendCallback callback){
        // Accosting your own user id returns without touching the callback, so the caller's
        // listener is never notified in that case.
        if (ApplicationBase.getUserInfo().getUserid().equals(userid)) {
            return;
        }
        SendAccostAsyncTask task =
                new SendAccostAsyncTask(userid,giftId,accost_id,blogId,new AsyncCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        AccostResult data = (AccostResult)result;
                        if (callback != null) {
                            // The callback must be an AccostResultCallback; the cast reaches
                            // through it to the listener held by the originating
                            // AccostInfoCallback.
                            AccostListener listener = ((AccostResultCallback) callback).infoCallback.listener;
                            if (listener != null)listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(NetError error) {
                        if (callback != null) {
                            if (error == null){
                                // A null error is replaced with code 0 and a message, so onFailure
                                // always gets both.
                                error = new NetError(0, "请求失败");
                            }
                            AccostListener listener = ((AccostResultCallback) callback).infoCallback.listener;
                            if (listener != null) listener.onFailure(error.getCode(),error.getMessage());
                        }
                    }
                });
        task.executeTask(new String[]{});
    }
}
