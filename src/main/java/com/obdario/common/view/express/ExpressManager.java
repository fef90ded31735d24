package com.obdario.common.view.express;

import android.widget.TextView;

import com.obdario.common.util.emoji.EmojiSpanUtil;
import com.obdario.express.asynctask.ExpressListTask;
import com.obdario.express.data.bean.ExpressBean;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;

/**
 * The signed-in user's own expressions, loaded once after sign-in, and text shown with its emoji
 * tags drawn as pictures.
 */
public final class ExpressManager {

    private static final ExpressManager INSTANCE = new ExpressManager();
    /** How many of the user's expressions are loaded. */
    private static final String PAGE_SIZE = "100";

    private volatile ExpressBean expressions;

    private ExpressManager() {
    }

    public static ExpressManager getInstance() {
        return INSTANCE;
    }

    /** Loads the user's expressions in the background; a failed load keeps the last ones. */
    public void load() {
        new ExpressListTask("0", PAGE_SIZE, new AsyncCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (result instanceof ExpressBean && ((ExpressBean) result).getErrno() == 0) {
                    expressions = (ExpressBean) result;
                }
            }
        }).execute();
    }

    /**
     * Shows content in textView with its emoji tags as pictures; tag (e.g. the comment's id) is
     * kept on the view, so a recycled row can tell which content it shows.
     */
    public void showText(String tag, TextView textView, String content) {
        if (textView == null) {
            return;
        }
        textView.setTag(tag);
        textView.setText(EmojiSpanUtil.parseEmojiTags(textView.getContext(), content == null ? "" : content));
    }
}
