/*
 * Shows an exit prompt built from one quit-popup entry, with a description, ok and cancel labels,
 * and a top image. The constructor inflates the layout. setPopup and setItemClickListener must be
 * called before the dialog is first shown, because onCreate reads popup once. For the two known
 * popup types, onCreate logs an analytics event, fills the button labels with fallbacks and calls
 * loadGuideImage. loadGuideImage shows a locally recorded image file, or else the bundled
 * drawable, then downloads the remote image and records its path for later showings. Clicks on
 * either button go through onClick to the listener together with popup.
 */
package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.helper.CommonHelper;

import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.obdario.common.dialog.BaseDialog;
import com.iliaohl.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.Analytics;
import com.obdario.storage.cache.CacheHelper;

import java.io.File;

@SuppressLint("NewApi")
public class ExitGuideDialog extends BaseDialog {
    /**
     * Inflated in the constructor so onCreate only has to attach it and look up its views.
     */
    private View contentView;
    private TextView cancelButton;
    private TextView okButton;
    private ImageView topImage;
    private TextView descText;

    /**
     * A null popup leaves the texts and image as the layout defines them, though both buttons are
     * still wired to onClick.
     */
    private AfterBean.QuitPopup popup;

    /**
     * Both buttons report through this one listener, so it must tell them apart by the view it is
     * given.
     */
    private ItemBinder.ItemClickListener itemClickListener;

    public ExitGuideDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        // Kept for loadGuideImage, which passes it to loadFile when a recorded image file exists.
        this.context = context;
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.exit_guide_dialog, null);

    }


    public void setPopup(AfterBean.QuitPopup popup) {
        this.popup = popup;
    }

    public void setItemClickListener(ItemBinder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Leaves 60 dp of margin in total; for example, a 1080 px screen where 60 dp is 180 px gives a
     * 900 px wide dialog.
     */
    int dialogWidth() {
        return getScreenWidth() - dpToPx(60);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click before the listener sees it.
        super.onClick(v);
        if (null != itemClickListener) {
            itemClickListener.OnItemClick(v, popup);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width comes from dialogWidth and the height wraps the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(dialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        topImage = contentView.findViewById(R.id.iv_top);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        okButton = contentView.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);

        descText = contentView.findViewById(R.id.tv_desc);
        if (null != popup) {
            descText.setText(StringUtils.nullToEmpty(popup.getDesc()));

            // Null becomes empty because a switch on a null String throws NullPointerException.
            String type = StringUtils.nullToEmpty(popup.getType());
            String defaultOKText = "去速配";
            String defaultCancelText = "忍痛离开";
            // Any other type, including an empty one, logs no event and keeps the layout's own
            // labels and image.
            switch (type) {
                case "match_video":
                    Analytics.onEvent("Exit_video");
                    // The right button is ok and the left is cancel; for example, a null or empty
                    // right_button gives the fixed default ok label, and any other value is shown
                    // as sent.
                    okButton.setText(AppHelper.nullToEmpty(AppHelper.isNullOrEmptyString(popup.getRight_button()) ? defaultOKText : popup.getRight_button()));
                    cancelButton.setText(AppHelper.nullToEmpty(AppHelper.isNullOrEmptyString(popup.getLeft_button()) ? defaultCancelText : popup.getLeft_button()));
                    loadGuideImage(popup.getType(), R.drawable.popup_guide_video);
                    break;
                case "match_voice":
                    Analytics.onEvent("Exit_voice");
                    okButton.setText(AppHelper.nullToEmpty(AppHelper.isNullOrEmptyString(popup.getRight_button()) ? defaultOKText : popup.getRight_button()));
                    cancelButton.setText(AppHelper.nullToEmpty(AppHelper.isNullOrEmptyString(popup.getLeft_button()) ? defaultCancelText : popup.getLeft_button()));
                    loadGuideImage(popup.getType(), R.drawable.popup_guide_voice);
                    break;
            }

        }
    }


    /**
     * The key joins a fixed prefix with the type, so each popup type records its own image path.
     */
    private void loadGuideImage(String type, int guideImgRes) {
        String key = CommonHelper.concatPair("common_key_local_imgurl_path_", type);
        String localPath = ConfigManager.getInstance().getString(key, "");
        // With no recorded path, the bundled drawable is shown now and the download only updates
        // the record for the next showing.
        if (AppHelper.isNullOrEmptyString(localPath)) {
            topImage.setImageResource(guideImgRes);
            //下载保存最新图片
            if (!AppHelper.isNullOrEmptyString(popup.getImg_url())) {
                ImageLoader2.getInstance().loadImage(popup.getImg_url(), new ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, @NonNull Object result, View view) {
                        // The loader's result is taken to be the downloaded file.
                        File file = (File) result;
                        if (null != file && file.exists()) {
                            LogUtils.debug("ExitGuideDialog", CommonHelper.newBuilderFrom("path_").append(type).append("==").append(file.getAbsolutePath()).toString());
                            if (null != popup) {
                                //缓存最新图片到本地
                                ConfigManager.getInstance().putString(key, file.getAbsolutePath());

                                //缓存即时图片地址
                                String json = new JsonParser().toJson(ApplicationBase.getAfterBean());
                                LogUtils.debug("ExitGuideDialog", CommonHelper.newBuilderFrom("path_").append(type).append("_json==").append(json).toString());
                                if (!AppHelper.isNullOrEmptyString(json)) {
                                    CacheHelper.getUserCache(ApplicationBase.getUserInfo().getUserid()).save(json);
                                }
                            }
                        }
                    }

                    // On failure the bundled image stays on screen and nothing is recorded.
                    @Override
                    public void onLoadingFailed(String imageUri, View view) {

                    }
                });
            }
        } else {
            // A path was recorded by an earlier download.
            File file = new File(localPath);
            // If the recorded file is gone, the bundled image for this type is shown instead.
            if (file.exists() && file.isFile()) {
                ImageLoader2.getInstance().loadFile(context, file, topImage, ImageLoader2.defaultOptions);
            } else {
                topImage.setImageResource(guideImgRes);
            }
            //下载保存最新图片
            if (!AppHelper.isNullOrEmptyString(popup.getImg_url())) {
                ImageLoader2.getInstance().loadImage(popup.getImg_url(), new ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, @NonNull Object result, View view) {
                        File file = (File) result;
                        if (null != file && file.exists()) {
                            if (null != popup) {
                                CommonHelper.logUtilsString(CommonHelper.newBuilderFrom("path_").append(type).append("_local_path=="), localPath, "ExitGuideDialog");
                                // Writes only when the download lands at a different path; for
                                // example, the same absolute path as recorded skips both the
                                // config write and the cache save.
                                if (!AppHelper.nullToEmpty(localPath).equals(file.getAbsolutePath())) {
                                    //缓存最新图片到本地
                                    ConfigManager.getInstance().putString(key, file.getAbsolutePath());

                                    //缓存即时图片地址
                                    String json = new JsonParser().toJson(ApplicationBase.getAfterBean());
                                    LogUtils.debug("ExitGuideDialog", CommonHelper.newBuilderFrom("path_").append(type).append("_local_json==").append(json).toString());
                                    if (!AppHelper.isNullOrEmptyString(json)) {
                                        CacheHelper.getUserCache(ApplicationBase.getUserInfo().getUserid()).save(json);
                                    }
                                }
                            }
                        }
                    }

                    // On failure the image already shown and the recorded path stay as they are.
                    @Override
                    public void onLoadingFailed(String imageUri, View view) {

                    }
                });
            }
        }
    }

}
