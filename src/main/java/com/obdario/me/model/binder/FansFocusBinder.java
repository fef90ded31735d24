/*
 * Binds one user into a list row and plays one voice signature at a time across the whole list.
 * The binder keeps the only MediaPlayer and the id of the user being played. On each bind a row
 * compares its user id with that id to decide whether its play button shows as selected, so the
 * whole adapter is redrawn after any start or stop. Playback ends either from a second tap on the
 * same row's button or from the player's completion, which posts the stop onto the main thread.
 * The list kind and delete permission are read at bind time, so they take effect on the next bind.
 */
package com.obdario.me.model.binder;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader2;
import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;

/**
 * One row of the fans or follow list (name "fans" / "focus"): avatar, name (the remark when there
 * is one), signature, and the voice signature, which a tap on the play button plays. Fans can be
 * removed when the server allows it (show_del "1"). A tap on the row opens the profile.
 */
public class FansFocusBinder extends ItemViewBinder<UserBaseInfo, FansFocusBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Used here only as a flag: the posted stop redraws the adapter just when this is non-null.
     */
    private Items items;
    private String name;
    private String show_del;
    private MediaPlayer player;
    /**
     * Id of the user whose sound is loading or playing; null when nothing is.
     */
    private String playingUserId;
    /**
     * Bound to the main looper so the stop posted from the completion callback touches the player
     * and the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setItems(Items items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShow_del(String show_del) {
        this.show_del = show_del;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_fans_focus, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserBaseInfo item) {
        holder.itemView.setTag(item);
        holder.itemView.setOnClickListener(this);
        ImageLoader2.getInstance().displayImage(holder.itemView.getContext(), item.getAvatar(), holder.avatarView, ImageLoader2.AVATAR_OPTIONS);
        // A non-empty remark wins over the nickname.
        holder.nameView.setText(!TextUtils.isEmpty(item.getRemark()) ? item.getRemark() : StringUtils.nullToEmpty(item.getNickname()));
        holder.signView.setText(StringUtils.nullToEmpty(item.getSigntext()));
        boolean hasSound = !TextUtils.isEmpty(item.getSignsound());
        holder.playView.setVisibility(hasSound ? View.VISIBLE : View.GONE);
        holder.playView.setTag(item);
        holder.playView.setOnClickListener(this);
        // Selected only for the row that has a sound and whose user id matches the one playing, so
        // recycled rows lose the selected look.
        holder.playView.setSelected(hasSound && StringUtils.nullToEmpty(item.getUserid()).equals(playingUserId));
        // The delete view shows only when both hold: a fans list and show_del exactly "1"; a null
        // or any other value hides it.
        holder.deleteView.setVisibility("fans".equals(name) && "1".equals(show_del) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof UserBaseInfo)) {
            return;
        }
        UserBaseInfo user = (UserBaseInfo) tag;
        // A second tap on the playing row stops it. A tap on another row goes to play, which stops
        // the current sound before starting the new one.
        if (v.getId() == R.id.iv_play_sound) {
            if (StringUtils.nullToEmpty(user.getUserid()).equals(playingUserId)) {
                stopPlayAudio();
            } else {
                play(user);
            }
            // The whole list is redrawn because the previously playing row and the newly tapped
            // one both change their selected state.
            getAdapter().notifyDataSetChanged();
            return;
        }
        Intent intent = new Intent(v.getContext(), UserInfoDetailActivity.class);
        intent.putExtra("userid", user.getUserid());
        v.getContext().startActivity(intent);
    }

    /**
     * Loads the sound asynchronously and starts it once prepared. playingUserId is set right after
     * prepareAsync, so the row shows as playing while the sound loads. Any exception, such as a
     * bad data source, releases the player and clears the id.
     */
    private void play(UserBaseInfo user) {
        stopPlayAudio();
        try {
            player = new MediaPlayer();
            player.setDataSource(user.getSignsound());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    sendStopPlayAudioMessage();
                }
            });
            player.prepareAsync();
            playingUserId = user.getUserid();
        } catch (Exception e) {
            stopPlayAudio();
        }
    }

    /**
     * Stops the voice signature now.
     */
    public void stopPlayAudio() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignore) {
            }
            player = null;
        }
        playingUserId = null;
    }

    /**
     * Stops the voice signature on the main thread and redraws the rows.
     */
    public void sendStopPlayAudioMessage() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopPlayAudio();
                if (items != null) {
                    getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView avatarView;
        final TextView nameView;
        final TextView signView;
        final ImageView playView;
        final View deleteView;

        ViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            signView = itemView.findViewById(R.id.tv_signtext);
            playView = itemView.findViewById(R.id.iv_play_sound);
            deleteView = itemView.findViewById(R.id.tv_delete);
        }
    }
}
