/*
 * Shows a user's honor card, with the avatar plus level, value and title rows, styled by an honor
 * type string. The constructor stores the type and user info and inflates the layout. onCreate
 * attaches the layout, looks up every child view and loads the avatar. It then fills and colors
 * the rows from the honor record on the UserInfo that matches the type. Only the types "charm" and
 * "tuhao" change the rows. Any other type leaves the layout's own defaults and only wires the
 * close button.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.iliaohl.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HonorDialog
        extends BaseDialog {

    private String honorType;
    private UserInfo userInfo;
    private View contentView;

    /**
     * userInfo must be non-null because onCreate reads its avatar and honor fields directly.
     * honorType is switched on by value, so a null type throws a NullPointerException when the
     * dialog is created.
     */
    public HonorDialog(@NonNull Context context, String honorType, @NonNull UserInfo userInfo) {
        super(context, R.style.commonMyDialog2);
        if (m_window!=null) {
            m_window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent; its size comes from the layout params passed in onCreate.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_honor,null);
        this.honorType = honorType;
        this.userInfo = userInfo;
    }

    private View topView;
    private ImageView divider;
    private ImageView closeButton;
    private ImageView topAvatarBg;
    private ImageView topAvatar;
    private ImageView valueIcon;
    private ImageView nameIcon;
    private TextView levelTips;
    private TextView levelData;
    private TextView valueTips;
    private TextView valueData;
    private TextView nameTips;
    private TextView nameData;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The height wraps the content; the width comes from the base dialog.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        topView = contentView.findViewById(R.id.view_top);
        divider = (ImageView) contentView.findViewById(R.id.iv_div);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        topAvatarBg = (ImageView) contentView.findViewById(R.id.iv_top_avatar_bg);
        topAvatar= (ImageView) contentView.findViewById(R.id.iv_top_avatar);
        valueIcon = (ImageView) contentView.findViewById(R.id.iv_value_icon);
        nameIcon = (ImageView) contentView.findViewById(R.id.iv_name_icon);
        levelTips = (TextView) contentView.findViewById(R.id.tv_level_tips);
        levelData = (TextView) contentView.findViewById(R.id.tv_level_data);
        valueTips = (TextView) contentView.findViewById(R.id.tv_value_tips);
        valueData = (TextView) contentView.findViewById(R.id.tv_value_data);
        nameTips = (TextView) contentView.findViewById(R.id.tv_name_tips);
        nameData = (TextView) contentView.findViewById(R.id.tv_name_data);
        // The avatar URL, with null turned into an empty string, is passed to this check. When the
        // check passes, the Universal Image Loader singleton shows the image. Otherwise
        // ImageLoader2 shows it, using the base dialog's mContext and its default options.
        if (bykvm_19do.bykvm_19do.bykvm_19do.bykvm_19do.bykvm_byte12b.d_2.m(AppHelper.nullToEmpty(userInfo.getAvatar()))) {
            ImageLoader.getInstance().displayImage(userInfo.getAvatar(), topAvatar);
        } else {
            ImageLoader2.getInstance().displayImage(mContext, userInfo.getAvatar(), topAvatar, ImageLoader2.DEFAULT_OPTIONS);
        }
        // Each known type sets the top background, medal image, label texts, icons, divider color
        // and value colors. It also puts the same shadow on the level label and the level data.
        switch (honorType){
            // Labels read 魅力等级, 魅力值 and 魅力称号 (charm level, charm value, charm title).
            case "charm":
                topView.setBackgroundResource(R.drawable.bg_dialog_level_charm_top);
                topAvatarBg.setImageResource(R.drawable.img_meili_xunzhang);
                levelTips.setText("魅力等级");
                valueIcon.setImageResource(R.drawable.icon_meili_mlz);
                nameIcon.setImageResource(R.drawable.icon_meili_mlch);
                valueTips.setText("魅力值");
                nameTips.setText("魅力称号");
                divider.setBackgroundColor(0xFFF2E6FF);
                valueData.setTextColor(0xFFAB5EFB);
                nameData.setTextColor(0xFFAB5EFB);
                // When the honor record is missing, the three data fields keep their layout text,
                // while labels, icons and colors are still applied. The value is passed through
                // CommonUtils.truncateText with 14 before display.
                if (userInfo.getCharm_honor()!=null) {
                    valueData.setText(CommonUtils.truncateText(userInfo.getCharm_honor().getValue(), 14));
                    nameData.setText(userInfo.getCharm_honor().getName());
                    levelData.setText(userInfo.getCharm_honor().getLevel_text());
                }
                // setShadowLayer takes radius 12, dx 6 and dy 6, which gives a blurred shadow
                // offset down and to the right in the branch's color.
                levelTips.setShadowLayer(12f, 6f, 6f, 0xFF7128BD);
                levelData.setShadowLayer(12f, 6f, 6f, 0xFF7128BD);
                break;
            case "tuhao":
                topView.setBackgroundResource(R.drawable.bg_dialog_level_tuhao_top);
                topAvatarBg.setImageResource(R.drawable.img_tuhao_xunzhang);
                levelTips.setText("土豪等级");
                valueIcon.setImageResource(R.drawable.icon_tuhao_thz);
                nameIcon.setImageResource(R.drawable.icon_tuhao_thch);
                valueTips.setText("土豪值");
                nameTips.setText("土豪称号");
                divider.setBackgroundColor(0xFFFEE7B8);
                valueData.setTextColor(0xFFFFAB00);
                nameData.setTextColor(0xFFFFAB00);
                // Mirrors the charm branch but reads getTuhao_honor(), so only the record matching
                // the type is ever shown.
                if (userInfo.getTuhao_honor()!=null) {
                    valueData.setText(CommonUtils.truncateText(userInfo.getTuhao_honor().getValue(), 14));
                    nameData.setText(userInfo.getTuhao_honor().getName());
                    levelData.setText(userInfo.getTuhao_honor().getLevel_text());
                }
                levelTips.setShadowLayer(12f, 6f, 6f, 0xFFFC7330);
                levelData.setShadowLayer(12f, 6f, 6f, 0xFFFC7330);
                break;
            default:break;

        }
        // Set last, after every lookup; tapping the close icon dismisses through
        // DismissClickListener.
        closeButton.setOnClickListener(new DismissClickListener(this));
    }
}
