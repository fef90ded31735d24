package com.obdario.emoji.manager;

import com.obdario.express.presenter.ExpressPresenterImpl;
import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.data.callback.RequestCallback;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

/**
 * Collects a picture seen in a chat into the user's own expressions (the server stores it; the
 * local expression list gets the stored row). The callback gets the ExpressionImageInfo, or the
 * error (code 104: the expression list is full).
 */
public class EmojiManager {

    private static final EmojiManager INSTANCE = new EmojiManager();

    private final ExpressPresenterImpl presenter = new ExpressPresenterImpl();

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    /** Collects an uploaded picture of a message of the room, named by its image id and md5. */
    public void collectEmoji(String roomId, String imageId, String imageMd5, RequestCallback callback) {
        presenter.saveExpression(imageId, imageId, imageMd5, relay(callback));
    }

    /** Collects a picture known by its URL. */
    public void collectEmojiUrl(String url, RequestCallback callback) {
        if (url != null && url.startsWith("http") && !url.contains("expression")) {
            ExpressionImageInfo info = new ExpressionImageInfo();
            info.fileName = url;
            info.faceId = "";
            info.fileMd5 = "";
            presenter.uploadExpression("2", info, relay(callback));
        } else {
            presenter.saveExpression(url, "", "", relay(callback));
        }
    }

    private static DataCallback<ExpressionImageInfo> relay(final RequestCallback callback) {
        return new DataCallback<ExpressionImageInfo>() {
            @Override
            public void onSuccess(ExpressionImageInfo data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(NetError error) {
                if (callback != null) {
                    callback.onFailure(error != null ? error : new NetError(-1, ""));
                }
            }
        };
    }
}
