package com.obdario.view.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.view.custom.OtherLoginView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One cell of the third-party login grid (QQ, WeChat, Weibo): the provider's icon and name. The
 * icon carries its bean as tag, and a tap on it goes to the click listener.
 */
public class OtherLoginBinder extends ItemViewBinder<OtherLoginBinder.OtherLoginBean, OtherLoginBinder.ViewHolder> {

    private OtherLoginView otherLoginView;
    private OnOtherClickListener onOtherClickListener;

    /** Told which cell view was tapped; its tag is the OtherLoginBean. */
    public interface OnOtherClickListener {
        void OnOtherClick(View view);
    }

    public void setOtherLoginView(OtherLoginView otherLoginView) {
        this.otherLoginView = otherLoginView;
    }

    public void setOnOtherClickListener(OnOtherClickListener onOtherClickListener) {
        this.onOtherClickListener = onOtherClickListener;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_other_login, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OtherLoginBean bean) {
        holder.ivIcon.setImageResource(bean.getIconRes());
        holder.tvName.setText(bean.getName());
        holder.ivIcon.setTag(bean);
        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOtherClickListener != null) {
                    onOtherClickListener.OnOtherClick(v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    /** A login provider: type 1 QQ, 2 WeChat, 3 Weibo, with its icon and name. */
    public static class OtherLoginBean {
        private final int type;
        private final int iconRes;
        private final String name;

        public OtherLoginBean(int type, int iconRes, String name) {
            this.type = type;
            this.iconRes = iconRes;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getName() {
            return name;
        }
    }
}
