/*
 * Shows two description lines and a button, all filled from a ButtonInfo. setButtonInfo stores the
 * info and sets the texts. A button tap hands the info's tag to SchemeHandler as a URL, together
 * with this view's context.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.iliaohl.R;
import com.obdario.common.scheme.SchemeHandler;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

public class VisitMeNoUser extends FrameLayout implements View.OnClickListener {

    private CommonButton commonButton;
    private TextView descText;
    private TextView descText2;
    private GetVisitorListAsynacTaskNew.GetVisitorListBean.ButtonInfo buttonInfo;

    public VisitMeNoUser(@NonNull Context context) {
        this(context, null);
    }

    public VisitMeNoUser(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisitMeNoUser(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this FrameLayout itself, so the ids below are looked up among its own
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_no_user, this);
        commonButton = (CommonButton) findViewById(R.id.commonButton);
        commonButton.setOnClickListener(this);
        descText = (TextView) findViewById(R.id.tv_desc);
        descText2 = (TextView) findViewById(R.id.tv_desc2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.commonButton) {
            // Does nothing until setButtonInfo has supplied info with a non-empty tag.
            if (buttonInfo != null && !AppHelper.isNullOrEmptyString(buttonInfo.getTag())) {
                SchemeHandler.handleUrl(buttonInfo.getTag(), getContext());
            }
        }
    }

    public void setButtonInfo(GetVisitorListAsynacTaskNew.GetVisitorListBean.ButtonInfo info) {
        // The info is stored even when null, which turns the button's action off. The texts change
        // only for non-null info, and null fields become empty strings.
        buttonInfo = info;
        if (info != null) {
            descText.setText(AppHelper.nullToEmpty(info.getDesc_1()));
            descText2.setText(AppHelper.nullToEmpty(info.getDesc_2()));
            commonButton.setText(AppHelper.nullToEmpty(info.getButton_desc()));
        }
    }

}
