/*
 * Shows a popup holding a big-emoticon grid, anchored to the bottom of the screen. The constructor
 * builds the whole popup once. Face taps in the grid go to an optional ExpressionSelectListener,
 * and the close button dismisses the popup. Callers create it, may set the selection and dismiss
 * listeners, and then call show with any view in the target window.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.iliaohl.R;
import com.obdario.chat.view.viewflow.MyViewFlowsType;

/**
 * 自定义popup：用来显示大表情
 */
public class BigExpressPopup implements View.OnClickListener, FaceListControl.OnFaceClickListener {

    /**
     * popup
     */
    private PopupWindow popupWindow;

    /**
     * 表情选择监听器
     */
    private ExpressionSelectListener listener;

    /**
     * The view is inflated with a null parent, so its size comes from the PopupWindow below: full
     * width and content height.
     */
    public BigExpressPopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.big_express_view, null);
        ImageView closeBtn = view.findViewById(R.id.closeButton);
        closeBtn.setOnClickListener(this);

        ChatingDownViewControl express = view.findViewById(R.id.expressView);
        // BigFace2 selects the big-emoticon view flow, and tapped faces come back through
        // onFaceClick.
        express.setViewFlowType(MyViewFlowsType.BigFace2);
        express.setOnFaceClickListener(this);

        // 初始化PopupWindow
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.BigExpressPopupWindow);
        // 设置背景色
        popupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    @Override
    public void onFaceClick(MyViewFlowsType chatingUpViewtypeStyle, Object pic) {
        if (listener != null) {
            listener.onExpressionSelect((ExpressionImageInfo) pic);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Anchors to the bottom of the window that holds view, with no x or y offset.
     */
    public void show(View view) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setListener(ExpressionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The dismiss listener is passed straight to the PopupWindow, so it also fires when the close
     * button dismisses the popup.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        popupWindow.setOnDismissListener(dismissListener);
    }

    public interface ExpressionSelectListener {
        /**
         * 表情被选中时的回调
         *
         * @param imageInfo
         */
        void onExpressionSelect(ExpressionImageInfo imageInfo);
    }


}
