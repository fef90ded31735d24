/*
 * Inflates the do-not-disturb header layout into itself and routes clicks on its rl_set_nodisturb
 * row to a CallChargeClickListener built with this view.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iliaohl.R;

public class AudioCallTipView extends RelativeLayout {

    private View contentView;
    private Context context;
    private RelativeLayout notDisturbLayout;

    public AudioCallTipView(@NonNull Context context) {
        this(context, null);
    }

    public AudioCallTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioCallTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With this view as root the layout is attached directly, and the returned view is this
        // view itself.
        contentView = View.inflate(this.context, R.layout.nearby_set_notdisturb_headview, this);
        notDisturbLayout = contentView.findViewById(R.id.rl_set_nodisturb);
        notDisturbLayout.setOnClickListener(new CallChargeClickListener(this));
    }
}
