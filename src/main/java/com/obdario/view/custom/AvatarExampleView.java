/*
 * A panel shown before choosing a new avatar: a sample of a good avatar for the user's gender, a
 * "don't show again" box (kept by AvatarExampleCheckListener) and Cancel / Continue. Either button
 * hides the panel and tells the listener.
 */
package com.obdario.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iliaohl.R;

/**
 * Lays itself out in code: title, sample image, check box, then a row with Cancel before Continue,
 * stacked vertically and centred horizontally.
 */
public class AvatarExampleView extends LinearLayout {

    /** Told which way the user left the panel. */
    public interface ConfirmCallback {

        void onConfirm();

        void cancel();
    }

    /**
     * Adds no methods to ConfirmCallback; setOnAvatarExampleListener takes either type.
     */
    public interface OnAvatarExampleListener extends ConfirmCallback {
    }

    private final ImageView exampleImage;
    /**
     * Null until setOnAvatarExampleListener is called; both buttons check for null, so the panel
     * still hides without a listener.
     */
    private ConfirmCallback listener;

    public AvatarExampleView(Context context) {
        this(context, null);
    }

    public AvatarExampleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp becomes pixels through dp; at density 2.0 that is 32 px on each side.
        int padding = dp(16);
        setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("请上传本人清晰正脸照片");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(title);

        exampleImage = new ImageView(context);
        exampleImage.setAdjustViewBounds(true);
        // The male sample shows until setUserGender picks one.
        exampleImage.setImageResource(R.drawable.yourself_show_man_img1);
        addView(exampleImage, new LayoutParams(dp(160), dp(160)));

        CheckBox noMore = new CheckBox(context);
        noMore.setText("不再提示");
        // The box's state goes only to AvatarExampleCheckListener, given this view; the panel's
        // own code never reads the box.
        noMore.setOnCheckedChangeListener(new AvatarExampleCheckListener(this));
        addView(noMore);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides before calling the listener, so a listener that shows the panel again is
                // not undone by this click.
                setVisibility(GONE);
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as Cancel: hide first, then onConfirm.
                setVisibility(GONE);
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        addView(buttons);
    }

    private int dp(float value) {
        // Converts with the display density and rounds to the nearest pixel; for example 160 dp at
        // density 1.5 gives 240 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    /** "1" is male; any other value shows the female sample. */
    public void setUserGender(String gender) {
        // "1".equals is null-safe: "2", an empty string or null all choose the female sample.
        exampleImage.setImageResource("1".equals(gender) ? R.drawable.yourself_show_man_img1 : R.drawable.yourself_show_mm_img1);
    }

    public void setOnAvatarExampleListener(ConfirmCallback listener) {
        this.listener = listener;
    }
}
