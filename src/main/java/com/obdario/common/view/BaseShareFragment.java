/*
 * A Fragment base that holds a Weibo share handler and builds the Weibo message objects to share.
 * createImageObject starts an asynchronous Universal Image Loader request and returns the
 * ImageObject at once. The bitmap is put into it only when loading completes, so it has no image
 * until then, and none if loading fails. createTextObject wraps the given text in a TextObject.
 */
package com.obdario.common.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.helper.CommonHelper;

import com.iliaohl.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.share.WbShareHandler;

public class BaseShareFragment extends Fragment {
    /**
     * Null until setShareHandler is called.
     */
    protected WbShareHandler shareHandler;//第三方分享工具类

    public void setShareHandler(WbShareHandler shareHandler) {
        this.shareHandler = shareHandler;
    }

    public ImageObject createImageObject(String imagePath) {
        final ImageObject imageObject = new ImageObject();
        DisplayImageOptions invitation_icon_options = CommonHelper.newCacheOptions(true, true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.obdario_icon) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.obdario_icon)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.obdario_icon)  //设置图片加载/解码过程中错误时候显示的图片
                .build();
        // No view is the load target (the loader holds a view weakly, so a throwaway one could be
        // collected before the picture arrives), and ImageScaleType.NONE keeps the original size.
        ImageLoader.getInstance().loadImage(imagePath, invitation_icon_options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Runs later from the loader's callback, after the object has already been
                // returned to the caller.
                imageObject.setImageObject(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
        });
        return imageObject;
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    public TextObject createTextObject(String shareText) {
        TextObject textObject = new TextObject();
        // The text is stored as given, without checks.
        textObject.text = shareText;
        return textObject;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Adds nothing beyond Fragment's own onCreate.
        super.onCreate(savedInstanceState);
    }
}
