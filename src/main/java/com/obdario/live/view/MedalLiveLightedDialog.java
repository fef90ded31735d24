/*
 * Shows a dialog with a lit medal's coloured picture and its description, built in code when the
 * dialog is created. Tapping anywhere on the content closes it.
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
import com.obdario.find.entity.MedalAnimEntity;

/**
 * A medal was lit in the live room: its coloured picture and description. A tap closes it.
 */
public class MedalLiveLightedDialog extends DialogFragment {

    /**
     * Read only in onCreateDialog, so it must be set before show.
     */
    private MedalAnimEntity medalAnimEntity;

    public void setMedalAnimEntity(MedalAnimEntity medalAnimEntity) {
        this.medalAnimEntity = medalAnimEntity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        LinearLayout root = new LinearLayout(requireActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 16 dp in pixels, used as padding; the picture is six of these, 96 dp square.
        int pad = (int) (getResources().getDisplayMetrics().density * 16);
        root.setPadding(pad, pad, pad, pad);
        ImageView image = new ImageView(requireActivity());
        root.addView(image, new LinearLayout.LayoutParams(pad * 6, pad * 6));
        TextView desc = new TextView(requireActivity());
        desc.setTextColor(Color.WHITE);
        desc.setGravity(Gravity.CENTER);
        root.addView(desc);
        // With no entity, the picture stays blank and the text stays empty.
        if (medalAnimEntity != null) {
            Glide.with(this).load(medalAnimEntity.getPic_color()).into(image);
            desc.setText(medalAnimEntity.getDesc());
        }
        root.setOnClickListener(new View.OnClickListener() {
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
}
