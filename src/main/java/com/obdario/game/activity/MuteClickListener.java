/*
 * Toggles the match screen's mute flag, saves it under the "mute" key that updateMuteIcon reads,
 * swaps the icon, and stops or restarts the sound to match.
 */
package com.obdario.game.activity;

import android.view.View;

import com.rensavio.obdario.commonlibrary.config.ConfigManager;
import com.iliaohl.R;
import com.obdario.control.util.AudioManager2;

class MuteClickListener implements View.OnClickListener {
    MuteClickListener(GameMatchLoadingActivity matchLoadingActivity) {
        activity = matchLoadingActivity;
    }

    private final GameMatchLoadingActivity activity;

    @Override
    public void onClick(View v) {
        activity.muted = !activity.muted;
        ConfigManager.getInstance().putBoolean("mute", activity.muted);
        if (activity.muted) {
            activity.muteButton.setImageResource(R.drawable.game_voice_close);
            AudioManager2.getInstance().stop();
        } else {
            activity.muteButton.setImageResource(R.drawable.game_voice_open);
            // Follows the same stop-then-play order as onResume, so unmuting restarts playback.
            AudioManager2.getInstance().stop();
            AudioManager2.getInstance().play(0, 1);
        }
    }
}
