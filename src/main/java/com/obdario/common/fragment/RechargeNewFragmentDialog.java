/*
 * Fills dialog_recharge_new from a FirstChargePopupBean: the top image through ImageLoader, the
 * description, one TextView per content line and one clickable TextView per button. The close icon
 * goes through close, which either dismisses at once or first asks with a RechargeExitDialog built
 * from the bean's second popup. No purchase is made here, because buy from the base class is never
 * called.
 */
package com.obdario.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.dialog.RechargeExitDialog;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.scheme.SchemeHandler;

/**
 * The first-charge popup: its top picture, description, content lines and buttons; a button opens
 * its link (tag) and closes the popup. Closing it shows the stay-or-leave popup first when the bean
 * has one.
 */
public class RechargeNewFragmentDialog extends BaseRechargeFragmentDialog {

    /**
     * Must be set before the view is created; when it is null, only the close icon is wired.
     */
    private FirstChargePopupBean popupBean;

    public void setData(FirstChargePopupBean popupBean) {
        this.popupBean = popupBean;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_recharge_new, container, false);
        // Wired before the null check, so the popup can be closed even without data.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> close());
        if (popupBean == null) {
            return view;
        }
        // An empty top_img leaves iv_top untouched.
        if (!TextUtils.isEmpty(popupBean.getTop_img())) {
            ImageLoader.getInstance().displayImage(popupBean.getTop_img(), (ImageView) view.findViewById(R.id.iv_top));
        }
        ((TextView) view.findViewById(R.id.tv_desc)).setText(AppHelper.nullToEmpty(popupBean.getDesc()));
        LinearLayout contentLayout = view.findViewById(R.id.ll_content);
        if (popupBean.getContentX() != null) {
            for (String line : popupBean.getContentX()) {
                // Lines are added in order as plain TextViews, and a null line shows as empty
                // text.
                TextView text = new TextView(inflater.getContext());
                text.setText(AppHelper.nullToEmpty(line));
                contentLayout.addView(text);
            }
        }
        LinearLayout buttonLayout = view.findViewById(R.id.ll_buttons);
        if (popupBean.getButton() != null) {
            for (final FirstChargePopupBean.ButtonEntity button : popupBean.getButton()) {
                // Null entries are skipped, so fewer buttons than list entries may appear.
                if (button == null) {
                    continue;
                }
                TextView text = new TextView(inflater.getContext());
                text.setText(AppHelper.nullToEmpty(button.getText()));
                text.setOnClickListener(v -> {
                    // A button without a tag only closes the popup.
                    if (!TextUtils.isEmpty(button.getTag())) {
                        SchemeHandler.handleUrl(button.getTag(), getActivity());
                    }
                    // With paid still false, this dismiss makes onDestroyView report onCancel to
                    // the listener.
                    dismissAllowingStateLoss();
                });
                buttonLayout.addView(text);
            }
        }
        return view;
    }

    private void close() {
        // With no second popup, or no activity to host one, the popup closes at once.
        if (popupBean == null || popupBean.getSecond_popup() == null || getActivity() == null) {
            dismissAllowingStateLoss();
            return;
        }
        final RechargeExitDialog dialog = new RechargeExitDialog(getActivity());
        // The exit popup can only be left through its own buttons, so the user must choose.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPopup(popupBean.getSecond_popup());
        // Staying (tv_ok) keeps this popup open; leaving closes both.
        dialog.setOnItemClickListener((v, object) -> {
            // Any click closes the exit popup first.
            dialog.dismiss();
            if (v.getId() == R.id.tv_cancel) {
                dismissAllowingStateLoss();
            }
        });
        dialog.show();
    }
}
