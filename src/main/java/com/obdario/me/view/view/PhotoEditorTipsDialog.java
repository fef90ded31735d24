/*
 * Presents a centered tips dialog with a photo, HTML tip text, a close button and an OK button,
 * and each button logs an analytics event. init builds the content and the click handlers.
 * setImage and setTips fill the content afterwards. show and dismiss are routed through the base
 * class's animated versions with the argument 2.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseAnimDialog;
import com.iliaohl.R;
import com.obdario.control.tools.Analytics;

public class PhotoEditorTipsDialog
        extends BaseAnimDialog {
    private ImageView photoView;
    private TextView tipsText;

    public PhotoEditorTipsDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // Every dismiss, including the one from the close button, goes through dismissWithAnim on
        // contentView.
        dismissWithAnim(2, contentView);
    }

    @Override
    public void show() {
        showWithAnim(2, contentView);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        backgroundColorRes = R.color.translucent_background;
        // The width is the screen width minus a dimension resource. For example, a 1080 px screen
        // and a 120 px dimen give 960 px.
        this.window.getAttributes().gravity = Gravity.CENTER;
        setDialogWidth((int) (screenWidth - context.getResources().getDimension(R.dimen.me_photo_tips_dialog_width)));
        setCanceledOnTouchOutside(false);
        contentView = View.inflate(context, R.layout.me_dialog_photo_editor_tips, null);
        photoView = (ImageView) contentView.findViewById(R.id.imageView);
        tipsText = (TextView) contentView.findViewById(R.id.textViewTips);
        contentView.findViewById(R.id.imageViewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent("head_portrait_close");
                dismiss();
            }
        });
        // OK does not dismiss the dialog. It only forwards onClick(0, 0) to the base class
        // listener when one is set.
        contentView.findViewById(R.id.textViewOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent("head_portrait");
                if(listener!= null) {
                    listener.onClick(0, 0);
                }
            }
        });
    }

    public void setImage(String imageUrl) {
        ImageLoader2.getInstance().displayImage(mContext, imageUrl, photoView, ImageLoader2.DEFAULT_OPTIONS);
    }

    public void setTips(String tips) {
        // Null or empty tips leave the previous text in place. Otherwise the string is parsed as
        // HTML, so any markup it carries is rendered rather than shown literally.
        if (AppHelper.isNotEmpty(tips)) {
            LogUtils.info("MePhotoEditorDialog", "TIPS:" + tips);
            tipsText.setText(Html.fromHtml(tips));
        }
    }

}
