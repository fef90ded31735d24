/*
 * Keeps its own copy of a live room's viewers and draws each one as a square avatar loaded with
 * Glide. setData copies the given list, so later changes to the caller's list only show after
 * setData or setUsers runs again; setUsers also redraws. A tap on an avatar sends a broadcast
 * limited to this app, carrying that viewer's id and nickname.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.obdario.common.interfaces.ActionCallback;
import com.obdario.live.entity.LiveUsersEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars of a live room's viewers in the top row. A tap opens the viewer's card through the
 * room's "Show_live_userinfo" broadcast (extras liveLookUserid, liveNickname).
 */
public class LiveUserAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter owns this list and fills it by copying, so the caller's list is never held.
     */
    private final List<LiveUsersEntity> users = new ArrayList<>();
    private final ActionCallback callback;

    public LiveUserAdapter(Context context, List<LiveUsersEntity> users, ActionCallback callback) {
        this.context = context;
        this.callback = callback;
        setData(users);
    }

    /** Replaces the viewers shown; call notifyDataSetChanged afterwards. */
    public void setData(List<LiveUsersEntity> users) {
        // Clearing first means a null argument empties the row instead of keeping the old viewers.
        this.users.clear();
        if (users != null) {
            this.users.addAll(users);
        }
    }

    /** Replaces the viewers shown and redraws the row. */
    public void setUsers(List<LiveUsersEntity> users) {
        setData(users);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public LiveUsersEntity getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView avatar;
        // A recycled view is reused only when it is already an ImageView; anything else gets a new
        // one.
        if (convertView instanceof ImageView) {
            avatar = (ImageView) convertView;
        } else {
            // 34 dp in pixels: at density 2.0 the avatar is 68 by 68 px.
            int size = (int) (context.getResources().getDisplayMetrics().density * 34);
            avatar = new ImageView(context);
            avatar.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Final so the click listener captures this row's viewer; rebinding a recycled view
        // replaces its listener.
        final LiveUsersEntity user = users.get(position);
        // If Glide fails to start the load, the exception is dropped and the view keeps whatever
        // image it had.
        try {
            Glide.with(context).load(user.getAvatar()).into(avatar);
        } catch (RuntimeException e) {
            // the room is closing
        }
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("Show_live_userinfo");
                intent.putExtra("liveLookUserid", user.getUserid());
                intent.putExtra("liveNickname", user.getNickname());
                // Setting the package limits delivery to receivers inside this app.
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        });
        return avatar;
    }
}
