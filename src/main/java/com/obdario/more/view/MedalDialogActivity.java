/*
 * Shows one medal, passed in the intent, as a card, and closes at once when none was passed. The
 * picture is the lit image when the medal is owned and has one, otherwise the plain image. Missing
 * texts show as empty.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iliaohl.R;
import com.obdario.more.entity.MedalEntity;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.image.ImageLoader2;

/**
 * A medal's card over the medal wall (extras "medal", "index" 1 for a family medal, "toUserid"):
 * its picture (lit when owned), name, description and how many users hold it. A tap closes it.
 */
public class MedalDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity_medal_dialog);
        // A tap anywhere on the card closes it.
        findViewById(R.id.ll_medal_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MedalEntity medal = (MedalEntity) getIntent().getSerializableExtra("medal");
        // Without a medal nothing can be filled in, so the page closes before any view is touched.
        if (medal == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_medal_name)).setText(medal.getName() == null ? "" : medal.getName());
        ((TextView) findViewById(R.id.tv_medal_desc)).setText(medal.getDesc() == null ? "" : medal.getDesc());
        ((TextView) findViewById(R.id.tv_medal_percentage)).setText(medal.getPercentage() == null ? "" : medal.getPercentage());
        // Owned means is_own is exactly "1". For example, "1" with an empty lit image still shows
        // the plain image.
        String image = "1".equals(medal.getIs_own()) && !TextUtils.isEmpty(medal.getImage_lighten()) ? medal.getImage_lighten() : medal.getImage();
        // No load is started when neither image is set.
        if (!TextUtils.isEmpty(image)) {
            ImageLoader2.getInstance().displayImage(this, image, (ImageView) findViewById(R.id.iv_medal), ImageLoader2.DEFAULT_OPTIONS);
        }
    }
}
