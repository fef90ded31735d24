/*
 * Renders a single bottom text row in a multi-type list, taking the text from the bean's
 * bottomContent. The text is passed through an EmojiHelper supplied by setFaceHelper, which must
 * be called before rows are bound. The ViewHolder registers no click listener, so the empty
 * onClick is not attached to these rows.
 */
package com.obdario.me.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.AppHelper;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.iliaohl.R;
import com.obdario.chat.view.face.EmojiHelper;

import java.io.Serializable;

public class AuthenticationCenterTipsBinder extends ItemBinder<AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean, AuthenticationCenterTipsBinder.ViewHolder> implements View.OnClickListener {

    public static class AuthenticationCenterTipsBean implements Serializable {
        private String bottomContent;

        public String getBottomContent() {
            return bottomContent;
        }

        public void setBottomContent(String bottomContent) {
            this.bottomContent = bottomContent;
        }
    }

    /**
     * Stays null until setFaceHelper is called; bind checks it every time.
     */
    private EmojiHelper faceHelper = null;

    public AuthenticationCenterTipsBinder() {
    }

    public void setFaceHelper(EmojiHelper faceHelper) {
        this.faceHelper = faceHelper;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AuthenticationCenterTipsBinder.AuthenticationCenterTipsBean data) {
        // With no helper, nothing is written, so a recycled TextView keeps whatever text it showed
        // from its previous bind.
        if (null != faceHelper) {
            // Null content is turned into an empty string before it reaches the helper.
            faceHelper.setEmojiText(holder.bottomText, AppHelper.nullToEmpty(data.getBottomContent()), true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @NonNull
    @Override
    protected AuthenticationCenterTipsBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_authentication_center_tips, parent, false);
        return new AuthenticationCenterTipsBinder.ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView bottomText;

        ViewHolder(View itemView) {
            super(itemView);
            // The root is looked up but neither kept nor given a listener.
            ConstraintLayout rootLayout = itemView.findViewById(R.id.cl_root);
            bottomText = itemView.findViewById(R.id.tv_bottom);
        }
    }

}
