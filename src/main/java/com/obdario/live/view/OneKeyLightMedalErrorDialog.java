/*
 * Shows why a medal could not be lit: the medal's picture if an address is set, its name, a title,
 * the reason text, and an acknowledge button that closes the dialog. Empty texts hide their rows.
 * Values are read only when onCreateDialog builds the layout, so setting them after show does not
 * change an open dialog.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.obdario.common.util.StringUtils;

/**
 * A medal could not be lit: the medal (picture and name) with the reason. Set the texts before
 * show.
 */
public class OneKeyLightMedalErrorDialog extends DialogFragment {

    /**
     * Each of these texts may be left unset; an unset text just hides its row.
     */
    private String title;
    private String content;
    private String medalName;
    private String medalImage;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setMedalImage(String medalImage) {
        this.medalImage = medalImage;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        LinearLayout root = new LinearLayout(requireActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (getResources().getDisplayMetrics().density * 16);
        root.setPadding(pad, pad, pad, pad);
        // With no image address there is no picture row, so the name becomes the top row.
        if (StringUtils.isNotEmpty(medalImage)) {
            ImageView image = new ImageView(requireActivity());
            // 4 × 16 dp; for example, at density 3 the pad is 48 px and the picture is 192 px
            // square.
            int size = pad * 4;
            root.addView(image, new LinearLayout.LayoutParams(size, size));
            Glide.with(this).load(medalImage).into(image);
        }
        // Fixed order: name, then title, then content.
        addText(root, medalName, 16);
        addText(root, title, 16);
        addText(root, content, 14);
        // The button is a text row with a fixed, non-empty label, so it always shows.
        TextView ok = addText(root, "\u77e5\u9053\u4e86", 16);
        ok.setTextColor(Color.parseColor("#FF4E7D"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State loss is allowed, so a tap after the host has saved its state does not
                // throw.
                dismissAllowingStateLoss();
            }
        });
        dialog.setContentView(root);
        return dialog;
    }

    private TextView addText(LinearLayout root, String text, int sp) {
        TextView view = new TextView(requireActivity());
        view.setText(text);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(StringUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // Wrap-content width makes each row only as wide as its text, and the root's horizontal
        // gravity centres it.
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
