/*
 * Base dialog that keeps its Context and Window and carries two untyped payloads, data and extra,
 * set through setters that return the dialog for chaining. It also gives subclasses size helpers.
 * The screen width is read once from the application's default display and cached per instance,
 * while dpToPx reads the display density again on each call. Clicks arrive at an empty onClick
 * that subclasses override.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obdario.control.init.ApplicationBase;

public class BaseDialog extends Dialog implements View.OnClickListener {

    protected Context context = null;
    protected Window window = null;
    protected Object extra;
    protected Object data = null;

    public boolean iconVisible = true;

    public BaseDialog(Context c, int theme) {
        super(c, theme);
        // The context may be null here, as with CustomizeDialog's constructor, so subclasses check
        // it before inflating views.
        context = c;
        window = this.getWindow();
    }

    public BaseDialog setData(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Zero means the width has not been measured yet, and each dialog instance measures it at most
     * once.
     */
    int cachedWidth = 0;

    /** The width the dialog takes; subclasses narrow it (the screen width less margins). */
    protected int getDialogWidth() {
        return getScreenWidth();
    }

    public int getScreenWidth() {
        if (cachedWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            // The display is read through the application instance, not the context field, so a
            // null context does not matter here.
            WindowManager windowManager2 = (WindowManager) ApplicationBase.instance.getSystemService(Context.WINDOW_SERVICE);
            windowManager2.getDefaultDisplay().getMetrics(dm);
            cachedWidth = dm.widthPixels;
        }

        return cachedWidth;
    }

    /**
     * 设置附加对象
     *
     * @param o 附加参数
     * @return 对象
     */
    public BaseDialog setExtra(Object o) {
        extra = o;
        return this;
    }

    public int dpToPx(int dp) {
        DisplayMetrics dm          = new DisplayMetrics();
        WindowManager  windowManager = (WindowManager) ApplicationBase.instance.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        float          density       = dm.density;

        // Example: 25dp at density 1.5 gives (int)(37.5 + 0.2) = 37. At density 1 the value comes
        // back unchanged. The 0.2 pushes products just below a whole number over it before
        // truncation.
        if (density != 1) return (int) (dp * density + 0.2f);
        else return dp;
    }

    /** Clicks of the views a dialog listens to; dialogs override it for their buttons. */
    @Override
    public void onClick(View v) {
    }
}
