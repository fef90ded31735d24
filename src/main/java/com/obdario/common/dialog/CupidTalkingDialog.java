/*
 * Shows a cupid popup built from a CupidPopupInfo: title, subtitle, button text, a top picture and
 * a bouncing gift icon. setPopupInfo has to be called before the dialog is first shown, because
 * the views are bound and filled only in onCreate. The ok button starts OpenCupidAsyncTask with an
 * empty type and dismisses. The close button opens a CommonDialog, where ok submits an empty type
 * and cancel submits type "1". Back does nothing and a touch outside does not close the popup, so
 * the buttons are the way out.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonBaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.iliaohl.R;
import com.obdario.common.entity.CupidPopupInfo;
import com.obdario.common.util.DensityUtil;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.utils.AnimationUtil;
import com.obdario.more.asynctask.OpenCupidAsyncTask;

/**
 * 大概意思是丘比特对话窗
 */
public class CupidTalkingDialog extends CommonBaseDialog implements View.OnClickListener {

    private Context context;
    private CupidPopupInfo popupInfo;
    View contentView;
    private TextView openText;
    private ConstraintLayout cupidLayout;
    private TextView descText;
    private ImageView topIcon;
    private TextView okText;
    private View okButton;
    private TextView closeButton;
    private ImageView giftIcon;

    public CupidTalkingDialog(Context context) {

        super(context, R.style.commonMyDialog2);
        this.context = context;

        if(getWindow() != null){
            // The window background is made transparent so that only the layout's own shape shows
            // around the content.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        this.setCanceledOnTouchOutside(false);

        // The layout is inflated here but bound to the fields only in onCreate, so field views
        // stay null until the dialog is first created.
        contentView = LayoutInflater.from(context).inflate( R.layout.cupid_talking_dialog, null);
    }

    @Override
    public void dismiss() {
        // The gift icon is tagged -1, against the 0 set when its animation starts, and its
        // animation is stopped. The icon is null if the dialog was never created.
        if(giftIcon != null){
            giftIcon.setTag(-1);
            giftIcon.clearAnimation();
        }
        super.dismiss();
    }

    int getContentWidth(){
        // Screen width minus 30dp on each side. At 1080px and density 3 that is 1080 - 180 =
        // 900px.
        return getScreenWidth()-dpToPx(60);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.ll_ok :
                // The empty type is the accept path, the same one the confirm dialog's ok takes.
                // OpenCupidCallback shows any content the task returns.
                new OpenCupidAsyncTask(new OpenCupidCallback(CupidTalkingDialog.this), "").executeTask(new String[0]);
                this.dismiss();
                break;
            case R.id.tv_close :
                // Without a context or popup info the close button does nothing.
                if(context != null && popupInfo != null) {
                    CommonDialog dialog = new CommonDialog(context);
                    dialog.setTitle("温馨提示");
                    // The confirmation text is the popup's notice message, or empty when the
                    // server sent none.
                    dialog.setMessage(StringUtils.nullToEmpty(popupInfo.getNotice_msg()));
                    dialog.setCancelable(true);
                    dialog.setButtonText("接收缘分", "拒绝脱单", null);
                    dialog.setDialogListener(DialogEnum.DialogType.ok_cancel, new CommonDialog.ConfirmDialogListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick dialogPick, CommonDialog pDialog, Object data, Object extra) {
                            // Ok submits an empty type, as the main button does. Cancel submits
                            // type "1". Both paths end by dismissing this popup through
                            // submitCupid.
                            if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                submitCupid("");
                            } else if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                                submitCupid("1");
                                dismiss();
                            }
                        }
                    });
                    dialog.show();
                }

                break;
        }
    }

    /**
     * 创建
     *
     * @param savedInstanceState 上一次保存
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content width is fixed at creation as screen width minus 60dp, and the height wraps
        // the layout.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        cupidLayout = contentView.findViewById(R.id.cl_cupid_talk);
        okButton = contentView.findViewById(R.id.ll_ok);
        okButton.setOnClickListener(this);
        closeButton = contentView.findViewById(R.id.tv_close);
        closeButton.setOnClickListener(this);
        topIcon = contentView.findViewById(R.id.iv_top_icon);
        openText = contentView.findViewById(R.id.tv_cupid_open);
        descText = contentView.findViewById(R.id.tv_cupid_desc);
        okText   = contentView.findViewById(R.id.tv_ok);
        giftIcon = contentView.findViewById(R.id.iv_send_gift);
        // Without popup info the layout's default texts and picture stay.
        if(popupInfo != null ){
            okText.setText(StringUtils.nullToEmpty(popupInfo.getButton_text()));
            descText.setText(StringUtils.nullToEmpty(popupInfo.getSub_title()));
            openText.setText(StringUtils.nullToEmpty(popupInfo.getTitle()));
            if(context != null) {
                ImageLoader2.getInstance().loadImage(context, StringUtils.nullToEmpty(popupInfo.getPic()), topIcon, ImageLoader2.DEFAULT_OPTIONS);
            }
            // Refuse position "1" moves the close button above ok: close sits 25dp under the
            // description, ok sits 17dp under close, and the layout gets 26dp of bottom padding.
            if("1".equals(popupInfo.getRefuse_button_position())){
                cupidLayout.setPadding(0, 0, 0, DensityUtil.dip2px(ApplicationBase.instance, 26f));
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)okButton.getLayoutParams();
                layoutParams.topToBottom = R.id.tv_close;
                layoutParams.topMargin = DensityUtil.dip2px(ApplicationBase.instance, 17f);
                okButton.setLayoutParams(layoutParams);
                ConstraintLayout.LayoutParams closeButtonParams = (ConstraintLayout.LayoutParams)closeButton.getLayoutParams();
                closeButtonParams.topToBottom = R.id.tv_cupid_desc;
                closeButtonParams.topMargin = DensityUtil.dip2px(ApplicationBase.instance, 25f);
                closeButton.setLayoutParams(closeButtonParams);
            }
        }
        //启动动画
        giftIcon.setTag(0);
        // The gift icon scales from 1 up to 1.3 and back to 1 with a bounce.
        AnimationUtil.startScaleAnimation(giftIcon, 1000L, 600, false, new BounceInterpolator(), 1f, 1.3f, 1f);
    }

    // 屏蔽返回键
    @Override public void onBackPressed() {
        // Back is ignored so that the user must choose one of the buttons.
        return;
    }

    public void setPopupInfo(CupidPopupInfo popupInfo) {
        this.popupInfo = popupInfo;
    }

    /**
     * The task runs in the background and the popup closes at once, without waiting for its
     * result.
     */
    private void submitCupid(String type){
        new OpenCupidAsyncTask(new OpenCupidCallback(CupidTalkingDialog.this), type).executeTask(new String[0]);
        this.dismiss();
    }
}
