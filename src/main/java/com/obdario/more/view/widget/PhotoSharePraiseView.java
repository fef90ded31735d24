package com.obdario.more.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iliaohl.R;

/**
 * The praise mark of one photo in the album viewer: the heart icon and the praise count, which
 * the viewer updates after a praise is sent.
 */
public class PhotoSharePraiseView extends LinearLayout {

    private ImageView iv_share;
    private TextView tv_share_num;

    public PhotoSharePraiseView(Context context) {
        this(context, null);
    }

    public PhotoSharePraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_photo_share_praise, this, true);
        iv_share = findViewById(R.id.iv_share);
        tv_share_num = findViewById(R.id.tv_share_num);
    }

    public ImageView getIv_share() {
        return iv_share;
    }

    public TextView getTv_share_num() {
        return tv_share_num;
    }
}
