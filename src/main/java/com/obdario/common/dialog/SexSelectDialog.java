/*
 * Lets the user pick a gender from two images, highlights the chosen one and reports it as a
 * UserInfo gender value. Views are inflated in the constructor but found and wired in onCreate,
 * which also preselects man. Tapping either image reports that choice and dismisses at once. The
 * ensure button reports the current choice, and the close icon dismisses without any callback.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.dialog.BaseDialog;
import com.iliaohl.R;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import app.helper.CommonHelper;

public class SexSelectDialog extends BaseDialog {

    private View               contentView;
    /**
     * Current choice. It starts as man and changes only through the two image taps.
     */
    private String             gender = UserInfo.MAN;
    private ItemClickListener  listener;
    private ImageView          closeView;
    private CircleImageView    manView;
    private CircleImageView    womanView;
    private TextView           manLabel;
    private TextView           womanLabel;
    private TextView           ensureView;

    public SexSelectDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
        contentView = LayoutInflater.from(context).inflate(R.layout.sex_select_dialog, null);
    }

    /**
     * Swaps both images and both label colours so exactly one choice looks active; the woman
     * branch of onClick does the same in reverse.
     */
    private void selectMan() {
        gender = UserInfo.MAN;
        manView.setImageResource(R.drawable.register_gender_man_h);
        CommonHelper.setTextColorFromBase(ApplicationBase.instance, R.color.common_c_2f4bf3, manLabel);
        womanView.setImageResource(R.drawable.register_gender_woman_n);
        CommonHelper.setTextColorFromBase(ApplicationBase.instance, R.color.common_c_999999, womanLabel);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Content width is the screen width less 60 dp of margin; if dpToPx(60) gives 180 on a 1080-px
     * screen, the dialog is 900 px wide.
     */
    int computeWidth() {
        return getScreenWidth() - dpToPx(60);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_view_man:
                selectMan();
                if (null != listener) {
                    listener.OnItemClick(v, gender);
                }
                dismiss();
                break;
            case R.id.image_view_woman:
                gender = UserInfo.WOMAN;
                manView.setImageResource(R.drawable.register_gender_man_n);
                CommonHelper.setTextColorFromBase(ApplicationBase.instance, R.color.common_c_999999, manLabel);
                womanView.setImageResource(R.drawable.register_gender_woman_h);
                CommonHelper.setTextColorFromBase(ApplicationBase.instance, R.color.common_c_aa6dff, womanLabel);
                if (null != listener) {
                    listener.OnItemClick(v, gender);
                }
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_ensure:
                // Reports the gender field as last set on this instance, which is man unless a
                // woman tap changed it.
                if (null != listener) {
                    listener.OnItemClick(v, gender);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(computeWidth(), ViewGroup.LayoutParams
                .WRAP_CONTENT));
        closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        manView = contentView.findViewById(R.id.image_view_man);
        manView.setOnClickListener(this);
        womanView = contentView.findViewById(R.id.image_view_woman);
        womanView.setOnClickListener(this);
        manLabel = contentView.findViewById(R.id.tv_man);
        womanLabel = contentView.findViewById(R.id.tv_woman);
        ensureView = contentView.findViewById(R.id.tv_ensure);
        ensureView.setOnClickListener(this);
        // Preselects man so the visuals match the field's default before any tap.
        selectMan();
    }

    /**
     * 回调接口
     */
    public interface ItemClickListener<T> {
        void OnItemClick(View v, T t);
    }
}
