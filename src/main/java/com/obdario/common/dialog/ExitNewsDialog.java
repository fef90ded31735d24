/*
 * Inflates its layout in the constructor and wires it in onCreate. The three clickable views share
 * one handler that passes the clicked view and the popup data to the item click listener, which
 * tells them apart by the view. Labels start from fixed defaults and are replaced by the popup's
 * non-blank texts; the top image loads only when a URL is given.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.iliaohl.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.StringUtils;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * Exit prompt for the "unread_messages" quit popup: tells the user someone is waiting for a reply.
 * Every click goes to the item click listener with the popup; the caller decides what it does
 * (ok or the top image open the chat, cancel leaves the app).
 */
public class ExitNewsDialog extends BaseDialog {

    /**
     * Fixed labels for the ok and cancel buttons, kept when the popup data has no text of its own.
     */
    private static final String DEFAULT_OK_TEXT = "去看看";
    private static final String DEFAULT_CANCEL_TEXT = "忍痛离开";

    private final View contentView;
    private AfterBean.QuitPopup quitPopup;
    private ItemBinder.ItemClickListener<AfterBean.QuitPopup> onItemClickListener;

    public ExitNewsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // Guarded because window can be null; when present its background is made transparent so
        // only the inflated layout is drawn.
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.exit_guide_dialog, null);
    }

    /** Must be set before the first show; onCreate reads it once. */
    public void setQuitPopup(AfterBean.QuitPopup quitPopup) {
        this.quitPopup = quitPopup;
    }

    public AfterBean.QuitPopup getQuitPopup() {
        return quitPopup;
    }

    public void setOnItemClickListener(ItemBinder.ItemClickListener<AfterBean.QuitPopup> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without a listener every click, ok and the image included, just closes the popup; with
        // one, closing is left to the listener.
        if (null != onItemClickListener) {
            onItemClickListener.OnItemClick(v, quitPopup);
        } else {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is the screen width less 60dp; height wraps the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth() - dpToPx(60),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView topImage = contentView.findViewById(R.id.iv_top);
        TextView cancelButton = contentView.findViewById(R.id.tv_cancel);
        TextView okButton = contentView.findViewById(R.id.tv_ok);
        TextView descText = contentView.findViewById(R.id.tv_desc);
        topImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Listeners and default labels are set before the null check, so with no popup data the
        // dialog still shows working buttons with the default texts and an empty description.
        okButton.setText(DEFAULT_OK_TEXT);
        cancelButton.setText(DEFAULT_CANCEL_TEXT);
        if (null == quitPopup) {
            return;
        }
        descText.setText(StringUtils.nullToEmpty(quitPopup.getDesc()));
        // Blank texts from the server keep the defaults rather than leaving the buttons empty.
        if (!StringUtils.isBlank(quitPopup.getRight_button())) {
            okButton.setText(quitPopup.getRight_button());
        }
        if (!StringUtils.isBlank(quitPopup.getLeft_button())) {
            cancelButton.setText(quitPopup.getLeft_button());
        }
        if (!StringUtils.isBlank(quitPopup.getImg_url())) {
            ImageLoader2.getInstance().displayImage(quitPopup.getImg_url(), topImage);
        }
    }
}
