package com.obdario.more.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.iliaohl.R;
import com.obdario.view.BaseActivity;

import java.io.Serializable;

/**
 * Full-screen preview of an animated sticker sent in a chat room (extra "gifImageBean"): the GIF
 * plays until a tap closes the page.
 */
public class GifPhotosActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_gif_photos);
        ImageView imageView = (ImageView) findViewById(R.id.iv_gif);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GifImageBean bean = (GifImageBean) getIntent().getSerializableExtra("gifImageBean");
        if (bean != null && !TextUtils.isEmpty(bean.getGifPath())) {
            Glide.with(this).asGif().load(bean.getGifPath()).into(imageView);
        }
    }

    /** The sticker to preview: a URL or a local path. */
    public static class GifImageBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String gifPath;

        public String getGifPath() {
            return gifPath;
        }

        public void setGifPath(String gifPath) {
            this.gifPath = gifPath;
        }
    }
}
