/*
 * Draws one gift cell for the grid in UserinfoGiftBinder3, using its own layout, and opens the
 * gift detail screen on tap. onBindViewHolder puts the MyGift on the clickable layout; onClick
 * reads it back and sends it with the profile user's id from the hosting UserInfoDetailActivity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.CommonHelper;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.iliaohl.R;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.view.UserInfoDetailActivity;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoGiftListBinder3 extends ItemViewBinder<MyGift, UserinfoGiftListBinder3.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MyGift item) {
        // Tagged on the layout because the click listener is attached to that view.
        holder.layout.setTag(item);

        // A missing image URL is passed as an empty string.
        ImageLoader2.getInstance().display(holder.itemView.getContext(), StringUtils.nullToEmpty(item.getImage()), holder.icon, ImageLoader2.defaultOptions);

        // For example, num "12" shows "x12"; an empty num clears the text so a reused cell does
        // not show a stale count.
        if (!StringUtils.isEmpty(item.getNum())) {
            holder.countView.setText(CommonHelper.newBuilderFrom("x").append(item.getNum()).toString());
        } else {
            holder.countView.setText("");
        }
        // An empty name also sets empty text, for the same reuse reason.
        if (!StringUtils.isEmpty(item.getName())) {
            holder.nameView.setText(item.getName());
        } else {
            holder.nameView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_gift_list:
                // The receiver id comes from that activity, so in any other host the tap is
                // ignored.
                if (v.getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                    // Requires a loaded profile user with a non-empty id before opening the detail
                    // screen.
                    if (activity.userInfo != null && !StringUtils.isEmpty(activity.userInfo.getUserid())) {
                        MyGift item = (MyGift) v.getTag();
                        Intent intent = new Intent(v.getContext(), GiftDetailActivity.class);
                        // Sends the gift converted by Gift.getGift with type 4, the profile user
                        // as receiver, and a total of 1.
                        intent.putExtra("type", 4);
                        intent.putExtra("receiver_id", activity.userInfo.getUserid());
                        Gift gift = Gift.getGift(item);
                        intent.putExtra("gift", gift);
                        intent.putExtra("gift_total", 1);
                        activity.startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_my_gift_item3, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView countView;
        TextView nameView;
        LinearLayout layout;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_small_gift);
            countView = itemView.findViewById(R.id.tv_count);
            nameView = itemView.findViewById(R.id.tv_gift_name);
            layout = itemView.findViewById(R.id.ll_gift_list);
            // The binder instance handles clicks for all cells and reads the tapped gift from the
            // tag.
            layout.setOnClickListener(UserinfoGiftListBinder3.this);
        }

    }
}
