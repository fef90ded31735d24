/*
 * Shows a fixed-size result dialog with a title, a description and a share button whose text, icon
 * and background come from a SaveSuccessData. bind fills the views and then shows the dialog. The
 * close icon and the share area both dismiss it and notify the optional listener, but in opposite
 * order.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.common.util.DensityUtil;

public class SaveSuccessDialog extends Dialog implements View.OnClickListener {

    private Window window;
    private TextView titleView;
    private TextView descView;
    private TextView shareTextView;
    private LinearLayout shareLayout;
    private ImageView shareIcon;
    private ImageView closeView;
    /**
     * Public as well as settable through setListener; when it is null, clicks only dismiss the
     * dialog.
     */
    public SaveSuccessListener listener;

    public SaveSuccessDialog(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.save_succ_dialog_layout, null);
        initView(layout);
        setCancelable(true);
        this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        // A fixed 300 by 330 dp window, converted to pixels for the device density, instead of
        // wrap-content.
        window.setLayout(DensityUtil.dpToPx(context, 300), DensityUtil.dpToPx(context, 330));
    }


    private void initView(View view) {
        titleView = view.findViewById(R.id.tv_save_title);
        descView = view.findViewById(R.id.tv_save_desc);
        shareTextView = view.findViewById(R.id.tv_share);
        shareLayout = view.findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(this);
        shareIcon = view.findViewById(R.id.iv_share);
        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
    }

    /**
     * A null data object skips all view updates, but the dialog still shows with whatever the
     * views held before. Null or empty strings become empty text. The two resource ids are applied
     * as given, so unset ones pass 0.
     */
    public void bind(SaveSuccessData data) {
        if(data != null) {
            titleView.setText(TextUtils.isEmpty(data.getTitle())?"":data.getTitle());
            descView.setText(TextUtils.isEmpty(data.getDesc())?"":data.getDesc());
            shareTextView.setText(!TextUtils.isEmpty(data.getShareText())?data.getShareText():"");
            shareIcon.setImageResource(data.getImageRes());
            shareLayout.setBackgroundResource(data.getBackgroundRes());
        }

        show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Dismisses first, then calls cancel. The listener's cancel runs only from this
                // icon, not when the back key cancels the dialog.
                dismiss();
                if(null != listener){
                    listener.cancel();
                }
                break;
            case R.id.ll_share:
                // onShare runs while the dialog is still showing; it is dismissed afterwards.
                if(null != listener){
                    listener.onShare();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setListener(SaveSuccessListener listener) {
        this.listener = listener;
    }

    public interface SaveSuccessListener{

        void onShare();
        void cancel();

    }

    /**
     * Plain holder for bind. Every field is optional, and bind treats null strings as empty.
     */
    public static class SaveSuccessData {
        private String title;
        private String desc;
        private String shareText;
        private int imageRes;
        private int backgroundRes;

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShareText() {
            return shareText;
        }

        public String getTitle() {
            return title;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public void setShareText(String shareText) {
            this.shareText = shareText;
        }

        public int getImageRes() {
            return imageRes;
        }

        public void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public void setImageRes(int imageRes) {
            this.imageRes = imageRes;
        }
    }
}
