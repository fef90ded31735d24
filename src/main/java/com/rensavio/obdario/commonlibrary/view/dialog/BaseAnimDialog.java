package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * A {@link BaseDialog} whose subclasses build their view (contentView) in init(Context) and show
 * and dismiss it with an animation.
 */
public class BaseAnimDialog extends BaseDialog {

    /** Hears the dialog's buttons: the button's tag and a value. */
    public interface OnButtonClickListener {
        void onClick(int tag, int value);
    }

    protected View contentView;
    protected Window window;
    protected int screenWidth;
    protected OnButtonClickListener listener;

    public BaseAnimDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        window = m_window;
        screenWidth = getScreenWidth();
        init(context);
        if (contentView != null) {
            setContentView(contentView);
        }
    }

    /** Builds the dialog's view; subclasses override it (calling super). */
    protected void init(Context context) {
    }

    /** A button's click reaches the callback as a confirm with the button's tag and value. */
    public void setCallback(final com.rensavio.obdario.commonlibrary.view.dialog.DialogCallback.ActionListener callback) {
        listener = new OnButtonClickListener() {
            @Override
            public void onClick(int tag, int value) {
                callback.onConfirm(tag, value);
            }
        };
    }
}
