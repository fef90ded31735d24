/*
 * Fills a title-less dialog from a recommendation given through setRecommend before it is shown,
 * then waits for a click. Either button dismisses the dialog; only the main button, and only when
 * the recommendation has a non-empty tag, hands that tag to SchemeHandler first.
 */
package com.obdario.recommend.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.iliaohl.R;
import com.obdario.common.scheme.SchemeHandler;

/**
 * The family recommendation popup shown after joining a family: the server's title and text,
 * a button that follows the recommendation's link, and a close button.
 */
public class FamilyRecommendDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for SchemeHandler, which needs a Context to follow the link.
     */
    private final Context context;
    private CommonFamilyRecommendBean recommend;

    public FamilyRecommendDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The values are read once in onCreate, so this must be called before the dialog is first
     * shown.
     */
    public void setRecommend(CommonFamilyRecommendBean recommend) {
        this.recommend = recommend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_family_recommend);
        TextView titleView = findViewById(R.id.tv_recommend_title);
        TextView contentView = findViewById(R.id.tv_recommend_content);
        TextView buttonView = findViewById(R.id.tv_recommend_button);
        // Without a recommendation, the layout's own texts stay in place.
        if (recommend != null) {
            titleView.setText(AppHelper.nullToEmpty(recommend.getTitle()));
            contentView.setText(AppHelper.nullToEmpty(recommend.getContent()));
            buttonView.setText(AppHelper.nullToEmpty(recommend.getButton_text()));
        }
        buttonView.setOnClickListener(this);
        findViewById(R.id.iv_recommend_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The close icon and the main button share this listener; only the main button with a
        // usable tag follows the link.
        if (v.getId() == R.id.tv_recommend_button && recommend != null && AppHelper.isNotEmpty(recommend.getTag())) {
            SchemeHandler.handleUrl(recommend.getTag(), context);
        }
        dismiss();
    }
}
