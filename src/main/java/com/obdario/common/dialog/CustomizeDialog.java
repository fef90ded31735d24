/*
 * Base for dialogs with a title row, an optional icon, a content container and a bottom bar;
 * content views go into the container rather than replacing the whole window. Every cancel goes
 * through cancelWithReset, which can make the dialog cancelable again, clear the title and hide
 * the icon before closing. A cancel listener set by the user is reached through one internal
 * listener that is installed only once. Each dismissal releases the emoji face panel if one
 * exists. Most setters check their target views and do nothing when they are absent.
 */
package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.utils.log.LogUtils;
import com.iliaohl.R;
import com.obdario.chat.view.face.EmojiHelper;
import com.obdario.common.util.ResourceUtil;

/**
 * ---------------------------------------------------------
 * 对话框中有内容，可以有一个图标
 * ---------------------------------------------------------
 */
@SuppressLint("NewApi")
public class CustomizeDialog extends BaseDialog implements DialogInterface.OnDismissListener {

    public interface CustomizeDialogListener {
    }

    private EmojiHelper facePanel;

    // --------------------------- member variable

    private RelativeLayout rootLayout = null;

    private ImageView iconView = null;
    private TextView titleText = null;
    private LinearLayout contentContainer = null;
    private LinearLayout bottomBar = null;
    private LinearLayout leftLayout = null, middleLayout = null, rightLayout = null;
    CustomizeDialogListener callback;

    private boolean bottomBarEnabled, cancelCallbackEnabled;

    private OnCancelListener userCancelListener = null, internalCancelListener = null;

    //-------------------------------------------------------
    // 初始化, constructor

    protected CustomizeDialog() {
        // Only subclasses and classes in this package can create it. BaseDialog receives a null
        // Context and theme 0.
        super(null, 0);
    }

    //-------------------------------------------------------
    // member

    @Override public void cancel() {
        // Every cancel, including one from the back key, resets the dialog first.
        cancelWithReset(true);
    }

    /**
     * 数据恢复
     */
    public void resetDialog() {
        boolean old = cancelCallbackEnabled;

        // The dialog goes back to a cancelable state with an empty title and no icon, so a reused
        // instance starts clean.
        setCancelable(true);
        setTitle(null);
        setIcon(CustomzieHelp.DialogsIco.None);
    }

    int getContentWidth() {
        // Screen width minus 60dp, the same rule as the other dialogs; for example 1080 - 180 =
        // 900px at density 3.
        return getScreenWidth() - dpToPx(60);
    }

    public void releaseFacePanel() {
        // Does nothing when no face panel has been created.
        if (facePanel != null) {
            facePanel.hidePanel();
            facePanel.release();
        }
    }

    void installCancelListener() {
        // The internal listener is created and registered once. Later setOnCancelListener calls
        // only replace userCancelListener, which is read when a cancel happens.
        if (internalCancelListener == null) {
            internalCancelListener = new OnCancelListener() {
                @Override public void onCancel(DialogInterface dialog) {
                    if (cancelCallbackEnabled && callback != null) {
                        // 取消时不回调
                    }
                    // The user listener that is current when the cancel happens gets the call,
                    // even if it was set after the internal listener was installed.
                    if (userCancelListener != null) userCancelListener.onCancel(dialog);
                }
            };
            super.setOnCancelListener(internalCancelListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Goes straight to Dialog through super, skipping this class's override, which would place
        // the view inside the content container.
        super.setContentView(rootLayout, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each dismissal then releases the face panel.
        setOnDismissListener(this);

    }

    @Override public void onDismiss(DialogInterface dialog) {
        LogUtils.debug("CustomizeDialogs", "onDismiss");
        releaseFacePanel();
    }

    @Override public void setContentView(View contentView) {
        // A content view given without layout parameters is sized to the content width.
        setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置内容
     *
     * @param contentView 内容视图
     * @param layoutParam 布局
     */
    @Override public void setContentView(View contentView, ViewGroup.LayoutParams layoutParam) {

        // With no container the view is ignored. Any child already there is removed first, so the
        // container holds at most one view, and passing null just empties it.
        if (contentContainer == null) {
            return;
        }
        if (contentContainer.getChildCount() > 0) {
            contentContainer.removeAllViews();
        }
        if (contentView == null) {
            return;
        }
        if (layoutParam == null) {
            contentContainer.addView(contentView);
        } else {
            contentContainer.addView(contentView, layoutParam);
        }
    }

    /**
     * 返回监听设置
     *
     * @param listener 返回监听
     */
    @Override public void setOnCancelListener(OnCancelListener listener) {
        // The listener is only stored, and the internal listener forwards cancels to it.
        userCancelListener = listener;
        installCancelListener();
    }

    /**
     * 设置标题
     *
     * @param title 标题内容
     */
    @Override public void setTitle(CharSequence title) {
        if (rootLayout != null) {
            // A null title shows as empty text.
            if (title != null) {
                titleText.setText(title.toString());
            } else {
                titleText.setText("");
            }
        }
    }

    @Override public void show() {
        // The icon is hidden on every show, whatever setIcon or setIconResource set before.
        setIconVisible(false);
        if (bottomBarEnabled) {
            if (leftLayout != null && middleLayout != null && rightLayout != null && bottomBar != null) {
                // The bar is shown when any of the three slots is visible. Otherwise it becomes
                // INVISIBLE, which keeps its space.
                if (leftLayout.getVisibility() == View.VISIBLE || middleLayout.getVisibility() == View.VISIBLE || rightLayout.getVisibility() == View.VISIBLE) {
                    bottomBar.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.INVISIBLE);
                }
            } else {
                bottomBar.setVisibility(View.INVISIBLE);
            }
        }
        try {
            // Errors from Dialog.show are printed and kept from reaching the caller.
            super.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 带复位消失
     *
     * @param reset 是否复位
     */
    public void cancelWithReset(boolean reset) {
        // With reset false the dialog closes but keeps its title, icon and cancelable state.
        if (reset) resetDialog();
        super.cancel();
    }
 
    /**
     * 设置显示的图标
     *
     * @param resource 资源id
     */
    public void setIconResource(int resource) {
        if (iconView != null) {
            // Resource 0 hides the icon instead of setting an image.
            if (resource != 0) {
                iconView.setImageResource(resource);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置显示图标
     *
     * @param ico 类型
     */
    public void setIcon(CustomzieHelp.DialogsIco ico) {
        if (iconView != null) {
            int ordinal = ico.ordinal();
            // Ordinals 0, 1, 2 and 4 all show the same drawable. Any other value clears the image
            // and hides the view.
            if (ordinal == 0 || ordinal == 1 || ordinal == 2 || ordinal == 4) {
                setIconResource(R.drawable.icon);
            } else {
                iconView.setImageBitmap(null);
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置标题
     *
     * @param titleId 标题id
     */
    @Override public void setTitle(int titleId) {

        if (rootLayout != null) {
            titleText.setText(ResourceUtil.getResourceString(titleId));
        }
    }

    public void setIconVisible(boolean visible) {

        iconVisible = visible;
        // When visible, the title is placed to the right of the icon view. When hidden, anchor 0
        // drops that placement so the title moves into the icon's space.
        if (iconVisible) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.control_customize_dialog_imgage);
            iconView.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            lp.addRule(RelativeLayout.RIGHT_OF, 0);
            iconView.setVisibility(View.GONE);
        }
    }
}
