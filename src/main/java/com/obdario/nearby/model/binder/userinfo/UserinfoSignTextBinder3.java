/*
 * Binds the signature row of a profile list. It shows the title and the signature, falling back to
 * the configured default signature when the signature is empty, and makes the row tappable only
 * for the current user. A tap reaches this binder, which reads the bound bean back from the row's
 * tag. When the context is UserInfoDetailActivity, it opens the signature edit screen for result.
 * One binder instance listens for every row it binds, which is why the data travels on the view
 * and not on the binder.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.util.AppHelper;
import com.iliaohl.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.view.setInternalActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoSignTextBinder3 extends ItemViewBinder<UserinfoSignTextBinder3.SignTextBean,
        UserinfoSignTextBinder3.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SignTextBean item) {
        // The tag lets onClick recover which bean the tapped row shows.
        holder.middleLayout.setTag(item);
        holder.titleView.setData(StringUtils.nullToEmpty(item.getTitle()));

        // Both branches apply the same text colour; only the text source differs. A null default
        // from the config is also turned into an empty string.
        if (!TextUtils.isEmpty(item.getSigntext()))  {
            holder.signTextView.setText(StringUtils.nullToEmpty(item.getSigntext()));
            CommonHelper.setTextColorFromBase(ApplicationBase.instance, R.color.common_c_666666, holder.signTextView);
        } else{
            holder.signTextView.setText(AppHelper.nullToEmpty(ApplicationBase.getConfig().getSigntext_default()));
            CommonHelper.setTextColorFromBase(ApplicationBase.instance, R.color.common_c_666666, holder.signTextView);
        }

        // The listener is cleared for other users' rows, not just left unset. A recycled holder
        // that was first bound to the owner's row would otherwise stay clickable.
        if (CommonUtils.isCurrentUser(item.getUserid())) {
            holder.enterIcon.setVisibility(View.VISIBLE);
            holder.middleLayout.setOnClickListener(this);
        } else {
            holder.enterIcon.setVisibility(View.GONE);
            holder.middleLayout.setOnClickListener(null);
        }

        holder.divider.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the middle row is handled. The context must be UserInfoDetailActivity, because the
        // result is delivered to that activity.
        if (id == R.id.rel_middle) {
            if (view.getContext() instanceof UserInfoDetailActivity) {
                Object tag = view.getTag();
                if (tag instanceof SignTextBean) {
                    SignTextBean signTextBean = (SignTextBean) tag;
                    // Ownership is checked again at click time from the tagged bean. The current
                    // signature goes in the "interest" extra, and the result comes back under
                    // request code 1001.
                    if (CommonUtils.isCurrentUser(signTextBean.getUserid())) {
                        Intent intent = new Intent(view.getContext(), setInternalActivity.class);
                        intent.putExtra("interest", StringUtils.nullToEmpty(signTextBean.getSigntext()));
                        ((UserInfoDetailActivity) view.getContext()).startActivityForResultSafe(intent, 1001);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout must provide rel_middle, view_divider, iv_enter_icon, userinfoItemTitleView
        // and tv_signtext for the holder's lookups.
        View view = inflater.inflate(R.layout.item_userinfo_signtext3, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout middleLayout;
        UserinfoItemTitleView3 titleView;
        ImageView enterIcon;
        TextView signTextView;
        View divider;

        ViewHolder(View itemView) {
            super(itemView);
            middleLayout = (RelativeLayout) itemView.findViewById(R.id.rel_middle);
            divider = itemView.findViewById(R.id.view_divider);
            enterIcon = (ImageView) itemView.findViewById(R.id.iv_enter_icon);
            titleView = (UserinfoItemTitleView3) itemView.findViewById(R.id.userinfoItemTitleView);
            signTextView = (TextView) itemView.findViewById(R.id.tv_signtext);
        }
    }

    /**
     * Row data: userid decides whether the row is editable, and signtext is the displayed
     * signature. The title and the bottom-line flag come from UserinfoBase.
     */
    public static class SignTextBean extends UserinfoBase implements Serializable {
        public static final String SIGN_TEXT = "个性签名";

        private String userid;
        private String signtext;

        public String getSigntext() {
            return this.signtext;
        }

        public String getUserid() {
            return this.userid;
        }

        public void setSigntext(String signtext) {
            this.signtext = signtext;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
