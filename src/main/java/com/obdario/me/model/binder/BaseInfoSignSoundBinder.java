/*
 * Shows the voice-signature row from the bean's tip and the logged-in user's signsound fields,
 * which are read again from ApplicationBase on every bind. The binder keeps the last holder it
 * created or bound, so getViewHolder gives the screen that row. Each holder owns at most one
 * MediaPlayer. The play button starts asynchronous playback of the user's signsound address, and a
 * second tap, the end of playback or any setup exception releases the player. The screen should
 * call destroyed when it closes so that neither the player nor the prompt dialog is left open.
 */
package com.obdario.me.model.binder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iliaohl.R;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.BaseInfoSignSoundBean;
import com.obdario.me.view.activity.UserSignatureAudioActivity;
import com.obdario.user.model.UserInfo;
import com.rensavio.obdario.commonlibrary.view.ItemBinder;

/**
 * The voice signature row of the base-info editor: its reward tip, and the length of the user's
 * voice signature (or that none is recorded). A tap on the play button plays the recorded
 * signature; a tap on the row opens the recording screen. The screen keeps the holder
 * (getViewHolder) to ask for a recording and to release the player when it closes.
 */
public class BaseInfoSignSoundBinder extends ItemBinder<BaseInfoSignSoundBean, BaseInfoSignSoundBinder.ViewHolder> {
    /**
     * Overwritten on each create and bind, so with a single such row it holds that row's holder;
     * with several rows it holds only the latest.
     */
    private ViewHolder viewHolder;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        viewHolder = new ViewHolder(inflater.inflate(R.layout.item_base_info_sign_sound, parent, false));
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoSignSoundBean item) {
        // Rebinding also updates the kept holder, so getViewHolder still points at the view on
        // screen after recycling.
        viewHolder = holder;
        holder.bind(item);
    }

    /** The holder of the row once it was made, else null. */
    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tipsView;
        final TextView valueView;
        final TextView playView;
        private MediaPlayer player;
        private AlertDialog recordDialog;

        ViewHolder(View itemView) {
            super(itemView);
            tipsView = itemView.findViewById(R.id.tv_tips);
            valueView = itemView.findViewById(R.id.tv_value);
            playView = itemView.findViewById(R.id.tv_play);
            // Both listeners are set once here, not on each bind, because the holder handles
            // clicks itself and needs no item.
            itemView.setOnClickListener(this);
            playView.setOnClickListener(this);
        }

        void bind(BaseInfoSignSoundBean item) {
            tipsView.setText(StringUtils.nullToEmpty(item.getSignsoundTips()));
            tipsView.setVisibility(StringUtils.isEmpty(item.getSignsoundTips()) ? View.GONE : View.VISIBLE);
            UserInfo user = ApplicationBase.getUserInfo();
            // Recorded means a logged-in user with a non-empty signsound. For example, a
            // signsoundtime of "8" shows 8" and the play button; otherwise the row shows the
            // not-recorded text and no play button.
            boolean recorded = user != null && !StringUtils.isEmpty(user.getSignsound());
            valueView.setText(recorded ? StringUtils.nullToEmpty(user.getSignsoundtime()) + "\"" : itemView.getContext().getString(R.string.sign_sound_not_recorded));
            playView.setVisibility(recorded ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (v == playView) {
                togglePlay();
            } else {
                openRecord(v.getContext());
            }
        }

        private void togglePlay() {
            // A player already exists, so this tap means stop: release it and return without
            // starting a new one.
            if (player != null) {
                releasePlayer();
                return;
            }
            UserInfo user = ApplicationBase.getUserInfo();
            // With no user logged in, or no signature, there is nothing to play, so the tap is
            // ignored.
            if (user == null || StringUtils.isEmpty(user.getSignsound())) {
                return;
            }
            try {
                player = new MediaPlayer();
                player.setDataSource(user.getSignsound());
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        releasePlayer();
                    }
                });
                // Playback starts only when preparation finishes, because prepareAsync returns
                // before the data is ready.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                player.prepareAsync();
            } catch (Exception e) {
                // setDataSource or prepareAsync may throw; releasing clears the player, so the
                // next tap tries again instead of acting as a stop.
                releasePlayer();
            }
        }

        private void releasePlayer() {
            if (player != null) {
                player.release();
                // togglePlay checks this null to tell playing from stopped.
                player = null;
            }
        }

        private void openRecord(Context context) {
            context.startActivity(new Intent(context, UserSignatureAudioActivity.class));
        }

        /** Asks the user to record a voice signature; confirming opens the recording screen. */
        public void checkToShowDialogForRecord() {
            // Skips a second dialog while one is showing, so repeated calls show a single prompt.
            if (recordDialog != null && recordDialog.isShowing()) {
                return;
            }
            final Context context = itemView.getContext();
            recordDialog = new AlertDialog.Builder(context)
                    .setMessage(R.string.sign_sound_record_prompt)
                    .setPositiveButton(R.string.sign_sound_record, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openRecord(context);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }

        /** The screen is closing: stops the playback and closes the prompt. */
        public void destroyed() {
            releasePlayer();
            if (recordDialog != null && recordDialog.isShowing()) {
                recordDialog.dismiss();
            }
            // Drops the reference so the holder keeps no dialog tied to the closing screen.
            recordDialog = null;
        }
    }
}
