package com.obdario.more.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.network.api.HttpClient;

import java.util.List;

/**
 * A user's avatar album (the pictures the profile header pages through), for the user id given
 * at construction. The callback's onSuccess gets an AvatarListBean (check its errno); onError gets
 * the failure when the request or its reply failed.
 */
public class AvatarListAsyncTask extends AsyncTask {

    private final String userId;

    public AvatarListAsyncTask(String userId, AsyncCallback callback) {
        super(callback);
        this.userId = userId;
    }

    /** Same as executeTask. */
    public void executeOnPool(Object... params) {
        executeTask(params);
    }

    /** Same as executeTask. */
    public void start(Object... params) {
        executeTask(params);
    }

    @Override
    protected Object doInBackground(Object... params) throws Exception {
        HttpClient.RequestParams form = new HttpClient.RequestParams();
        form.put("touserid", userId == null ? "" : userId);
        HttpClient.HttpResult result = HttpClient.post("/getAvatarList", form);
        if (result == null || !Boolean.TRUE.equals(result.success) || result.code != 200 || result.body == null) {
            return null;
        }
        return gson.fromJson(result.body, AvatarListBean.class);
    }

    /** The reply: errno and the avatar pictures (albums). */
    public static class AvatarListBean extends BaseBean {
        private static final long serialVersionUID = 1L;

        private List<UserAlbumInfo> albums;

        public List<UserAlbumInfo> getAlbums() {
            return albums;
        }
    }
}
